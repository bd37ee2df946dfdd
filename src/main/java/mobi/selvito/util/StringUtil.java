package mobi.selvito.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Static Utility Method for working with String's.
 */
public final class StringUtil {

    public static final String LINE_FEED = "\n";
    public static final String HTML_LINE_BREAK = "<br/>";
    public static final String EMPTY = "";
    public static final String COMMA = ",";
    public static final String SPACE = " ";
    public static final String TAB = "\t";

    private StringUtil() {
        // cannot be instantiated
    }

    /**
     * Returns null when the stream is null or when reading it throws. The stream is closed in
     * every case.
     */
    public static String convertInputStreamToString(InputStream inputStream) {
        String result = null;
        if (inputStream == null) {
            return result;
        }
        try
        {
            Stringer s = Stringer.convert(inputStream);
            result = s.getBuilder().toString();
        } catch (Exception e) {

        } finally {
            // Closing in finally releases the stream even when conversion throws. A failed close
            // is ignored so the result is still returned.
            try {inputStream.close();} catch (IOException e) { }
        }
        return result;
    }

    /**
     * Counter-point to {@link Strings#isNullOrEmpty(String)}. Determines if a string contains only whitespace
     * characters.
     * 
     * @param string
     *            The string to test.
     * @return {@code true} if the string contains only space characters, {@code false} if not.
     */
    public static boolean isWhitespace(final String string) {
        // Null gives false. The empty string gives true, because \s* also matches zero characters.
        return string != null && string.matches("^\\s*$");
    }

    /**
     * Counter-point to {@link Strings#isNullOrEmpty(String)}. Convenient for better readability
     * 
     * @param string
     *            The string to test.
     * @return {@code true} none null, none empty, none whitespace and has length
     */
    public static boolean isNotEmpty(final String string) {
        return !isEmpty(string);
    }

    /**
     * True for null, empty, or a string made only of characters that trim() strips (every char up
     * to U+0020). That set is not the same as \s in isWhitespace.
     */
    public static boolean isEmpty(final String string) {
        return !(string != null && string.length() != 0 && string.trim().length() != 0);
    }
    
    /**
     * Joins the provided values into a single String, using the provided seperator.
     * 
     * @param separator
     *            The string to separate each value with.
     * @param values
     *            The collection of values to be joined.
     * @return The String containing all values, separated by the provided separatator.
     */
    public static String join(final String separator, final Object... values) {
        return join(separator, Arrays.asList(values));
    }

    /**
     * Joins the provided values into a single String, using the provided seperator.
     * 
     * @param separator
     *            The string to separate each value with.
     * @param values
     *            The iterable containing all the values.
     * @return The String containing all values, separated by the provided separatator.
     */
    public static String join(final String separator, final Iterable<?> values) {
        // Null items and items whose toString() is blank are skipped. The separator goes only
        // between kept items, so join(",", "a", null, " ", "b") gives "a,b". A null separator acts
        // as empty.
        StringBuilder result = new StringBuilder();
        int counter = 0;
        for (Object object : values) {
            if (itemHasStringValue(object)) {
                counter++;
                if (counter > 1) {
                    result.append(getStringOrEmpty(separator));
                }
                result.append(object);
            }
        }
        return result.toString();
    }

    private static boolean itemHasStringValue(final Object object) {
        return object != null && isNotEmpty(object.toString());
    }

    /**
     * Null safe string equality
     * 
     * @param one
     *            something to compare
     * @param two
     *            something to compare
     * @return true if the same
     */
    public static boolean equals(final String one, final String two) {
        // Two nulls are equal. Exactly one null is never equal.
        return (one == null && two == null) || (one != null && one.equals(two));
    }

    public static String getStringOrEmpty(final String unsafeString) {
        String nullSafe = unsafeString;
        if (unsafeString == null) {
            nullSafe = EMPTY;
        }
        return nullSafe;
    }

    /**
     * Trims a string or replaces it with null if empty (or null)
     */
    public static String trimOrNull(final String str) {
        // "  ab " gives "ab". Null and blank input both give null.
        if (!isEmpty(str)) {
            final String trimed = str.trim();
            return isEmpty(trimed) ? null : trimed;
        }
        return null;
    }
    
    public static String normaliseSpace(final String str) {
        // Collapses each whitespace run into one space, then trims, so "a \t\n b " gives "a b".
        // Null stays null.
        return (str == null ? null : str.length() == 0 ? EMPTY : str.replaceAll("\\s+", " ").trim());

    }

    
}
