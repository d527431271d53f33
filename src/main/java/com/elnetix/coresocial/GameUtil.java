package com.elnetix.coresocial;

class GameUtil {
	/**
	 * Makes another user's free text safe to hand to C++. JNI passes strings as modified UTF-8,
	 * which writes a character outside the Basic Multilingual Plane (an emoji, say) as two
	 * surrogates of three bytes each, and those bytes are not valid UTF-8. Each such character, and
	 * any lone surrogate, becomes U+FFFD; all other text is kept as it is.
	 */
	static String convertFromStringToCPP(String text) {
		StringBuilder safeText = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); ) {
			int codePoint = text.codePointAt(i);
			i += Character.charCount(codePoint);
			boolean unsafe = Character.isSupplementaryCodePoint(codePoint)
					|| Character.isSurrogate((char) codePoint);
			safeText.appendCodePoint(unsafe ? 0xFFFD : codePoint);
		}
		return safeText.toString();
	}
}
