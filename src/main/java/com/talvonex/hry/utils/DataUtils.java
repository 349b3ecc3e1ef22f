/*
 * Static helpers that turn numeric strings into display text: a level-to-count table, Chinese
 * numerals for 0 to 5, trimming and rounding of decimals, and thousands grouping. getCurDate and
 * getCurDataBywan parse the input to a Double and expand scientific notation through
 * getRealNumOfScientificNotation. They round with DecimalFormat when needed and finish with
 * getNumToString for comma grouping. The public helpers catch exceptions and fall back to the
 * input unchanged, to "0" or to a default.
 */
package com.talvonex.hry.utils;

import android.text.TextUtils;
import android.util.Log;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public   class DataUtils {

	/**
	 * 按等级返回对应的数值，默认 15
	 * @param level
	 * @return
	 */
	public static int getDateByLevel(String level) {
		Log.e("CountDownTimer", "--= level" + level);
		// Levels 0 to 2, any other number, and any empty or non-numeric level all give 15; e.g.
		// "3" gives 10, "5" gives 1 and "7" stays 15.
		int date = 15;
		if (!TextUtils.isEmpty(level)) {
			try {
				int lvdate = new Integer(level);
				switch (lvdate) {
					case 0:
					case 1:
					case 2: {
						date = 15;
						break;
					}
					case 3: {
						date = 10;
						break;
					}
					case 4: {
						date = 5;
						break;
					}
					case 5: {
						date = 1;
						break;
					}
				}
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
		Log.e("CountDownTimer", "--= date" + date);
		return date;
	}

	/**
	 * 转为普通数字，四舍五入保留至四位小数并去掉多余的零
	 */
	public static String getPutongNum(String num) {
		try {

			BigDecimal bd1 = new BigDecimal(num);

			System.out.println(bd1.toPlainString());
			System.out.println(bd1.setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString());
			// Rounds half up to four places before stripping; "1.23456" becomes "1.2346", and
			// "2.50000" becomes "2.5000" and then "2.5".
			num = bd1.setScale(4, BigDecimal.ROUND_HALF_UP)
					.toPlainString();
			// Stripping runs only when there is a dot, so an integer such as "100" keeps its
			// zeros.
			if (num.indexOf(".") > 0) {

				//正则表达
				num = num.replaceAll("0+?$", "");//去掉后面无用的零
				num = num.replaceAll("[.]$", "");//如小数点后面全是零则去掉小数点
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		// If the string does not parse, the original text is returned.
		return num;
	}

	public static String getHanziNum(String num) {
		// Starts from the input, so values outside 0 to 5 and strings that do not parse come back
		// as given.
		String numHanzi = num;
		try {
			int numInt = new Integer(num);
			switch (numInt) {

				case 0:
					numHanzi = "零";
					break;
				case 1:
					numHanzi = "一";
					break;
				case 2:
					numHanzi = "二";
					break;
				case 3:
					numHanzi = "三";
					break;
				case 4:
					numHanzi = "四";
					break;
				case 5:
					numHanzi = "五";
					break;
			}
		} catch (Exception e) {

		}
		return numHanzi + "";
	}
	public static String getHanziNum(int numInt) {
		// Numbers outside 0 to 5 come back as their decimal digits.
		String numHanzi = numInt + "";
		try {

			switch (numInt) {

				case 0:
					numHanzi = "零";
					break;
				case 1:
					numHanzi = "一";
					break;
				case 2:
					numHanzi = "二";
					break;
				case 3:
					numHanzi = "三";
					break;
				case 4:
					numHanzi = "四";
					break;
				case 5:
					numHanzi = "五";
					break;
			}
		} catch (Exception e) {

		}
		return numHanzi + "";
	}

	/**
	 * 格式化数字，去掉多余的零，最多保留四位小数
	 * @param num
	 * @return
	 */
	public static String getDoubleNum(String num) {
		String s = num;
		try {
			// A null input yields "0" instead of an exception.
			if (null == num) {
				s = "0";
			} else {
				if (s.indexOf(".") > 0) {

					//正则表达
					s = s.replaceAll("0+?$", "");//去掉后面无用的零
					s = s.replaceAll("[.]$", "");//如小数点后面全是零则去掉小数点
				}
				if (s.indexOf(".") > 0) {
					if (s.length() - s.indexOf(".") - 1 > 4) { //超过四位小数，截取至四位小数
						// Formats the original input with truncation, not rounding, so "1.234567"
						// gives "1.2345"; the fixed pattern always writes four decimal places.
						DecimalFormat df = new DecimalFormat("0.0000");
						df.setRoundingMode(RoundingMode.DOWN);
						s = df.format(new Double(num));
					}
                }

			}
		} catch (Exception e) {
			e.printStackTrace();
			return num;
		}
		return s;
	}

	/**
	 *  最多保留 num 位小数
	 * @param strs
	 * @param num
	 * @return
	 */
	public static String geFormateDate(String strs, int num) {
		Log.e("getCurDate", "geFormateDate strs=" + strs);
		try {
			// Uses the default locale's NumberFormat, which rounds half-even; with num 2,
			// "3.14159" gives "3.14".
			NumberFormat nf = NumberFormat.getInstance();
			//是否以逗号隔开, 默认true以逗号隔开,如[123,456,789.128]
			nf.setGroupingUsed(false);
			//设置数值的小数部分允许的最大位数
			nf.setMaximumFractionDigits(num);
			double value = new Double(strs);
			Log.e("getCurDate", "geFormateDate nf.format(strs)=" + nf.format(value));
			strs = nf.format(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strs;
	}

	/**
	 * 超过 1000 万时以"万"为单位取整显示，否则按 num 位小数格式化并加千分位
	 * @param str  数字
	 * @param num  保留的小数位数
	 * @return  格式化后的字符串，出错时为 "0"
	 */

	public static String getCurDataBywan(String str, int num) {
		String s = "0";
		try {
			Log.e("aaacccbbb", "strs=" + str);
			Double dnum = new Double(str);
			// Values strictly above ten million are divided by 10,000 and truncated, so 12,345,678
			// becomes 1234.5678 and then "1234万"; exactly 10,000,000 takes the decimal branch.
			if (dnum > 10000000) {
				dnum = dnum / 10000.0;
				s = dnum.intValue() + "万";

			}else {
				String strdnum = dnum.toString();
			Log.e("aaacccbbb", "strdnum=" + strdnum);
			if (strdnum.contains("E")) {
				strdnum = getRealNumOfScientificNotation(strdnum);
				Log.e("aaacccbbb", "E strdnum=" + strdnum);
			}
			Log.e("aaacccbbb", "dnum=" + dnum);
			if (strdnum.contains(".")) {
				int dotIndex = strdnum.indexOf(".");
				// If the value already has fewer decimals than num, it is only grouped; "3.5" with
				// num 2 stays "3.5".
				if (num > strdnum.length() - 1 - dotIndex) {
					s = getNumToString(strdnum);
				} else {
					// Builds a pattern with num zeros after the point; num 2 gives "0.00" and num
					// 0 gives "0".
					String dotstr = num > 0 ? "0." : "0";
					for (int i = 0; i < num; i++) {
						dotstr = dotstr + "0";
					}

					//按 num 位小数格式化
					s = getNumToString(new DecimalFormat(dotstr).format(dnum));
				}
				} else {
				s = getNumToString(strdnum);
			}

			}

		} catch (Exception e) {

		}
		return s;
	}
	/**
	 * 按 num 位小数格式化并加千分位
	 * str  数字
	 * num  保留的小数位数
	 * @return  格式化后的字符串，出错时为 "0"
	 */

	public static String getCurDate(String str, int num) {
		// Same rules as the non-万 branch of getCurDataBywan; any parse error returns "0".
		String s = "0";
		try {
			Log.e("aaacccbbb", "strs=" + str);
			Double dnum = new Double(str);
			String strdnum = dnum.toString();
			Log.e("aaacccbbb", "strdnum=" + strdnum);
			// Double.toString switches to E notation for large and tiny magnitudes, so the digits
			// are expanded before the decimals are counted.
			if (strdnum.contains("E")) {
				strdnum = getRealNumOfScientificNotation(strdnum);
				Log.e("aaacccbbb", "E strdnum=" + strdnum);
			}
			Log.e("aaacccbbb", "dnum=" + dnum);
			if (strdnum.contains(".")) {
				int dotIndex = strdnum.indexOf(".");
				if (num > strdnum.length() - 1 - dotIndex) {
					s = getNumToString(strdnum);
				} else {
					String dotstr = num > 0 ? "0." : "0";
					for (int i = 0; i < num; i++) {
						dotstr = dotstr + "0";
					}

					//按 num 位小数格式化
					s = getNumToString(new DecimalFormat(dotstr).format(dnum));
				}
			} else {
				// Expanded large values such as "12300000" have no dot and go straight to
				// grouping.
				s = getNumToString(strdnum);
			}
		} catch (Exception e) {

		}
		return s;
	}


	// 整数部分每三位插入逗号
	private static String getNumToString(String num) {
		Log.e("aaacccbbb", "num=" + num);
		try {
			StringBuffer sb = new StringBuffer(num);

			int numlenth;
			if (num.contains(".")) {
				// Only the integer part, up to the dot, is grouped.
				numlenth = num.indexOf(".");
			} else {
				numlenth = num.length();
			}
			int start = num.startsWith("-") ? 1 : 0;
			if (numlenth - start > 3) {

				// Inserts from right to left so earlier positions stay valid; "1234567.89" gets
				// commas at 4 then 1, giving "1,234,567.89", and no comma follows a leading minus.
				for (int i = numlenth - 3; i > start; i -= 3) {
					sb.insert(i, ",");
				}
				num = sb.toString();
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return num;

	}

	// 把科学计数法的字符串（如 1.23E7）展开为普通数字字符串
	private static String getRealNumOfScientificNotation(String doubleStr) {

		// Expects a mantissa with a dot before E, as Double.toString produces, and splits out the
		// integer part, the fraction digits and the exponent.
		int indexOfE = doubleStr.indexOf('E');
		int indexOfPoint = doubleStr.indexOf('.');
		BigInteger zs = new BigInteger(doubleStr.substring(0, indexOfPoint));
		BigInteger xs = new BigInteger(doubleStr.substring(indexOfPoint + BigInteger.ONE.intValue(), indexOfE));
		// 小数部分按原样保留，避免丢失前导零
		String xsDigits = doubleStr.substring(indexOfPoint + BigInteger.ONE.intValue(), indexOfE);
		Log.e("aaacccbbb", "E indexOfE=" + indexOfE);
		Log.e("aaacccbbb", "E indexOfPoint=" + indexOfPoint);
		Log.e("aaacccbbb", "E zs=" + zs);
		Log.e("aaacccbbb", "E xs=" + xs);

		int pow = Integer.valueOf(doubleStr.substring(indexOfE + BigInteger.ONE.intValue()));
		Log.e("aaacccbbb", "E pow=" + pow);
		StringBuffer buffer = new StringBuffer();
		String s;
		if (pow < 0) {
			// For a negative exponent, writes -pow zeros, turns the first into "0.", then appends
			// all mantissa digits; "1.23E-5" gives "0.0000123".
			for (int i = 0; i < -pow; i++) {
				buffer.append(0);
			}
			buffer.insert(BigInteger.ONE.intValue(), ".");
			buffer.append(zs.toString()).append(xsDigits);
			s = buffer.toString();
		} else {
			Log.e("aaacccbbb", "E xs=" + xs);
			Log.e("aaacccbbb", "E xs.toByteArray()=" + xs.toByteArray());
			int xsLen = xsDigits.length();

			Log.e("aaacccbbb", "E xsLen=" + xsLen);
			// Compares the exponent with the count of fraction digits; 1.23E7 has 2 digits and pow
			// 7, so five zeros are padded to give "12300000".
			int needFill0 = pow - xsLen;
			Log.e("aaacccbbb", "E needFill0=" + needFill0);
			// When the exponent is smaller, the dot moves inside the fraction digits; "1.2345E2"
			// gives "23.45" and then "123.45".
			if(needFill0 < 0){
				buffer.append(xsDigits);
				Log.e("aaacccbbb", "E 1=" + buffer.toString());
				buffer.insert(pow,".");
				Log.e("aaacccbbb", "E 2=" + buffer.toString());
				buffer.insert(0,zs);
				Log.e("aaacccbbb", "E 3=" + buffer.toString());
				s = buffer.toString();
				Log.e("aaacccbbb", "E 4=" + buffer.toString());
			}else{
				for (int i = 0; i < needFill0; i++) {
					buffer.append(0);
				}
				buffer.insert(0, xsDigits);
				buffer.insert(0, zs);
				s = buffer.toString();
			}


		}

		return s;
	}
}
