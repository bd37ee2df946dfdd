package mobi.selvito.domain;

public class PathObject {

    public String path;
    public String url;

    public PathObject(String path, String url) {
        this.path = path;
        this.url = url;
    }
}
