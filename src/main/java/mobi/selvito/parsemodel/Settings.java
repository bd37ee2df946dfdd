/*
 * Holds a flat set of public settings fields, each with a getter and setter, in two groups:
 * current values, then defaults starting at LOCALITY_NATIVE_ON_DEFAULT. Fields are public and the
 * accessors only read and write, so direct access and the accessors always agree and no value is
 * checked. Nothing in the class copies a default into its current twin; any reset to defaults must
 * be done by a caller.
 */
package mobi.selvito.parsemodel;

public class Settings {
	/**
	 * The current switches start true, except IMAGEONLYMEMORYGAME and UPPEPRCASE, which start
	 * false. Each one has a _DEFAULT twin below with the same starting value.
	 */
	public boolean LOCALITY_NATIVE_ON = true;
	public boolean LOCALITY_NATIVE_ON_AUDIO = true;
	public boolean LOCALITY_ROMANISED_ON = true;
	public boolean AUDIOON = true;
	/**
	 * LOCAL_TARGET and LOCAL_NATIVE are the only String fields whose starting text differs from
	 * the field's own name.
	 */
	public String LOCAL_TARGET = "local1";
	public String LOCAL_NATIVE = "LOCAL_APP";
	/**
	 * From here on, each String field starts with its own name as its text, and its setter
	 * replaces that with whatever it is given, null included.
	 */
	public String APPINITIALISED = "APPINITIALISED";
	public String CONFIGVERSION = "CONFIGVERSION";
	public String APPLOADED = "APPLOADED";
	public String MEMORYGAMELEVEL = "MEMORYGAMELEVEL";
	public String BINGOLEVEL = "BINGOLEVEL";
	public String ALPHAGAMELEVEL = "ALPHAGAMELEVEL";
	public String TIMERON = "TIMERON";
	/**
	 * A boolean placed among the String fields; its accessors are isIMAGEONLYMEMORYGAME and
	 * setIMAGEONLYMEMORYGAME.
	 */
	public boolean IMAGEONLYMEMORYGAME = false;
	public String QUIZ_HOW_MANY_CARDS = "QUIZ_HOW_MANY_CARDS";
	public String LETTERS_HOW_MANY_CARDS = "LETTERS_HOW_MANY_CARDS";
	public String QUIZLEVEL = "QUIZLEVEL";
	public boolean GAMEAUDIOON = true;
	/**
	 * The only field in mixed case, so its accessors are getQuizMode and setQuizMode rather than
	 * an upper-case form.
	 */
	public String QuizMode = "QuizMode";
	/**
	 * These three QUIZ_MIX_ fields are Strings, but their _DEFAULT twins below are booleans, so a
	 * current value cannot be compared with its default directly.
	 */
	public String QUIZ_MIX_TRANSLATIONS = "QUIZ_MIX_TRANSLATIONS";
	public String QUIZ_MIX_WORDS = "QUIZ_MIX_WORDS";
	public String QUIZ_MIX_IMAGES = "QUIZ_MIX_IMAGES";
	public boolean UPPEPRCASE = false;

	/**
	 * Defaults mirror the current booleans, plus QUIZ_MIX_*_DEFAULT, and are plain mutable fields
	 * like the rest.
	 */
	public boolean LOCALITY_NATIVE_ON_DEFAULT = true;
	public boolean LOCALITY_NATIVE_ON_AUDIO_DEFAULT = true;
	public boolean LOCALITY_ROMANISED_ON_DEFAULT = true;
	public boolean AUDIOON_DEFAULT = true;
	public boolean IMAGEONLYMEMORYGAME_DEFAULT = false;
	public boolean GAMEAUDIOON_DEFAULT = true;
	public boolean QUIZ_MIX_IMAGES_DEFAULT = true;
	public boolean QUIZ_MIX_WORDS_DEFAULT = true;
	public boolean QUIZ_MIX_TRANSLATIONS_DEFAULT = true;
	public boolean UPPEPRCASE_DEFAULT = false;

	/**
	 * Boolean accessors use the is prefix and keep the field's spelling, as in isAUDIOON. Each
	 * setter's parameter is the field name with its first letter lowered.
	 */
	public boolean isLOCALITY_NATIVE_ON() {
		return LOCALITY_NATIVE_ON;
	}

	public void setLOCALITY_NATIVE_ON(boolean lOCALITY_NATIVE_ON) {
		LOCALITY_NATIVE_ON = lOCALITY_NATIVE_ON;
	}

	public boolean isLOCALITY_NATIVE_ON_AUDIO() {
		return LOCALITY_NATIVE_ON_AUDIO;
	}

	public void setLOCALITY_NATIVE_ON_AUDIO(boolean lOCALITY_NATIVE_ON_AUDIO) {
		LOCALITY_NATIVE_ON_AUDIO = lOCALITY_NATIVE_ON_AUDIO;
	}

