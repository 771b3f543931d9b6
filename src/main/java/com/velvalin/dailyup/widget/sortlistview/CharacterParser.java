/*
 * Converts text one char at a time. ASCII chars are returned at once; any other char is encoded to
 * GB2312 and, when that gives two bytes, the combined 16-bit code is looked up in a range table to
 * pick a letter. getInstance hands out one shared parser, which holds no state of its own.
 */
package com.velvalin.dailyup.widget.sortlistview;

import java.io.UnsupportedEncodingException;

/**
 * Turns Chinese text into the initial letters of its pinyin (e.g. 北京 gives "bj"), which is
 * enough to sort names and index them A to Z. A level-1 GB2312 character's code says its initial:
 * that block is ordered by pinyin, and each letter starts at a known code. Other characters are
 * kept as they are.
 */
public class CharacterParser {
    /** First GB2312 code of each initial, in the order of LETTERS; the last entry ends the block. */
    private static final int[] START_CODES = {45217, 45253, 45761, 46318, 46826, 47010, 47297, 47614,
            48119, 49062, 49324, 49896, 50371, 50614, 50622, 50906, 51387, 51446, 52218, 52698, 52980,
            53689, 54481, 55290};
    /**
     * Must have exactly one entry fewer than START_CODES: LETTERS[i] covers codes from
     * START_CODES[i] up to, but not including, START_CODES[i + 1].
     */
    private static final char[] LETTERS = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm',
            'n', 'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z'};

    private static CharacterParser instance;

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /**
     * The pinyin initial of a level-1 GB2312 character, or the character itself.
     */
    public char convert(char c) {
        if (c < 0x80) {
            return c;
        }
        try {
            byte[] bytes = String.valueOf(c).getBytes("GB2312");
            // Any result that is not two bytes, such as the replacement for a char GB2312 cannot
            // encode, leaves the char unchanged.
            if (bytes.length == 2) {
                // Masking with 0xff undoes Java's signed bytes (byte -80 becomes 176) before the
                // first byte becomes the high half of the code.
                int code = ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
                for (int i = 0; i < LETTERS.length; i++) {
                    if (code >= START_CODES[i] && code < START_CODES[i + 1]) {
                        return LETTERS[i];
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return c;
    }

    public String convert(String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            sb.append(convert(text.charAt(i)));
        }
        return sb.toString();
    }

    public String getSpelling(String text) {
        return convert(text);
    }
}
