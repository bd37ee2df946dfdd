package mobi.selvito.language.tr;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
