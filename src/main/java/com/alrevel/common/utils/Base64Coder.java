/*
 * Encodes bytes to standard Base64 text with '=' padding and decodes such text back, using two
 * lookup tables filled once by the static initializer. Encoding turns each 3 bytes into 4
 * characters and pads a 1- or 2-byte tail. Decoding first removes whitespace, then requires a
 * length that is a multiple of 4, allows padding only in the last quartet, and returns null for
 * text it rejects.
 */
package com.alrevel.common.utils;

public final class Base64Coder {
    private static final int ASCII_SIZE = 128;
    private static final int BASE64_SIZE = 64;
    private static final int TRIPLET_BITS = 24;
    private static final int BYTE_BITS = 8;
    private static final int WORD_BITS = 16;
    private static final int QUARTET_SIZE = 4;
    private static final int BYTE_MIN = -128;
    private static char PAD_CHAR = '=';
    /**
     * Indexed by ASCII code; holds the 6-bit value of each alphabet character and -1 for
     * everything else, including '='.
     */
    private static byte[] decodeTable = new byte[ASCII_SIZE];
    /**
     * Maps each 6-bit value 0 to 63 to its alphabet character, the inverse of decodeTable.
     */
    private static char[] encodeTable = new char[BASE64_SIZE];

    private static boolean isPadding(char c) {
        return c == PAD_CHAR;
    }

    private static boolean isBase64Char(char c) {
        // The c < 128 test comes first so a non-ASCII char never indexes past the 128-entry table.
        return c < ASCII_SIZE && decodeTable[c] != -1;
    }

