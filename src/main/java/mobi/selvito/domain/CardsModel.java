/*
 * Presents a pack's cards to the base card model, filtered by the current app mode. When a mode is
 * set, only cards whose isDisabled returns false are listed; when no mode is set, the pack's own
 * list is used. Position and length are both measured over this filtered list.
 */
package mobi.selvito.domain;

import java.util.ArrayList;
import java.util.List;

import mobi.selvito.D;

public class CardsModel extends BaseCardsModel {

    public Pack pack;

    public CardsModel(Pack pack) {
        this.pack = pack;
    }

    @Override
    public boolean noShuffle() {
        return pack.isNoShuffle();
    }

    public boolean isWordsOnly() {
        return pack.isWordOnly();
    }

    @Override
    public Pack getPack() {
        return pack;
    }

    private List<Card> getValidCardsForMode() {
        List<Card> list;
        // The list is rebuilt on every call, so each getCardAtPosition or getCardsLength call
        // walks the whole pack.
        if (D.getAppState().getMode() != null) {
            list = new ArrayList();
            for (Card c : pack.cardsList) {
                if (!c.isDisabled(D.getAppState().getMode())) {
                    list.add(c);
                }
            }

        } else {
            list = pack.cardsList;
        }
        return list;
    }

    @Override
    public Card getCardAtPosition(int pos) {
        // pos indexes the filtered list: with cards A, B and C where B is disabled, position 1 is
        // C.
        return getValidCardsForMode().get(pos);
    }

    @Override
    public int getCardsLength() {
        return getValidCardsForMode().size();
    }

}
