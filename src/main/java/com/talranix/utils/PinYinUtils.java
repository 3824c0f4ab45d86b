/*
 * Splits a string into PinYinDictionary tokens and returns a map holding the full reading under
 * pinYin and the initials under jianPin, both upper-cased; an empty or null token list gives two
 * empty strings.
 */
package com.talranix.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds the full pinyin and the initials (jianPin) of a string
 * from PinYinDictionary tokens.
 */
public class PinYinUtils {
    public static final String PIN_YIN_KEY = "pinYin";
    public static final String JIAN_PIN_KEY = "jianPin";

    public static Map<String, String> getPinYinKeys(String value) {
        ArrayList<PinYinDictionary.PinYinToken> tokens = PinYinDictionary.getInstance().tokenize(value);
        StringBuffer pinYinBuffer = new StringBuffer();
        StringBuffer jianPinBuffer = new StringBuffer();
        if (tokens != null && tokens.size() > 0) {
            for (PinYinDictionary.PinYinToken token : tokens) {
                // type 2: token with a pinyin reading
                if (2 == token.type) {
                    pinYinBuffer.append(token.pinYin);
                    // Only the reading's first letter goes into the initials, so pinYin must be
                    // non-empty for type 2 tokens.
                    jianPinBuffer.append(token.pinYin.substring(0, 1));
                } else {
                    // Other tokens are copied whole into both outputs. Example: a reading "zhong"
                    // followed by the text "ab" gives ZHONGAB and ZAB.
                    pinYinBuffer.append(token.text);
                    jianPinBuffer.append(token.text);

                }
            }
        }
        Map<String, String> result = new HashMap<String, String>();
        result.put(PIN_YIN_KEY, pinYinBuffer.toString().toUpperCase());
        result.put(JIAN_PIN_KEY, jianPinBuffer.toString().toUpperCase());
        return result;
    }
}
