/*
 * Records usage events (app start, pack events and card events) as ORMLite rows through a
 * ProgressDbHelper that it constructs itself. Each pack or card add method builds a new activity
 * record. It fills in card and pack ids, and fills in locality keys, mode and a timestamp from the
 * global settings and app state. It then looks for a matching stored row: a match is merged and
 * its counter bumped, otherwise the new record is inserted. The static requiresLocality and
 * requiresMode sets decide whether locality and mode are stored and used in that match.
 */
package mobi.selvito.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mobi.selvito.D;
import mobi.selvito.db.Activity.ActivityType;
import mobi.selvito.domain.AppMode;
import mobi.selvito.domain.Card;
import mobi.selvito.domain.Locality;
import mobi.selvito.domain.Pack;

/**
 * Manages progress events
 * 
 */
public class ProgressManager {

	/**
	 * Activity types whose records store locality keys and are matched on the target language;
	 * other types get null language fields.
	 */
	public static Set<ActivityType> requiresLocality = new HashSet<ActivityType>();
	/**
	 * Activity types whose records store the app mode and are matched on it; other types store a
	 * null mode.
	 */
	public static Set<ActivityType> requiresMode = new HashSet<ActivityType>();
	static {
		requiresLocality.add(ActivityType.LOAD_CARD_AUDIO);
		requiresLocality.add(ActivityType.VISIT_CARD);
		requiresLocality.add(ActivityType.START_PACK);
		requiresLocality.add(ActivityType.FINISH_PACK);
		requiresLocality.add(ActivityType.START_APP);
		requiresLocality.add(ActivityType.LOAD_PACK_FINISHED);

		requiresMode.add(ActivityType.VISIT_CARD);
		requiresMode.add(ActivityType.START_PACK);
		requiresMode.add(ActivityType.FINISH_PACK);

	}

    ProgressDbHelper helper;

	public ProgressManager(Context context) {
        helper = new ProgressDbHelper(context);
	}

	/**
	 * The lookup uses the pack id and, when the type requires them, the current target locality
	 * and mode, so repeated events for the same combination bump one row.
	 */
	public void addPackEvent(Pack pack, ActivityType activity) {
		PackActivity event = new PackActivity();
		event.setActivity(activity.toString());
		event.setPack(pack.getId());
		setEnvDetails(event, activity);

		saveOrUpdateAndBumpUpCounter(activity, event, findPackEventBy(activity, pack, D.getSettings().getTargetLocality(), D.getAppState().getMode()),
				helper.getPackActivityDao());
	}

	public void addGameEvent(Pack pack, ActivityType activity) {
	}



	/**
	 * Sets locality fields only for types in requiresLocality and clears the language fields
	 * otherwise; sets mode only for types in requiresMode. It always stamps the current time.
	 * Example: FINISH_PACK gets both language keys, the native-on flag and the mode, while
	 * LOAD_CARD_AUDIO gets the languages but a null mode.
	 */
	private void setEnvDetails(Activity event, ActivityType activity) {
		if (requiresLocality(activity)) {
			// When a locality is missing, its key field is left as it was instead of failing.
			if(D.getSettings().getTargetLocality()!=null) {
				event.setLanguage(D.getSettings().getTargetLocality().getLocalityKey());
			}
			if(D.getSettings().getNativeLocality()!=null) {
				event.setSecondlanguage(D.getSettings().getNativeLocality().getLocalityKey());
			}
			event.setSecondlanguageOn(D.getSettings().isLocalityNativeOn());
		} else {
			event.setLanguage(null);
			event.setSecondlanguage(null);
		}
		if (D.getAppState().getMode() != null && requiresMode(activity)) {
			event.setMode(D.getAppState().getMode().toString());
		} else {
			event.setMode(null);
		}
		event.setDatetime(new Date());
	}

	/**
	 * The card id and pack id are set before the environment details, and the lookup uses the same
	 * normalised card id.
	 */
	public void addCardEvent(Card currentCard, ActivityType activity) {
		CardActivity event = new CardActivity();
		event.setActivity(activity.toString());


		setCardAndPack(currentCard, event);
		setEnvDetails(event, activity);

		saveOrUpdateAndBumpUpCounter(activity, event, findBy(activity, currentCard, D.getSettings().getTargetLocality(), D.getAppState().getMode()),
				helper.getCardActivityDao());
	}

	/**
	 * Overrides what setEnvDetails filled on the new record: mode and second language become null,
	 * and language comes from the given locality rather than from settings. The lookup uses that
	 * locality as well. Example: LOAD_CARD_AUDIO with a locality stores its key and matches on it.
	 */
	public void addCardLoadEvent(Card currentCard, Locality languageid, ActivityType activity) {
		CardActivity event = new CardActivity();
		event.setActivity(activity.toString());
		setCardAndPack(currentCard, event);
		setEnvDetails(event, activity);
		event.setMode(null);
		if (languageid!=null && requiresLocality(activity)) {
			event.setLanguage(languageid.getLocalityKey());
		} else {
			event.setLanguage(null);
		}
		event.setSecondlanguage(null);
		saveOrUpdateAndBumpUpCounter(activity, event, findBy(activity, currentCard, languageid, D.getAppState().getMode()),
				helper.getCardActivityDao());
	}



