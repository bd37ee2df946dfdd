/*
 * Classifies word and character kinds, each carrying a colour resource id and a label string
 * resource id, and answers display questions from fixed sets of constants.
 */
package mobi.selvito.domain;

import mobi.selvito.R;

public enum WordType {
	CONSONANT_SERIES1(R.color.word_colors_consonant1, R.string.wordtypes_consonant_series1), 
	CONSONANT_SERIES2(R.color.word_colors_consonant2, R.string.wordtypes_consonant_series2),
	CONSONANT(R.color.word_colors_consonant, R.string.wordtypes_consonant_series1),
	CONSONANT_SUB(R.color.word_colors_consonant_sub, R.string.wordtypes_consonant_series1),
	CONSONANT_SUB1(R.color.word_colors_consonant_sub1, R.string.wordtypes_consonant_series1), 
	CONSONANT_SUB2(R.color.word_colors_consonant_sub2, R.string.wordtypes_consonant_series2),
	VOWEL_DEPENDANT(R.color.word_colors_vowel, R.string.wordtypes_vowel), 
	VOWEL_INDEPENDANT(R.color.word_colors_vowel_independent, R.string.wordtypes_independent_vowel),	
	NOUN(R.color.word_colors, R.string.wordtypes_consonant_series1), ADJECTIVE(R.color.word_colors, R.string.wordtypes_consonant_series1), PRONOUN(R.color.word_colors, R.string.wordtypes_consonant_series1), 
	ADVERB(R.color.word_colors, R.string.wordtypes_consonant_series1), NONE(R.color.word_colors, R.string.wordtypes_consonant_series1), VERB(R.color.word_colors, R.string.wordtypes_consonant_series1), NUMERAL(R.color.word_colors_numeral, R.string.wordtypes_numeral),
	DIACRITIC(R.color.word_colors_diactritic, R.string.wordtypes_consonant_diactritic);

	/**
	 * Holds an Android resource id from R rather than a colour value; getColour returns that id.
	 */
	int colour;
	/**
	 * Several kinds share the series-one consonant label, including NOUN, VERB and NONE.
	 */
	int label;
	
	WordType(int colour, int label){
		this.colour = colour;
		this.label = label;
	}
	
	public boolean isConsonant(){
		// Covers all six CONSONANT constants; hasTypeLabel and shouldColorText build on this
		// check.
		return this == CONSONANT || this == CONSONANT_SERIES1 ||this == CONSONANT_SERIES2 || this == CONSONANT_SUB|| this == CONSONANT_SUB1 || this == CONSONANT_SUB2;
	}
	
	public boolean shouldColorText(){
		// Consonants, DIACRITIC and both vowel kinds get coloured text; the parts of speech and
		// NUMERAL do not, even though NUMERAL has its own colour.
		return isConsonant() || this == DIACRITIC || this == VOWEL_DEPENDANT || this == VOWEL_INDEPENDANT;
	}
	
	public boolean hasTypeLabel(){
		return isConsonant();
	}
	
	public boolean shouldShowCircle() {
		// VOWEL_INDEPENDANT, CONSONANT and the two series consonants are left out.
		return this == CONSONANT_SUB || this == CONSONANT_SUB1 || this == CONSONANT_SUB2 || this == DIACRITIC|| this == VOWEL_DEPENDANT;
	}
	
	public boolean drawCirleOnRight() {
		// Returns false for every constant.
		return false;
	}
	
	public int getColour() {
		return colour;
	}
}