    /**
     * null gives null and an empty array gives "". Output length is 4 per started group of 3
     * bytes: 4 bytes are 32 bits, giving 1 full triplet plus 8 leftover bits, so 2 quartets and 8
     * characters.
     */
    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }
        int totalBits = data.length * BYTE_BITS;
        if (totalBits == 0) {
            return "";
        }
        int remainderBits = totalBits % TRIPLET_BITS;
        int tripletCount = totalBits / TRIPLET_BITS;
        int quartetCount = remainderBits != 0 ? tripletCount + 1 : tripletCount;
        char[] output = new char[quartetCount * QUARTET_SIZE];
        int inIndex = 0;
        int outIndex = 0;
        for (int triplet = 0; triplet < tripletCount; triplet++) {
            byte first = data[inIndex++];
            byte second = data[inIndex++];
            byte third = data[inIndex++];
            byte secondLow = (byte) (second & 15);
            byte firstLow = (byte) (first & 3);
            // shift without carrying the sign bit into the result
            byte firstHigh = (byte) ((first & BYTE_MIN) == 0 ? first >> 2 : first >> 2 ^ 192);
            // Example: second = (byte)0xF0 is -16; -16 >> 4 is -1, and -1 ^ 240 cast to byte
            // leaves 0x0F = 15, the unsigned high nibble.
            byte secondHigh = (byte) ((second & BYTE_MIN) == 0 ? second >> 4 : second >> 4 ^ 240);
            byte thirdHigh = (byte) ((third & BYTE_MIN) == 0 ? third >> 6 : third >> 6 ^ 252);
            // Example "Man": 77, 97, 110 give indices 19, 22, 5 and 46, so the output is "TWFu".
            output[outIndex++] = encodeTable[firstHigh];
            output[outIndex++] = encodeTable[secondHigh | firstLow << 4];
            output[outIndex++] = encodeTable[secondLow << 2 | thirdHigh];
            output[outIndex++] = encodeTable[third & 63];
        }
        // One leftover byte gives two characters, the second carrying its low 2 bits shifted up,
        // plus "==", e.g. "M" becomes "TQ==".
        if (remainderBits == 8) {
            byte first = data[inIndex];
            byte firstLow = (byte) (first & 3);
            byte firstHigh = (byte) ((first & BYTE_MIN) == 0 ? first >> 2 : first >> 2 ^ 192);
            output[outIndex++] = encodeTable[firstHigh];
            output[outIndex++] = encodeTable[firstLow << 4];
            output[outIndex++] = PAD_CHAR;
            output[outIndex] = PAD_CHAR;
        } else if (remainderBits == 16) {
            byte first = data[inIndex];
            inIndex++;
            byte second = data[inIndex];
            byte secondLow = (byte) (second & 15);
            byte firstLow = (byte) (first & 3);
            byte firstHigh = (byte) ((first & BYTE_MIN) == 0 ? first >> 2 : first >> 2 ^ 192);
            byte secondHigh = (byte) ((second & BYTE_MIN) == 0 ? second >> 4 : second >> 4 ^ 240);
            output[outIndex++] = encodeTable[firstHigh];
            output[outIndex++] = encodeTable[secondHigh | firstLow << 4];
            output[outIndex++] = encodeTable[secondLow << 2];
            output[outIndex] = PAD_CHAR;
        }
        return new String(output);
    }

    /**
     * null gives null, a length that is not a multiple of 4 gives null, and empty or
     * whitespace-only text gives an empty array.
     */
    public static byte[] decode(String encoded) {
        if (encoded == null) {
            return null;
        }
        char[] chars = encoded.toCharArray();
        // Whitespace is squeezed out of the array in place; only the first length chars are
        // meaningful afterwards.
        int length = stripWhitespace(chars);
        if (length % QUARTET_SIZE != 0) {
            return null;
        }
        int quartetCount = length / QUARTET_SIZE;
        if (quartetCount == 0) {
            return new byte[0];
        }
        // Sized for full quartets; when the last quartet is padded, a shorter copy is returned
        // instead.
        byte[] output = new byte[quartetCount * 3];
        int quartet = 0;
        int charIndex = 0;
        int outIndex = 0;
        // Every quartet but the last must be four alphabet characters, so an '=' here returns
        // null.
        for (; quartet < quartetCount - 1; quartet++) {
            char c1 = chars[charIndex++];
            if (!isBase64Char(c1)) {
                return null;
            }
            char c2 = chars[charIndex++];
            if (!isBase64Char(c2)) {
                return null;
            }
            char c3 = chars[charIndex++];
            if (!isBase64Char(c3)) {
                return null;
            }
            char c4 = chars[charIndex++];
            if (!isBase64Char(c4)) {
                return null;
            }
            byte v1 = decodeTable[c1];
            byte v2 = decodeTable[c2];
            byte v3 = decodeTable[c3];
            byte v4 = decodeTable[c4];
            output[outIndex++] = (byte) (v1 << 2 | v2 >> 4);
            // & binds looser than >>, so v3 >> 2 & 15 is (v3 >> 2) & 15, the top 4 of v3's 6 bits.
            output[outIndex++] = (byte) ((v2 & 15) << 4 | v3 >> 2 & 15);
            output[outIndex++] = (byte) (v3 << 6 | v4);
        }

        // last quartet may carry padding
        char c1 = chars[charIndex++];
        if (!isBase64Char(c1)) {
            return null;
        }
        char c2 = chars[charIndex++];
        if (!isBase64Char(c2)) {
            return null;
        }
        byte v1 = decodeTable[c1];
        byte v2 = decodeTable[c2];
        char c3 = chars[charIndex++];
        char c4 = chars[charIndex];
        // A last quartet with no padding fills the buffer exactly, so it is returned as allocated.
        if (isBase64Char(c3) && isBase64Char(c4)) {
            byte v3 = decodeTable[c3];
            byte v4 = decodeTable[c4];
            output[outIndex++] = (byte) (v1 << 2 | v2 >> 4);
            output[outIndex++] = (byte) ((v2 & 15) << 4 | v3 >> 2 & 15);
            output[outIndex] = (byte) (v4 | v3 << 6);
            return output;
        }
        // "xx==" carries one byte. The low 4 bits of v2 would belong to a missing byte and must be
        // zero, e.g. "TQ==" decodes to 77 while "TR==" is rejected.
        if (isPadding(c3) && isPadding(c4)) {
            if ((v2 & 15) != 0) {
                return null;
            }
            // copied equals outIndex here, so result[outIndex] is the first byte after the full
            // quartets.
            int copied = quartet * 3;
            byte[] result = new byte[copied + 1];
            System.arraycopy(output, 0, result, 0, copied);
            result[outIndex] = (byte) (v1 << 2 | v2 >> 4);
            return result;
        }
        // "xxx=" carries two bytes; the low 2 bits of v3 must be zero for the same reason.
        if (!isPadding(c3) && isPadding(c4)) {
            byte v3 = decodeTable[c3];
            if ((v3 & 3) != 0) {
                return null;
            }
            int copied = quartet * 3;
            byte[] result = new byte[copied + 2];
            System.arraycopy(output, 0, result, 0, copied);
            result[outIndex] = (byte) (v1 << 2 | v2 >> 4);
            result[outIndex + 1] = (byte) (v3 >> 2 & 15 | (v2 & 15) << 4);
            return result;
        }
        // Any other mix, such as "xx=x", returns null.
        return null;
    }

    /**
     * Only space, CR, LF and tab are removed.
     */
    private static int stripWhitespace(char[] data) {
        if (data == null) {
            return 0;
        }
        int length = data.length;
        int newSize = 0;
        for (int index = 0; index < length; index++) {
            if (!isWhitespace(data[index])) {
                data[newSize++] = data[index];
            }
        }
        return newSize;
    }

    private static boolean isWhitespace(char c) {
        return c == ' ' || c == '\r' || c == '\n' || c == '\t';
    }

    static {
        // Marks every ASCII code invalid, then gives uppercase letters 0–25, lowercase 26–51,
        // digits 52–61, '+' 62 and '/' 63. encodeTable gets the same mapping in reverse.
        int index;
        for (index = 0; index < ASCII_SIZE; ++index) {
            decodeTable[index] = -1;
        }

        for (index = 90; index >= 65; --index) {
            decodeTable[index] = (byte) (index - 65);
        }

        for (index = 122; index >= 97; --index) {
            decodeTable[index] = (byte) (26 + index - 97);
        }

        for (index = 57; index >= 48; --index) {
            decodeTable[index] = (byte) (52 + index - 48);
        }

        decodeTable[43] = 62;
        decodeTable[47] = 63;

        for (index = 0; index <= 25; ++index) {
            encodeTable[index] = (char) (65 + index);
        }

        index = 26;
        int offset = 0;

        while (index <= 51) {
            encodeTable[index] = (char) (97 + offset);
            ++index;
            ++offset;
        }

        index = 52;
        offset = 0;

        while (index <= 61) {
            encodeTable[index] = (char) (48 + offset);
            ++index;
            ++offset;
        }

        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }
}
