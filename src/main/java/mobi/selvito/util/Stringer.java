/*
 * Reads an InputStream as UTF-8 into a StringBuilder in chunks of 4096 characters until the end of
 * the stream, and returns the builder inside a Stringer.
 */
package mobi.selvito.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class Stringer {

	private final StringBuilder builder = new StringBuilder();

	public static Stringer convert(InputStream in) throws IOException {
		Stringer stringer = new Stringer();
		// The reader is not closed here, so closing the stream stays with the caller.
		Reader reader = new InputStreamReader(in, "UTF-8");
		char[] buffer = new char[4096];
		int read;
		while ((read = reader.read(buffer)) != -1) {
			// Only the read count is appended, because the last chunk is usually shorter than the
			// buffer.
			stringer.builder.append(buffer, 0, read);
		}
		return stringer;
	}

	public StringBuilder getBuilder() {
		return builder;
	}

}