	public static boolean requiresLocality(ActivityType activity) {
		return requiresLocality.contains(activity);
	}

	private boolean requiresMode(ActivityType activity) {
		return requiresMode.contains(activity);
	}

	/**
	 * Returns the first stored card row matching the activity name, the normalised card id and the
	 * parent pack id. Language and mode narrow the match only when the type requires them and a
	 * value is given. With no card, no parent pack or any query error it returns null, so the
	 * caller inserts a new row.
	 */
	private Activity findBy(ActivityType activity, Card card, Locality languageid, AppMode mode) {
		if (card != null && card.getParent() != null) {
			try {
				QueryBuilder<CardActivity, Integer> queryBuilder = helper.getCardActivityDao().queryBuilder();
				Where<CardActivity, Integer> where = queryBuilder.where();
				where.eq("activity", activity.toString())
						.and()
						.eq("card", normalise(card.uniqueid))
						.and()
						.eq("pack", card.getParent().getId());
				if (requiresLocality(activity) && languageid != null) {
					where.and().eq("language", languageid.getLocalityKey());
				}
				if (requiresMode(activity) && mode != null) {
					where.and().eq("mode", mode.toString());
				}
				PreparedQuery<CardActivity> prepare = queryBuilder.prepare();
				List<CardActivity> query = helper.getCardActivityDao().query(prepare);
				if (query != null && query.size() > 0) {
					return query.get(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Removes every space and apostrophe so stored and queried card ids agree; for example "it's a
	 * cat" becomes "itsacat".
	 */
	private String normalise(String id) {
		return id.replaceAll(" ", "").replaceAll("'","");
	}

	/**
	 * Refreshes the stored row's environment fields from the current settings, then copies the new
	 * event's language, card and pack over them. This order lets a language set explicitly by
	 * addCardLoadEvent win over the settings; the counter is bumped last.
	 */
	private Activity mergeAndBumpCounter(ActivityType type, Activity activity, Activity existing) {
		setEnvDetails(existing, type);
		existing.setLanguage(activity.getLanguage());
		if (activity instanceof HasCard && existing instanceof HasCard) {
			((HasCard) existing).setCard(((HasCard) activity).getCard());
		}
		if (activity instanceof HasPack && existing instanceof HasPack) {
			((HasPack) existing).setPack(((HasPack) activity).getPack());
		}
		existing.bumpCounter();
		return existing;
	}


	/**
	 * Pack version of findBy: it matches on the activity name and pack id, narrowed by language
	 * and mode under the same rules, and returns null for a null pack or on error.
	 */
	private PackActivity findPackEventBy(ActivityType activity, Pack pack, Locality languageid, AppMode mode) {
		if (pack != null) {
			try {
				QueryBuilder<PackActivity, Integer> queryBuilder = helper.getPackActivityDao().queryBuilder();
				Where<PackActivity, Integer> where = queryBuilder.where();
				where.eq("activity", activity.toString()).and().eq("pack", pack.getId());
				if (requiresLocality(activity) && languageid != null) {
					where.and().eq("language", languageid.getLocalityKey());
				}
				if (requiresMode(activity) && mode != null) {
					where.and().eq("mode",  mode.toString());
				}
				PreparedQuery<PackActivity> prepare = queryBuilder.prepare();
				List<PackActivity> query = helper.getPackActivityDao().query(prepare);
				if (query != null && query.size() > 0) {
					return query.get(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}


	/**
	 * Stores the card id normalised so it matches findBy's query; the pack id comes from the
	 * card's parent and is skipped when there is none.
	 */
	private void setCardAndPack(Card currentCard, Activity activity) {
		if (currentCard != null) {
			if (activity instanceof HasCard) {
				((HasCard) activity).setCard(normalise(currentCard.uniqueid));
			}
			if (currentCard.getParent() != null && activity instanceof HasPack) {
				((HasPack) activity).setPack(currentCard.getParent().getId());
			}
		}
	}

	/**
	 * With no explicit locality, the language is stored as null and the lookup does not filter on
	 * language.
	 */
	public void addCardLoadEvent(Card currentCard, ActivityType activity) {
		addCardLoadEvent(currentCard, null, activity);
	}

	/**
	 * Always inserts a new row; any error is printed and the event is dropped.
	 */
	private void save(PlActivity activity) {
		try {
			System.out.println("save " + activity);
			helper.getPlActivityDao().create(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadAll() {
	}

	// creates a new record, or merges into the existing one and increments its counter
	private void saveOrUpdateAndBumpUpCounter(ActivityType activityType, Activity activity, Activity existing, Dao dao) {
		// The raw Dao type lets one method serve both the card and pack DAOs; a failed create or
		// update is printed and the event is lost.
		try {
			if (existing == null) {
				dao.create(activity);
			} else {
				dao.update(mergeAndBumpCounter(activityType, activity, existing));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * START_APP is in requiresLocality but not in requiresMode, so each start row records the
	 * current localities with a null mode.
	 */
	public void startApp() {
		PlActivity plActivity = new PlActivity();
		plActivity.setActivity(ActivityType.START_APP.toString());
		setEnvDetails(plActivity, ActivityType.START_APP);
		save(plActivity);
	}
}
