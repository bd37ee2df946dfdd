/*
 * Merges the cards of several subpacks into one list, in subpack order, and serves them by
 * position.
 */
package mobi.selvito.domain;

import java.util.ArrayList;
import java.util.List;

public class MultiPackCardsModel extends BaseCardsModel {

	public List<Card> cards;

	public MultiPackCardsModel(List<Pack> subpacks) {
		List<Card> allCards = new ArrayList<Card>();
		int packcounter = 0;
		for ( Pack p : subpacks) {
			if(p.cardsList.size() > 0) {
				allCards.addAll(p.cardsList);
				packcounter++;
			}
		}
		
		cards = allCards;
	}
	
	@Override
	public Card getCardAtPosition(int position) {
		return cards.get(position);
	}

	@Override
	public int getCardsLength() {
		return cards.size();
	}

	@Override
	public Pack getPack() {
		// Returns a new all-packs pack on each call, whose label needs a current activity.
		return Pack.allPacks();
	}
	
}
