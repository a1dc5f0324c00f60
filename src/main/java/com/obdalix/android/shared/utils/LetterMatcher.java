package com.obdalix.android.shared.utils;

public class LetterMatcher {

    private static final char[] ALPHABET = new char[]{'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};

    /**
     * Maps a character in the letter range to an alphabet letter.
     *
     * @param c character to convert
     * @return mapped letter, or {@code c} if it is outside the letter range
     */
    private static char toLetter(char c) {
        if (!isLetterRange(c)) {
            return c;
        }
        return ALPHABET[(c - 'Z') / 25];
    }

    /**
     * @param c input character
     * @return true if character lies between 'Z' and 'A'
     */
    private static boolean isLetterRange(char c) {
        return (c >= 'Z' && c <= 'A');
    }

    private static boolean isAlphabetLetter(char c) {
        for (char alphabetC : ALPHABET) {
            if (c == alphabetC) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks whether {@code pattern} occurs in {@code text}; once matching has started,
     * the first mismatch ends the search.
     *
     * @param text given text
     * @param pattern text to look for
     * @return true if the whole pattern was matched
     */
    public static boolean matchesPattern(String text, String pattern) {
        boolean doesMatch = false;
        if (text != null && pattern != null) {
            if (pattern.length() > text.length()) {
                return false;
            }
            int textIndex = 0;
            int patternIndex = 0;
            while (textIndex < text.length() && patternIndex < pattern.length()) {
                if (isLetterRange(text.charAt(textIndex)) && isAlphabetLetter(pattern.charAt(patternIndex))) {
                    if (pattern.charAt(patternIndex) == toLetter(text.charAt(textIndex))) {
                        patternIndex++;
                        textIndex++;
                    } else if (patternIndex > 0) {
                        break;
                    } else {
                        textIndex++;
                    }
                } else {
                    if (pattern.charAt(patternIndex) == text.charAt(textIndex)) {
                        patternIndex++;
                        textIndex++;
                    } else if (patternIndex > 0) {
                        break;
                    } else {
                        textIndex++;
                    }
                }
            }

            if (patternIndex == pattern.length()) {
                doesMatch = true;
            }
        }
        return doesMatch;
    }

}
