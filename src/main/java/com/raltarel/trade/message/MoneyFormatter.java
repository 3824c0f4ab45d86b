/*
 * Renders money amounts as Chinese financial numerals and inserts thousands separators into digit
 * strings. toChinese rounds to whole cents, then walks the digits from the lowest unit upward,
 * prepending each digit with its unit and collapsing runs of zeros. groupThousands does not depend
 * on it.
 */
package com.raltarel.trade.message;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.math.BigDecimal;

public class MoneyFormatter {
    private static final String[] digitChars = {"零", "壹", "贰", "叁","肆","伍","陆","柒","捌","玖"};
    private static final String[] unitChars ={"分", "角", "元", "拾","佰", "仟","万", "拾","佰", "仟","亿", "拾","佰", "仟", "兆","拾","佰", "仟"};
    private static final String wholeSuffix = "整";
    private static final String negativePrefix = "负";
    private static final String zeroText ="零元整";
    private static final int decimalDigits = 2;

    public static String toChinese(BigDecimal amount){
        StringBuffer result = new StringBuffer();
        int signValue =  amount.signum();
        if (signValue == 0)
        {
            return zeroText;
        }

        // Rounds half-up to cents and drops the sign, e.g. -12.345 becomes 1235; the sign is
        // restored from signValue at the end.
        long abs =  amount.movePointRight(decimalDigits).setScale(0, BigDecimal.ROUND_HALF_UP).abs().longValue();

        long cents = abs % 100L;
        long leftFen;
        int chinaYuan = 0;
        // pos indexes unitChars (0 is 分, 1 is 角, 2 is 元, then upward through the four-digit
        // groups); chinaYuan counts zero digits seen since the last non-zero one.
        int pos=0;

        boolean isZero = false;
        // Trailing zero cent digits are skipped by starting pos higher and dropping them from
        // leftFen. Example 12.30: abs 1230, cents 30, so pos starts at 1, leftFen is 123, and the
        // loop yields 壹拾贰元叁角.
        if (cents <= 0L)
        {
            pos += 2;
            isZero = true;

            leftFen  = abs/100;
        }
        else
        {
            leftFen = abs;
        }

        if (cents > 0L)
        {
            if (cents % 10L <= 0L)
            {
                pos += 1;
                isZero = true;

                leftFen = abs/10;
            }
            else
            {
                leftFen = abs;
            }
        }

        int digitIndex = 0;
        while (leftFen > 0L)
        {
            digitIndex = (int)(leftFen % 10L);
            if (digitIndex > 0)
            {
                // When the lower digits of the 万 or 亿 group were all zero, the zero branch wrote
                // no group unit, so it is added here before the 仟. Example 10000000: zeros fill
                // pos 2 to 8, then the 1 at pos 9 gives 壹仟万元整.
                if ((pos == 9) && (chinaYuan >= 3))
                    result.insert(0, unitChars[6]);
                if ((pos == 13) && (chinaYuan >= 3))
                    result.insert(0, unitChars[10]);
                result.insert(0, unitChars[pos]);
                result.insert(0, digitChars[digitIndex]);
                chinaYuan = 0;
                isZero = false;
            }
            else
            {
                chinaYuan+=1;
                // One 零 stands for a whole run of zeros: it is written only when the digit below
                // was not zero.
                if (!isZero)
                    result.insert(0, digitChars[digitIndex]);
                if (pos == 2)
                {
                    if (leftFen > 0L){
                        result.insert(0, unitChars[pos]);
                    }
                }
                else if (((pos - 2) % 4 == 0) && (leftFen % 1000L > 0L)){
                    result.insert(0, unitChars[pos]);
                }
                isZero = true;
            }
            leftFen /= 10L;
            pos += 1;
        }

        if (signValue == -1){
            result.insert(0, negativePrefix);
        }

        // 整 marks amounts with no cents, e.g. 100 gives 壹佰元整.
        if (cents <= 0L){
            result.append(wholeSuffix);
        }

        return result.toString();
    }

    /**
     * Groups every three characters from the right, e.g. 1234567 becomes 1,234,567; every
     * character, including a sign or decimal point, counts toward a group. A null input ends in
     * the catch and returns null.
     */
    public static String groupThousands(String s){
        try {
            String reversed = new StringBuilder(s).reverse().toString();
            String grouped = "";
            for (int i = 0;i < reversed.length();i++){
                int j = i * 3;
                int k = j + 3;
                if (k > reversed.length()){
                    grouped = grouped + reversed.substring(j, reversed.length());
                    break;
                }
                grouped = grouped + reversed.substring(j, k) + ",";
            }
            // Lengths divisible by three leave a trailing comma before the final reverse, e.g.
            // 123456 becomes 654,321, and that comma is cut here.
            if (grouped.endsWith(",")){
                grouped = grouped.substring(0, grouped.length() - 1);
            }
            s = new StringBuilder(grouped).reverse().toString();
        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
            s = null;
        }
        return s;
    }
}
