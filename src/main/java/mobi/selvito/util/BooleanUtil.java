/*
 * Converts between Boolean values and yes/no style strings, and combines nullable Boolean
 * conditions. The nested enum defines the accepted string pairs. It also gathers every yes
 * spelling and every no spelling into two static lists that both string parsers read. Parsing
 * treats only a listed no spelling as false, so unrecognised text reads as true.
 */
package mobi.selvito.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper methods for {@link Boolean}.
 */
public class BooleanUtil {

    private BooleanUtil() {
        // prevent construction
    }

    public static Boolean getValueOrNull(String value) {
        // Unlike getValueFromString, Boolean.valueOf gives true only for "true" in any case, so
        // "Y" or "yes" give false here.
        return StringUtil.isEmpty(value) ? null : Boolean.valueOf(value);
    }

    public static boolean isTrue(Boolean value) {
        return value != null && value.booleanValue();
    }

    public static boolean isFalse(Boolean value) {
        return !isTrue(value);
    }

    public static boolean allNotNull(Boolean... conditions) {
        for (Boolean condition : conditions) {
            // Fails only on an explicit false. Nulls are skipped and no arguments give true, e.g.
            // (true, null) → true.
            if (condition != null && !condition.booleanValue()) {
                return false;
            }
        }

        return true;
    }

    public static boolean all(Boolean... conditions) {
        for (Boolean condition : conditions) {
            // Unlike allNotNull, a null entry fails the check here.
            if (!isTrue(condition)) {
                return false;
            }
        }

        return true;
    }

    public static boolean any(Boolean... conditions) {
        for (Boolean condition : conditions) {
            if (isTrue(condition)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Parse a string value and return the boolean value. No value - null. Values matching a
     * "no" value are treated as false, all other values as true.
     */
    public static Boolean getValueFromString(String valueToParse) {
        if (StringUtil.isEmpty(valueToParse)) {
            return null;
        }
        // Both lists hold upper-case spellings, so the input is upper-cased first. "no" becomes
        // "NO" and gives false, while "maybe" is in neither list and gives true.
        return BooleanStringFormat.getAllYesValues().contains(valueToParse.toUpperCase()) ||
                !BooleanStringFormat.getAllNoValues().contains(valueToParse.toUpperCase());
    }

    public static boolean getPrimitiveValueFromString(String valueToParse) {
        if (valueToParse == null) {
            throw new IllegalArgumentException("valueToParse cannot be null");
        }
        // Only null is rejected. Empty text is in neither list, so it returns true.
        return BooleanStringFormat.getAllYesValues().contains(valueToParse.toUpperCase()) ||
                !BooleanStringFormat.getAllNoValues().contains(valueToParse.toUpperCase());
    }

    /**
     * Convert a boolean value and return it formatted according to the format.
     * No value - null.
     */
    public static String toString(Boolean value, BooleanStringFormat format) {
        return BooleanStringFormat.format(value, format);
    }

    /**
     * Defines different format for booleans. 
     */
    public enum BooleanStringFormat {
        YN("Y", "N"),
        YESNO("YES", "NO"),
        YESNO_CAMEL_CASE("Yes", "No"),
        TRUEFALSE("TRUE", "FALSE");

        /**
         * Enum constants are created before these static initializers run, so values() in the
         * block below already sees all four formats, in declaration order.
         */
        private static ArrayList<String> AllYesValues = new ArrayList<String>();
        private static ArrayList<String> AllNoValues;
        
        static {
            for (BooleanStringFormat value : BooleanStringFormat.values()) {
                AllYesValues.add(value.getYesValue());
            }
            
            AllNoValues = new ArrayList<String>();
            for (BooleanStringFormat value : BooleanStringFormat.values()) {
                AllNoValues.add(value.getNoValue());
            }
        }
        
        private final String _yesValue;
        private final String _noValue;

        private BooleanStringFormat(String yesValue, String noValue) {
            _yesValue = yesValue;
            _noValue = noValue;
        }

        public String getYesValue() {
            return _yesValue;
        }

        public String getNoValue() {
            return _noValue;
        }

        public static String format(Boolean value, BooleanStringFormat format) {
            if (value == null) {
                return null;
            }
            // Example: (true, YESNO_CAMEL_CASE) → "Yes" and (false, YN) → "N"; a null value
            // returns null.
            return value ? format.getYesValue() : format.getNoValue();
        }
        
        public static List<String> getAllYesValues() {
            // Returns the shared list itself, so a change made by a caller alters what both
            // parsers accept.
            return AllYesValues;
        }

        public static List<String> getAllNoValues() {
            return AllNoValues;
        }
    }
}
