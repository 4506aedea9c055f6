package com.symetia.utils;

/**
 * Undoes Java string escapes in text from the server, which sends vernacular (Tamil, Sinhala)
 * text as backslash-u escapes.
 */
public class StringEscapeUtils {

	/**
	 * Turns backslash-u plus four hex digits into that character, and the escapes \n \t \r \b \f
	 * into their control characters; any other escaped character stands for itself (\\ \' \").
	 * A lone trailing backslash is kept. Null gives null. A backslash-u without four hex digits
	 * throws IllegalArgumentException.
	 */
	public static String unescapeJava(String str) {
		if (str == null)
			return null;
		StringBuilder out = new StringBuilder(str.length());
		int i = 0;
		while (i < str.length()) {
			char ch = str.charAt(i++);
			// A backslash as the last character has nothing after it to escape, so it is copied as
			// is.
			if (ch != '\\' || i == str.length()) {
				out.append(ch);
				continue;
			}
			ch = str.charAt(i++);
			switch (ch) {
			case 'u':
				try {
					// substring throws when fewer than four characters remain, and parseInt throws
					// when they are not hex. For example, backslash-u0041 gives 'A'.
					out.append((char) Integer.parseInt(str.substring(i, i + 4), 16));
				} catch (RuntimeException e) {
					// i - 2 starts the message at the backslash.
					throw new IllegalArgumentException("Unable to parse unicode value: " + str.substring(i - 2), e);
				}
				// i was left on the first hex digit, so this skips all four.
				i += 4;
				break;
			case 'n':
				out.append('\n');
				break;
			case 't':
				out.append('\t');
				break;
			case 'r':
				out.append('\r');
				break;
			case 'b':
				out.append('\b');
				break;
			case 'f':
				out.append('\f');
				break;
			default:
				out.append(ch);
			}
		}
		return out.toString();
	}
}
