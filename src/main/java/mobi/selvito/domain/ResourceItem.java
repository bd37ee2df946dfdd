/*
 * Pairs a resource's local path with its URL, with romanisation and translation as optional text
 * that is set after construction.
 */
package mobi.selvito.domain;

public class ResourceItem {

    /**
     * path and url are public, so code may change them directly as well as reading them through
     * the getters.
     */
    public String path;
    public String url;
    private String romanisation;
    private String translation;

    public ResourceItem(String path, String url) {
        this.path = path;
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public String getRomanisation() {
        return romanisation;
    }

    public void setRomanisation(String romanisation) {
        this.romanisation = romanisation;
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    @Override
    public String toString() {
        // Leaves romanisation and translation out of the text.
        return "ResourceItem [path=" + path + ", url=" + url + "]";
    }
}
