/*
 * Turns a string into a list of tokens by looking up each char with pinyin4j under one shared
 * format, toneless, with ü written as v.
 */
package com.talranix.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;

/** Splits a string into pinyin tokens, one per Chinese character, and text tokens for the runs between them. */
public class PinYinDictionary {
    public static final int TEXT = 1, PINYIN = 2;
    private static final PinYinDictionary instance = new PinYinDictionary();
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    public static class PinYinToken {
        public int type;
        public String text, pinYin;

        PinYinToken(int type, String text, String pinYin) {
            this.type = type;
            this.text = text;
            this.pinYin = pinYin;
        }
    }

    private PinYinDictionary() {
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static PinYinDictionary getInstance() {
        return instance;
    }

    /** The first reading of a character with several; null for null input. */
    public ArrayList<PinYinToken> tokenize(String value) {
        // Empty input gives an empty list.
        if (value == null) return null;
        ArrayList<PinYinToken> tokens = new ArrayList<PinYinToken>();
        StringBuilder text = new StringBuilder();
        // Iterates UTF-16 units, so both halves of a surrogate pair find no reading and stay
        // together in the text run.
        for (char c : value.toCharArray()) {
            String[] readings = null;
            try {
                // A format exception leaves readings null, so the char is treated as plain text.
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination ignored) {
            }
            if (readings == null || readings.length == 0) {
                text.append(c);
                continue;
            }
            // Flushes the pending run before the pinyin token to keep input order. Example: "A股B"
            // gives TEXT "A", PINYIN "股" with "gu", then TEXT "B".
            if (text.length() > 0) {
                tokens.add(new PinYinToken(TEXT, text.toString(), null));
                text.setLength(0);
            }
            tokens.add(new PinYinToken(PINYIN, String.valueOf(c), readings[0]));
        }
        // The trailing run has no following Chinese char to flush it.
        if (text.length() > 0) tokens.add(new PinYinToken(TEXT, text.toString(), null));
        return tokens;
    }
}
