/*
 * Formats trade prices and volumes for display, colours prices against a reference, and supplies
 * random strings and IPv4 conversions. Prices for the code Ag(T+D) are shown without decimals. The
 * span builders share one rule: red above the reference, blue below, black when equal or when no
 * valid price exists, with the chosen colour also stored as the TextView's tag.
 */
package com.raltarel.trade.message;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.dormelia.jindashi.R;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

public class TradeFormat {
	private static final String TAG = "h";

	public static String formatPrice(double price, String code)
    {
        String str = null;
        try
        {
			// Locale.CHINA keeps '.' as the decimal separator, which the substring below relies
			// on.
			str = String.format(Locale.CHINA, "%.2f",price);

            if ("Ag(T+D)".equals(code))
            {
                // Cuts the already-rounded text at the point, so 4123.996 prints as 4124.
                str = str.substring(0, str.indexOf('.'));
            }
        } catch (Exception e){
        	ThrowableExtension.printStackTrace(e);
        }

        // str stays empty only if an exception occurs before it is set, which gives --.
        return TextUtils.isEmpty(str) ? "--" : str;
    }

    public static String formatNonNegative(double price, String code)
    {
        String str = "--";
        // Negative prices and NaN show --.
        if(price >= 0){
			str = String.format(Locale.CHINA, "%.2f",price);

            if ("Ag(T+D)".equals(code)){
                // Truncates the raw value instead, so 4123.996 shows 4123 here but 4124 in
                // formatPrice.
                str =String.valueOf((int)price);
            }
        }
        return str;
    }

	public static SpannableString applyPriceColor(Context context,String code, double price, double referencePrice, TextView textView)
    {
        String str = "--";
		int color = ContextCompat.getColor(context, R.color.trade_text_black);
        // Both values must be positive; otherwise the text is -- in black and the tag is left
        // untouched.
        if ((price > 0) && (referencePrice > 0))
        {
			str =  TradeFormat.formatNonNegative(price,code);
            if (price> referencePrice)
            {
				color = ContextCompat.getColor(context, R.color.trade_gear_red);
            }
            if (price < referencePrice)
            {
				color = ContextCompat.getColor(context, R.color.trade_gear_blue);
            }
			textView.setTag(color);
        }
        SpannableString spannable = new SpannableString(str);
		spannable.setSpan(new ForegroundColorSpan(color), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

	public static SpannableString formatVolumeSpan(Context context, long volume) {
		String str = "--";
		int color = ContextCompat.getColor(context, R.color.trade_text_black);
		if (volume >= 0) {
			// Negative volumes show --; zero shows as 0.
			str = "" + volume;
		}

		SpannableString spannable = new SpannableString(str);
		spannable.setSpan(new ForegroundColorSpan(color), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannable;
	}
    public static SpannableString applyPriceColorToView(TextView tip, Context context,String code, double price, double referencePrice)
    {
        String str = formatPrice(price,code);
        int color  ;
        // Unlike applyPriceColor, the reference is never checked for validity: with a reference of
        // 0 any positive price turns red. The tag is always set, even for --.
        if (price <= 0)
        {
            str = "--";
            color = ContextCompat.getColor(context, R.color.trade_text_black);
        }
        else if (price > referencePrice)
        {
			color = ContextCompat.getColor(context, R.color.trade_gear_red);
		}else if (price < referencePrice)
        {
            color = ContextCompat.getColor(context, R.color.trade_gear_blue);
        }
        else
        {
			color = ContextCompat.getColor(context, R.color.trade_text_black);
		}
        tip.setTag(color);
        SpannableString spannable = new SpannableString(str);
        spannable.setSpan(new ForegroundColorSpan(color), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     *
     * @param length length 长度
     * @param type   0：数字  1：小字  2：大字    3：字+数   4：首位为字母的字+数   5：去掉横线的UUID
     * @return 随机字符串
     */
    public static String randomString(int length, int type)
    {
        StringBuffer result = new StringBuffer();
        StringBuffer chars = null;
        Random random = new SecureRandom();
        switch (type)
        {
            default:
                chars = null;
                break;
            case 0:
                chars = new StringBuffer("0123456789");
                break;
            case 1:
                chars = new StringBuffer("abcdefghijklmnopqrstuvwxyz");
                break;
            case 2:
                chars = new StringBuffer("ABCDEFGHIJKLMNOPQRSTUVWXYZ");
                break;
            case 3:
                chars = new StringBuffer("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");
                break;
            case 4:
                chars = new StringBuffer("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789");
                // The pool ends with ten digits, so nextInt(length - 10) picks among the 52
                // letters only; length is then reduced to keep the total, though a length of 0
                // still yields one letter.
                result.append(chars.charAt(random.nextInt(-10 + chars.length())));
                length--;
                break;
            case 5:{
                String s = UUID.randomUUID().toString();
                // Ignores length and always gives the 32 hex characters of a random UUID with its
                // four hyphens removed.
                result.append(s.substring(0, 8) + s.substring(9, 13) + s.substring(14, 18) + s.substring(19, 23) + s.substring(24));
            }

        }
        if (type != 5)
        {
            int i = chars.length();
            for (int j = 0; j < length; j++){
                int k = random.nextInt(i);
                result.append(chars.charAt(k));
            }
        }
        return result.toString();
    }

    public static long ipToLong(String s){
        try {
            long[] l = new long[4];
            int i = s.indexOf(".");
            int j = s.indexOf(".", i+1);
            int k = s.indexOf(".", j+1);
            l[0] = Long.parseLong(s.substring(0, i));
            l[1] = Long.parseLong(s.substring(i+1, j));
            l[2] = Long.parseLong(s.substring(j+1, k));
            l[3] = Long.parseLong(s.substring(k+1));
            return (l[0]<<24)+(l[1]<<16)+(l[2]<<8)+l[3];
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return 0;
        }
    }

    /**
     * Reverses ipToLong, e.g. 3232235786 gives 192.168.1.10. The first part is unmasked, so only
     * values from 0 to 4294967295 map back to four octets.
     */
    public static String longToIp(long ip) {
        StringBuffer sb = new StringBuffer("");
        sb.append(String.valueOf((ip >>>24)));
        sb.append(".");
        sb.append(String.valueOf((ip & 0x00FFFFFF) >>>16));
        sb.append(".");
        sb.append(String.valueOf((ip & 0x0000FFFF) >>>8));
        sb.append(".");
        sb.append(String.valueOf((ip & 0x000000FF)));
        return sb.toString();
    }
}
