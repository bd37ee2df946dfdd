/*
 * Pairs a key with the author credited for it.
 */
package mobi.selvito.domain;

public class Credit {

    public Credit(String key, String author) {
        this.key = key;
        this.author = author;
    }

    public String key;
    public String author;
}
