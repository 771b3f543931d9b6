/*
 * Wraps the shared CharacterParser. The static methods return its conversion of the whole text,
 * while getFirstSpell keeps only one letter per word. The class holds no state, so getInstance is
 * only a way to reach getFirstSpell.
 */
package com.velvalin.dailyup.widget.sortlistview;

/**
 * Static access to CharacterParser's conversion.
 */
public class PinyinUtils {
    private static PinyinUtils instance;

    public static synchronized PinyinUtils getInstance() {
        if (instance == null) {
            instance = new PinyinUtils();
        }
        return instance;
    }

    /**
     * Sets up the shared parser before the first conversion.
     */
    public static void init() {
        CharacterParser.getInstance();
    }

    public static String getPinyin(String text) {
        return CharacterParser.getInstance().convert(text);
    }

    public static String toPinyin(String text) {
        return getPinyin(text);
    }

    /**
     * The initial of each word: a Chinese character gives its pinyin initial, a Latin word its
     * first letter (words of pinyin like "bei jing" give "bj").
     */
    public String getFirstSpell(String text) {
        StringBuilder sb = new StringBuilder();
        CharacterParser parser = CharacterParser.getInstance();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Chars from 0x80 up go to the parser. Among ASCII chars, only a letter that starts a
            // word is kept, and spaces, digits and other letters are dropped: "bei jing" keeps b
            // at index 0 and j after the space, giving "bj".
            if (c >= 0x80) {
                sb.append(parser.convert(c));
            } else if (Character.isLetter(c) && (i == 0 || !Character.isLetter(text.charAt(i - 1)))) {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
