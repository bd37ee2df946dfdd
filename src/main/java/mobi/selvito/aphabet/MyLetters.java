/*
 * Splits a string into the tokens a puzzle uses. The one-argument constructor strips a leading
 * article for the target language, keeps it aside, and splits the rest into user-perceived
 * characters. The two-argument constructor splits on spaces into words. Both drop tokens that are
 * exactly "?" or "!". Tokens are read back by index, by count, or as one joined string.
 */
package mobi.selvito.aphabet;

import com.google.common.base.Joiner;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import mobi.selvito.D;

public class MyLetters {

    List<String> characters = new ArrayList<String>();
    private String article;
    private String orignalWord;

    public MyLetters(String title) {
        splitToCharacters(title);
    }

    public MyLetters(String correctString, boolean oneLineOnly) {
        orignalWord = correctString;
        splitToWords(correctString);
    }

    private void splitToCharacters(String word) {
        characters = new ArrayList<String>();

        //  rid of articles
        String ridOfArticles = getRidOfArticles(word);
        // In character mode, wordCount works on the text left after the article is removed.
        this.orignalWord = ridOfArticles;

        // A character BreakIterator keeps combined sequences, such as a letter followed by a
        // combining accent, in one token.
        BreakIterator breaker = BreakIterator.getCharacterInstance();
        breaker.setText(ridOfArticles);

        int start = breaker.first();
        for (int end = breaker.next(); end != BreakIterator.DONE; start = end, end = breaker
                .next()) {
            String substring = ridOfArticles.substring(start, end);
            if (isTokenOk(substring))
                characters.add(substring);
        }
    }

    private boolean isTokenOk(String substring) {
        return !substring.equals("?") && !substring.equals("!");
    }

    private String getRidOfArticles(String word) {
        return Articles.hasArticles(D.getSettings().getTargetLocality())
                ? splitArticles(word, Articles.getArticles(D.getSettings().getTargetLocality())) : word;
    }

    /**
     * The first article in list order wins. For French, "le chat" misses "la " and matches "le ",
     * giving article "le" and word "chat". "l'arbre" matches no spaced form and is cut after the
     * elision, giving "l'" and "arbre". The elided check is case-sensitive.
     */
    private String splitArticles(String word, String[] articles) {
        String elidedArticle = "l'";
        for (String a : articles) {
            if (word.toLowerCase().startsWith(a + " ")) {
                int i = word.toLowerCase().indexOf(" ");
                article = word.substring(0, i);
                word = word.substring(i+1, word.length());
                break;
            }
            else if (a.equals(elidedArticle) && word.startsWith(elidedArticle)) {
                article = elidedArticle;
                word = word.substring(elidedArticle.length(), word.length() );
                break;
            }

        }
        return word;
    }

    private void splitToWords(String word) {
        characters = new ArrayList<String>();
        StringTokenizer t = new StringTokenizer(word, " ");
        while (t.hasMoreElements()) {
            String nextToken = t.nextToken();
            if (isTokenOk(nextToken)) {
                characters.add(nextToken);
            }
        }
    }

    public String charAt(int i) {
        return characters.get(i);
    }

    public int length() {
        return characters.size();
    }

    /**
     * Joins with no separator, so in word mode the spaces between words are lost.
     */
    public String getString() {
        return Joiner.on("").join(characters);
    }

    public int wordCount() {
        return count(orignalWord);
    }

    /**
     * Counts one for a non-space start plus one per space, so "casa roja" gives 2. An empty string
     * throws at charAt(0).
     */
    private static int count(String s) {
        int count = 0;

        if (s.charAt(0) != ' ') {
            count++;
        }

        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == ' ')
                count++;
        }
        return count;
    }

    public boolean hasArticle() {
        return article != null;
    }

    public String getArticle() {
        return article;
    }
}
