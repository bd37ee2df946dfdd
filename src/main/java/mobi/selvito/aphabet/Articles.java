/*
 * Maps lowercase language codes to the articles that may start a word in that language, so callers
 * can strip a leading article. Lookup lowercases the locality's language first. A language without
 * an entry yields null from getArticles and false from hasArticles.
 */
package mobi.selvito.aphabet;

import java.util.HashMap;
import java.util.Map;

import mobi.selvito.domain.Locality;

public class Articles {

    static Map<String, String[]> articles = new HashMap<String, String[]>();
    static {
        // Order matters: MyLetters strips the first listed article that matches.
        articles.put("fr", new String[]{"la", "le", "l'", "les", "une", "un"});
        articles.put("es", new String[]{"el", "la", "l'", "los", "las"});
        articles.put("it", new String[]{"il", "la", "l'", "gli", "lo", "le"});
        articles.put("pt", new String[]{"o", "a", "os", "as"});
        articles.put("de", new String[]{"der", "die", "das"});
        articles.put("en", new String[]{"a", "the"});
        articles.put("ca", new String[]{"el", "la", "l'", "els", "les", "una"});
    }

    public static String[] getArticles(Locality targetLocality) {
        return articles.get(targetLocality.getLanguage().toLowerCase());
    }

    public static boolean hasArticles(Locality targetLocality) {
        return articles.get(targetLocality.getLanguage().toLowerCase()) != null;
    }
}
