// Stand-in for the Parse SDK's ParseException: the error the Parse callbacks may hand over (the in-memory store never fails).
package com.parse;

/**
 * Unlike the Parse SDK's, this carries no error code or message.
 */
public class ParseException extends Exception {
}