	public boolean isLOCALITY_ROMANISED_ON() {
		return LOCALITY_ROMANISED_ON;
	}

	public void setLOCALITY_ROMANISED_ON(boolean lOCALITY_ROMANISED_ON) {
		LOCALITY_ROMANISED_ON = lOCALITY_ROMANISED_ON;
	}

	public boolean isAUDIOON() {
		return AUDIOON;
	}

	public void setAUDIOON(boolean aUDIOON) {
		AUDIOON = aUDIOON;
	}

	public boolean isIMAGEONLYMEMORYGAME() {
		return IMAGEONLYMEMORYGAME;
	}

	public void setIMAGEONLYMEMORYGAME(boolean iMAGEONLYMEMORYGAME) {
		IMAGEONLYMEMORYGAME = iMAGEONLYMEMORYGAME;
	}

	public boolean isGAMEAUDIOON() {
		return GAMEAUDIOON;
	}

	public void setGAMEAUDIOON(boolean gAMEAUDIOON) {
		GAMEAUDIOON = gAMEAUDIOON;
	}

	public boolean isUPPEPRCASE() {
		return UPPEPRCASE;
	}

	public void setUPPEPRCASE(boolean uPPEPRCASE) {
		UPPEPRCASE = uPPEPRCASE;
	}

	/**
	 * String accessors use the get prefix and return the stored text as it is, null included.
	 */
	public String getLOCAL_TARGET() {
		return LOCAL_TARGET;
	}

	public void setLOCAL_TARGET(String lOCAL_TARGET) {
		LOCAL_TARGET = lOCAL_TARGET;
	}

	public String getLOCAL_NATIVE() {
		return LOCAL_NATIVE;
	}

	public void setLOCAL_NATIVE(String lOCAL_NATIVE) {
		LOCAL_NATIVE = lOCAL_NATIVE;
	}

	public String getAPPINITIALISED() {
		return APPINITIALISED;
	}

	public void setAPPINITIALISED(String aPPINITIALISED) {
		APPINITIALISED = aPPINITIALISED;
	}

	public String getCONFIGVERSION() {
		return CONFIGVERSION;
	}

	public void setCONFIGVERSION(String cONFIGVERSION) {
		CONFIGVERSION = cONFIGVERSION;
	}

	public String getAPPLOADED() {
		return APPLOADED;
	}

	public void setAPPLOADED(String aPPLOADED) {
		APPLOADED = aPPLOADED;
	}

	public String getMEMORYGAMELEVEL() {
		return MEMORYGAMELEVEL;
	}

	public void setMEMORYGAMELEVEL(String mEMORYGAMELEVEL) {
		MEMORYGAMELEVEL = mEMORYGAMELEVEL;
	}

	public String getBINGOLEVEL() {
		return BINGOLEVEL;
	}

	public void setBINGOLEVEL(String bINGOLEVEL) {
		BINGOLEVEL = bINGOLEVEL;
	}

	public String getALPHAGAMELEVEL() {
		return ALPHAGAMELEVEL;
	}

	public void setALPHAGAMELEVEL(String aLPHAGAMELEVEL) {
		ALPHAGAMELEVEL = aLPHAGAMELEVEL;
	}

	public String getTIMERON() {
		return TIMERON;
	}

	public void setTIMERON(String tIMERON) {
		TIMERON = tIMERON;
	}

	public String getQUIZ_HOW_MANY_CARDS() {
		return QUIZ_HOW_MANY_CARDS;
	}

	public void setQUIZ_HOW_MANY_CARDS(String qUIZ_HOW_MANY_CARDS) {
		QUIZ_HOW_MANY_CARDS = qUIZ_HOW_MANY_CARDS;
	}

	public String getLETTERS_HOW_MANY_CARDS() {
		return LETTERS_HOW_MANY_CARDS;
	}

	public void setLETTERS_HOW_MANY_CARDS(String lETTERS_HOW_MANY_CARDS) {
		LETTERS_HOW_MANY_CARDS = lETTERS_HOW_MANY_CARDS;
	}

	public String getQUIZLEVEL() {
		return QUIZLEVEL;
	}

	public void setQUIZLEVEL(String qUIZLEVEL) {
		QUIZLEVEL = qUIZLEVEL;
	}

	public String getQuizMode() {
		return QuizMode;
	}

	public void setQuizMode(String quizMode) {
		QuizMode = quizMode;
	}

	public String getQUIZ_MIX_TRANSLATIONS() {
		return QUIZ_MIX_TRANSLATIONS;
	}

	public void setQUIZ_MIX_TRANSLATIONS(String qUIZ_MIX_TRANSLATIONS) {
		QUIZ_MIX_TRANSLATIONS = qUIZ_MIX_TRANSLATIONS;
	}

