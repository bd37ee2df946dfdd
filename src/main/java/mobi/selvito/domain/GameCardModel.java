/*
 * Wraps a Card with an open or closed state and a position. A new model starts closed, because
 * _isOpen defaults to false, and canOpenCard permits opening only while the card is closed.
 */
package mobi.selvito.domain;

public class GameCardModel {

    public Card _card;
    protected boolean _isOpen;
    int position;

    public GameCardModel(Card card) {
        this._card = card;

    }

    public Card getCard() {
        return _card;
    }

    public void setCard(Card card) {
        this._card = card;
    }

    public boolean isOpen() {
        return _isOpen;
    }

    public void setOpen(boolean isOpen) {
        this._isOpen = isOpen;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isClosed() {
        return !isOpen();
    }

    public boolean canOpenCard() {
        return isClosed();
    }

}
