package com.evsavel.duprivacylock.list;

public class SearchMatcher {
	
	private static final char[] KANA_TABLE = { '\u3042', '\u304b', '\u3055',
			'\u305F', '\u306A', '\u306F', '\u307E', '\u3084', '\u3089',
			'\u308F', };

	/**
	 * Return whether the pattern appears in text as a contiguous run that
	 * starts at the first character of text equal to the pattern's first
	 * character.
	 */
	public static boolean matchPrefix(String text, String pattern) {
		// A null input or a pattern longer than text never matches.
		if (text == null || pattern == null
				|| pattern.length() > text.length()) {
			return false;
		}
		boolean match = false;
		int i = 0;
		int j = 0;
		// Scanning skips text until the first pattern character, then requires the rest to follow
		// directly; a mismatch after that stops the search, so "aab" with "ab" fails.
		while (j < text.length() && i < pattern.length()) {
			if (pattern.charAt(i) == text.charAt(j)) {
				i++;
				j++;
			} else if (i > 0) {
				break;
			} else {
				j++;
			}
		}
		if (i == pattern.length()) {
			match = true;
		}
		return match;
	}

	

}
