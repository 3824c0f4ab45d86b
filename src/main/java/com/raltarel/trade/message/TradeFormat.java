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

	public static String formatPrice(double paramDouble, String paramString)
    {
        String str = null;
        try
        {
			str = String.format(Locale.CHINA, "%.2f",new Object[] { Double.valueOf(paramDouble) });

            if ("Ag(T+D)".equals(paramString))
            {
                str = str.substring(0, str.indexOf('.'));
            }
        } catch (Exception localException){
        	ThrowableExtension.printStackTrace(localException);
        }

        return TextUtils.isEmpty(str) ? "--" : str;
    }

    public static String formatNonNegative(double paramDouble, String paramString)
    {
        String str = "--";
        if(paramDouble >= 0){
			str = String.format(Locale.CHINA, "%.2f",new Object[] { Double.valueOf(paramDouble) });

            if ("Ag(T+D)".equals(paramString)){
                str =String.valueOf((int)paramDouble);
            }
        }
        return str;
    }

	public static SpannableString applyPriceColor(Context context,String paramString, double paramDouble1, double paramDouble2, TextView paramTextView)
    {
        String str = "--";
		int color = ContextCompat.getColor(context, R.color.trade_text_black);
        if ((paramDouble1 > 0) && (paramDouble2 > 0))
        {
			str =  TradeFormat.formatNonNegative(paramDouble1,paramString);
            if (paramDouble1> paramDouble2)
            {
				color = ContextCompat.getColor(context, R.color.trade_gear_red);
            }
            if (paramDouble1 < paramDouble2)
            {
				color = ContextCompat.getColor(context, R.color.trade_gear_blue);
            }
			paramTextView.setTag(color);
        }
        SpannableString localSpannableString = new SpannableString(str);
		localSpannableString.setSpan(new ForegroundColorSpan(color), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return localSpannableString;
    }

	public static SpannableString formatVolumeSpan(Context context, long paramDouble) {
		String str = "--";
		int color = ContextCompat.getColor(context, R.color.trade_text_black);
		if (paramDouble >= 0) {
			str = "" + paramDouble;
		}

		SpannableString localSpannableString = new SpannableString(str);
		localSpannableString.setSpan(new ForegroundColorSpan(color), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return localSpannableString;
	}
    public static SpannableString applyPriceColorToView(TextView tip, Context context,String paramString, double paramDouble1, double paramDouble2)
    {
        String str = formatPrice(paramDouble1,paramString);
        int color  ;
        if (paramDouble1 <= 0)
        {
            str = "--";
            color = ContextCompat.getColor(context, R.color.trade_text_black);
        }
        else if (paramDouble1 > paramDouble2)
        {
			color = ContextCompat.getColor(context, R.color.trade_gear_red);
		}else if (paramDouble1 < paramDouble2)
        {
            color = ContextCompat.getColor(context, R.color.trade_gear_blue);
        }
        else
        {
			color = ContextCompat.getColor(context, R.color.trade_text_black);
		}
        tip.setTag(color);
        SpannableString localSpannableString = new SpannableString(str);
        localSpannableString.setSpan(new ForegroundColorSpan(color), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return localSpannableString;
    }

    /**
     *
     * @param paramInt length 长度
     * @param paramType   0：数字  1：小字  2：大字    3：字+数   4：首位为字母的字+数   5：去掉横线的UUID
     * @return 随机字符串
     */
    public static String randomString(int paramInt, int paramType)
    {
        StringBuffer localStringBuffer1 = new StringBuffer();
        StringBuffer localStringBuffer2 = null;
        Random localRandom = new SecureRandom();
        switch (paramType)
        {
            default:
                localStringBuffer2 = null;
                break;
            case 0:
                localStringBuffer2 = new StringBuffer("0123456789");
                break;
            case 1:
                localStringBuffer2 = new StringBuffer("abcdefghijklmnopqrstuvwxyz");
                break;
            case 2:
                localStringBuffer2 = new StringBuffer("ABCDEFGHIJKLMNOPQRSTUVWXYZ");
                break;
            case 3:
                localStringBuffer2 = new StringBuffer("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");
                break;
            case 4:
                localStringBuffer2 = new StringBuffer("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789");
                localStringBuffer1.append(localStringBuffer2.charAt(localRandom.nextInt(-10 + localStringBuffer2.length())));
                paramInt--;
                break;
            case 5:{
                String s = UUID.randomUUID().toString();
                localStringBuffer1.append(s.substring(0, 8) + s.substring(9, 13) + s.substring(14, 18) + s.substring(19, 23) + s.substring(24));
            }

        }
        if (paramType != 5)
        {
            int i = localStringBuffer2.length();
            for (int j = 0; j < paramInt; j++){
                int k = localRandom.nextInt(i);
                localStringBuffer1.append(localStringBuffer2.charAt(k));
            }
        }
        return localStringBuffer1.toString();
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
