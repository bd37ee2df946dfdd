/*
 * Builds the merged subpack list, shuffles it, and keeps at most 30 cards: 45 become 30, while 12
 * stay 12.
 */
package mobi.selvito.domain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MultiPackPackViewerCardsModel extends MultiPackCardsModel {

	public MultiPackPackViewerCardsModel(List<Pack> subpacks) {
		super(subpacks);
		Collections.shuffle(cards);
		// keep at most 30 random cards
		cards = new ArrayList<Card>(cards.subList(0, Math.min(30, cards.size())));
	}
	
}
