/*
 * ORMLite entity for the cardactivity table: an activity record tied to one card id and one pack
 * id. HasCard and HasPack let ProgressManager fill and merge these ids generically.
 */
package mobi.selvito.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "cardactivity")
public class CardActivity extends Activity implements HasCard, HasPack {
	@DatabaseField(canBeNull = true)
	private String pack;
	@DatabaseField(canBeNull = true)
	private String card;
	
	@Override
	public String getPack() {
		return pack;
	}
	@Override
	public void setPack(String pack) {
		this.pack = pack;
	}
	@Override
	public String getCard() {
		return card;
	}
	@Override
	public void setCard(String card) {
		this.card = card;
	}
}
