/*
 * Static helpers for quote display: they choose a rise, fall or flat colour by comparing a price
 * with a reference, format numbers into Chinese units, fixed or signed decimals and percentages,
 * parse loose objects with fallbacks, and wrap text in coloured spans. Colours come either from
 * resource ids stored by intQuoteColor or from the application dataManager's priceColors, which
 * the span builders use.
 */
package com.raltarel.core.quote;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.raltarel.RaltaRelApplication;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

//行情数值格式化与涨跌颜色
public class QuoteUtils
{
	/**
	 * Resource ids, all 0 until intQuoteColor is called; getQuoteTextColorId returns them as they
	 * are.
	 */
	public static int color_red_id ;
	public static int color_green_id ;
	public static int color_grey_id ;
	
	public static void intQuoteColor(int red,int green,int grey)
	{
		color_red_id = red;
		color_green_id = green;
		color_grey_id = grey;
	}
	public static int getQuoteTextColorId(double price1, double price2)
    {
        if (price1>price2)
        {
            return color_red_id;
        }

        if (price1<price2) {

            return color_green_id;
        }
        return color_grey_id;

    }

    public static int getQuoteTextColor(Context context, double price1, double price2)
    {
    	// Resolves the chosen id through the context's resources, so intQuoteColor must have
    	// stored valid colour ids first.
    	return context.getResources().getColor(getQuoteTextColorId(price1, price2));

    }


	//数字转换  大于万, 万为单位, 大于亿, 亿为单位
	public static String formatZhNum(long number) {

		// Truncates rather than rounds: 123456789 gives "1.2亿", 15000 gives "1.5万" and 10500 gives
		// "1万" because its tenths digit is 0; numbers below 10000, negatives included, are
		// returned unchanged.
		long oneYi  =  number / 100000000;
		long oneYiIng = (number % 100000000) / 10000000;

		long oneWan  =  number / 10000;
		long oneWanIng = (number % 10000) / 1000;

		if (oneYi > 0) {
			if (oneYiIng > 0) {
				return oneYi + "." + oneYiIng + "亿";
			}
    		return oneYi + "亿";
    	}

		if (oneWan > 0) {
			if (oneWanIng > 0) {
				return oneWan + "." + oneWanIng + "万";
			}
			return oneWan + "万";
    	}

		return number + "";
	}


	/**
	 *  保留两位小数
	 *  例如 : 2.99
	 */
	public static String formatTwoDecimal(double val) {
		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		String string = decimalFormat.format(val);
		return string;
	}

	/**
	 *  保留 [decimalNum] 位小数
	 *  例如 : 2.991
	 */
	public static double formatDecimal(double val, int decimalNum) {
		// Builds "0" plus a point and decimalNum zeros, e.g. "0.000" for 3; US symbols keep the
		// point so Double.parseDouble can read the text, and any failure returns 0.
		StringBuilder rs = new StringBuilder("0");
		for (int i = 0; i < decimalNum; i++) {
			if (i == 0) {
				rs.append(".");
			}
			rs.append("0");
		}
		//格式化出错时返回0
		double result=0;
		try{
			DecimalFormat decimalFormat = new DecimalFormat(rs.toString(), new DecimalFormatSymbols(Locale.US));
			result=Double.parseDouble(decimalFormat.format(val));
		}catch (Exception e){

		}
		return result;
	}
	public static String formatDecimalString(double val, String decimal) {
		DecimalFormat decimalFormat = new DecimalFormat(decimal);
		String string = decimalFormat.format(val);
		return string;
	}
	public static String formatSignDecimalString(double val, int decimalNum){

		String result="";
		try{
			// Rounds through formatDecimal first, then prints with an explicit sign: 1.234 at 2
			// digits gives "+1.23", -1.234 gives "-1.23"; a format that throws yields an empty
			// string.
			result=String.format("%+."+decimalNum+"f", formatDecimal(val,decimalNum));
		}catch (Exception e){

		}
		return result;
	}
	public static String formatDecimalString2(double val, int decimalNum){
		String result="";
		try{
			result=String.format("%."+decimalNum+"f", formatDecimal(val,decimalNum));
		}catch (Exception e){

		}
		return result;
	}
	/**
	 *  保留 [decimalNum] 位小数
	 *  例如 : 2.991
	 */
	public static String formatDecimalString(double val, int decimalNum) {
		StringBuilder rs= new StringBuilder("0");
		for (int i = 0; i < decimalNum; i++) {
			if (i == 0) {
				rs.append(".");
			}
			rs.append("0");
		}
		// Unlike formatDecimal this uses the default locale's symbols and returns the text, not a
		// double.
		DecimalFormat decimalFormat = new DecimalFormat(rs.toString());
		return decimalFormat.format(val);
	}
	/**
	 * 百分比计算
	 */
	public static String calcPercentTwoDecimal(double num,double num2){
		// A num2 of 0 gives an infinite or NaN value instead of an exception.
		return new DecimalFormat("0.00").format(100.0 * num / num2);
	}

