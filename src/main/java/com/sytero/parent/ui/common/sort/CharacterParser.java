package com.sytero.parent.ui.common.sort;

import java.io.UnsupportedEncodingException;

/**
 * 汉字转拼音，用于按首字母排序。
 * Works on the GB2312 level-1 characters, which are stored in pinyin order: each one maps to the
 * initial of its pinyin. Other characters are kept as they are.
 */
public class CharacterParser {

    // First GB2312 code of each initial (i, u and v start no syllable); the last value ends the
    // level-1 block.
    private static final int[] CODES = {
            0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC,
            0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9,
            0xD4D1, 0xD7FA};
    private static final char[] LETTERS = "abcdefghjklmnopqrstwxyz".toCharArray();

    private static CharacterParser characterParser = new CharacterParser();

    public static CharacterParser getInstance() {
        return characterParser;
    }

    /**
     * For example "王小明" gives "wxm" and "Tom张" gives "Tomz".
     */
    public String getSelling(String chs) {
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            buffer.append(c < 0x80 ? c : convert(c));
        }
        return buffer.toString();
    }

    private char convert(char c) {
        byte[] bytes;
        try {
            // GBK keeps the GB2312 codes of these characters.
            bytes = String.valueOf(c).getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            return c;
        }
        if (bytes.length != 2) {
            return c;
        }
        int code = (bytes[0] & 0xff) << 8 | (bytes[1] & 0xff);
        for (int i = 0; i < LETTERS.length; i++) {
            if (code >= CODES[i] && code < CODES[i + 1]) {
                return LETTERS[i];
            }
        }
        return c;
    }
}