	public String getQUIZ_MIX_WORDS() {
		return QUIZ_MIX_WORDS;
	}

	public void setQUIZ_MIX_WORDS(String qUIZ_MIX_WORDS) {
		QUIZ_MIX_WORDS = qUIZ_MIX_WORDS;
	}

	public String getQUIZ_MIX_IMAGES() {
		return QUIZ_MIX_IMAGES;
	}

	public void setQUIZ_MIX_IMAGES(String qUIZ_MIX_IMAGES) {
		QUIZ_MIX_IMAGES = qUIZ_MIX_IMAGES;
	}

	/**
	 * Default accessors follow the same naming rules, and setting a default changes only that one
	 * field.
	 */
	public boolean isLOCALITY_NATIVE_ON_DEFAULT() {
		return LOCALITY_NATIVE_ON_DEFAULT;
	}

	public void setLOCALITY_NATIVE_ON_DEFAULT(boolean lOCALITY_NATIVE_ON_DEFAULT) {
		LOCALITY_NATIVE_ON_DEFAULT = lOCALITY_NATIVE_ON_DEFAULT;
	}

	public boolean isLOCALITY_NATIVE_ON_AUDIO_DEFAULT() {
		return LOCALITY_NATIVE_ON_AUDIO_DEFAULT;
	}

	public void setLOCALITY_NATIVE_ON_AUDIO_DEFAULT(boolean lOCALITY_NATIVE_ON_AUDIO_DEFAULT) {
		LOCALITY_NATIVE_ON_AUDIO_DEFAULT = lOCALITY_NATIVE_ON_AUDIO_DEFAULT;
	}

	public boolean isLOCALITY_ROMANISED_ON_DEFAULT() {
		return LOCALITY_ROMANISED_ON_DEFAULT;
	}

	public void setLOCALITY_ROMANISED_ON_DEFAULT(boolean lOCALITY_ROMANISED_ON_DEFAULT) {
		LOCALITY_ROMANISED_ON_DEFAULT = lOCALITY_ROMANISED_ON_DEFAULT;
	}

	public boolean isAUDIOON_DEFAULT() {
		return AUDIOON_DEFAULT;
	}

	public void setAUDIOON_DEFAULT(boolean aUDIOON_DEFAULT) {
		AUDIOON_DEFAULT = aUDIOON_DEFAULT;
	}

	public boolean isIMAGEONLYMEMORYGAME_DEFAULT() {
		return IMAGEONLYMEMORYGAME_DEFAULT;
	}

	public void setIMAGEONLYMEMORYGAME_DEFAULT(boolean iMAGEONLYMEMORYGAME_DEFAULT) {
		IMAGEONLYMEMORYGAME_DEFAULT = iMAGEONLYMEMORYGAME_DEFAULT;
	}

	public boolean isGAMEAUDIOON_DEFAULT() {
		return GAMEAUDIOON_DEFAULT;
	}

	public void setGAMEAUDIOON_DEFAULT(boolean gAMEAUDIOON_DEFAULT) {
		GAMEAUDIOON_DEFAULT = gAMEAUDIOON_DEFAULT;
	}

	/**
	 * These return booleans, although getQUIZ_MIX_IMAGES and its siblings return Strings.
	 */
	public boolean isQUIZ_MIX_IMAGES_DEFAULT() {
		return QUIZ_MIX_IMAGES_DEFAULT;
	}

	public void setQUIZ_MIX_IMAGES_DEFAULT(boolean qUIZ_MIX_IMAGES_DEFAULT) {
		QUIZ_MIX_IMAGES_DEFAULT = qUIZ_MIX_IMAGES_DEFAULT;
	}

	public boolean isQUIZ_MIX_WORDS_DEFAULT() {
		return QUIZ_MIX_WORDS_DEFAULT;
	}

	public void setQUIZ_MIX_WORDS_DEFAULT(boolean qUIZ_MIX_WORDS_DEFAULT) {
		QUIZ_MIX_WORDS_DEFAULT = qUIZ_MIX_WORDS_DEFAULT;
	}

	public boolean isQUIZ_MIX_TRANSLATIONS_DEFAULT() {
		return QUIZ_MIX_TRANSLATIONS_DEFAULT;
	}

	public void setQUIZ_MIX_TRANSLATIONS_DEFAULT(boolean qUIZ_MIX_TRANSLATIONS_DEFAULT) {
		QUIZ_MIX_TRANSLATIONS_DEFAULT = qUIZ_MIX_TRANSLATIONS_DEFAULT;
	}

	public boolean isUPPEPRCASE_DEFAULT() {
		return UPPEPRCASE_DEFAULT;
	}

	public void setUPPEPRCASE_DEFAULT(boolean uPPEPRCASE_DEFAULT) {
		UPPEPRCASE_DEFAULT = uPPEPRCASE_DEFAULT;
	}

}