	/**
	 *  Java中double四舍五入
	 * @param scale 保留小数位
	 */
	public static double roundHalfUp(double v, int scale){
		// The BigDecimal is built from the exact binary value of v, so a value stored just under a
		// half, such as 2.675, rounds down to 2.67.
		BigDecimal b = new BigDecimal(v);
		BigDecimal one = b.setScale(scale,BigDecimal.ROUND_HALF_UP);
		return one.doubleValue();
	}

	public static boolean isEmpty(String str){
		if (str == null || str.length() == 0 || "".equals(str)) {
			return true;
		}
		return false;
	}
	public static String valueOf(Object o){
		if (o == null) {
			return "";
		}
		return String.valueOf(o);
	}
	public static String parseString(Object o){
		String content = valueOf(o);
		if(isEmpty(content)){
			content = "--";
		}
		return content;
	}



	public static double parseDouble(Object o){
		String doubleStr = valueOf(o);
		double doubleValue = 0.0;
		// Null, empty or unparsable input falls back to 0; parseInteger and parseLong follow the
		// same rule.
		if (!isEmpty(doubleStr)) {
			try {
				doubleValue = Double.parseDouble(doubleStr);
			} catch (Exception e) {

			}
		}
		return doubleValue;
	}

	public static int parseInteger(Object o){
		String intStr = valueOf(o);
		int intValue = 0;
		if (!isEmpty(intStr)) {
			try {
				intValue = Integer.parseInt(intStr);
			} catch (Exception e) {
				
			}
		}
		
		return intValue;
	}
	
	public static long parseLong(Object o){
		String longStr = valueOf(o);
		long longValue = 0;
		if (!isEmpty(longStr)) {
			try {
				longValue = Long.parseLong(longStr);
			} catch (Exception e) {
				
			}
		}
		
		return longValue;
	}

	public static boolean parseBoolean(Object o){
		String booleanStr = valueOf(o);
		boolean booleanValue = false;
		if (!isEmpty(booleanStr)) {
			try {
				booleanValue = Boolean.parseBoolean(booleanStr);
			} catch (Exception e) {

			}
		}

		return booleanValue;
	}

	/**
	 * 百分比计算
	 */
	public static double calcPercent(double num1,double num2){
		double result=0;
		result=100.0 * num1 / num2;

		return result;
	}

	/** Theme colour of price against ref: rise, fall or flat. */
	private static int priceColor(double price, double ref) {
		// Index 0 is the rise colour, 1 the fall colour and 2 the flat colour; the array must hold
		// at least three entries.
		int[] c = RaltaRelApplication.dataManager.priceColors;
		return price > ref ? c[0] : price < ref ? c[1] : c[2];
	}

	public static SpannableString buildSpan(String text, int style, int color) {
		// A null text becomes an empty span; both spans cover the whole text, and a style of 0 is
		// normal weight.
		SpannableString span = new SpannableString(text == null ? "" : text);
		span.setSpan(new StyleSpan(style), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new ForegroundColorSpan(color), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}

	/** A price coloured by its move against ref; no price (0 or less) shows "--". */
	public static SpannableString formatColorPrice(Context context, double price, double ref, int digits, boolean showSign) {
		if (price <= 0) {
			// priceColor(0, 0) compares equal values, so the placeholder takes the flat colour.
			return buildSpan("--", 0, priceColor(0, 0));
		}
		String text = showSign ? formatSignDecimalString(price, digits) : formatDecimalString2(price, digits);
		return buildSpan(text, 0, priceColor(price, ref));
	}

	/** Change and change percent of price against ref, coloured by their sign. */
	public static List<SpannableString> formatChange(Context context, double price, double ref, boolean showSign, int digits) {
		List<SpannableString> list = new ArrayList<>();
		// If either price or ref is 0 or less, both entries are "--" in the flat colour; this also
		// keeps a ref of 0 out of the percent division.
		if (price <= 0 || ref <= 0) {
			list.add(buildSpan("--", 0, priceColor(0, 0)));
			list.add(buildSpan("--", 0, priceColor(0, 0)));
			return list;
		}
		double change = price - ref;
		int color = priceColor(price, ref);
		list.add(buildSpan(showSign ? formatSignDecimalString(change, digits) : formatDecimalString2(change, digits), 0, color));
		// Example: price 10.5, ref 10, signed, 2 digits gives "+0.50" and "+5.00%", both in the
		// rise colour; the percent always uses 2 digits.
		double pct = calcPercent(change, ref);
		list.add(buildSpan((showSign ? formatSignDecimalString(pct, 2) : formatDecimalString2(pct, 2)) + "%", 0, color));
		return list;
	}
}
