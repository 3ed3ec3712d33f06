package com.ralreno.kubernetes.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Formater {

	/**
	 * A byte count as a plain number three steps up: with step 1024, bytes to GB with two
	 * decimals.
	 */
	public static String convertIntervalSize(Double bytes, int step) {
		return formatDecimalByScale(String.valueOf(bytes / step / step / step), 2);
	}

	/**
	 * An IP, device or interface name made fit for a unit id: each run of characters other than
	 * letters, digits and dots becomes one '_', and none is left at either end.
	 */
	public static String neatenunitid(String id) {
		return id.replaceAll("[^A-Za-z0-9.]+", "_").replaceAll("^_|_$", "");
	}

	public static String getNowTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * A decimal string rounded half up to scale places, without exponent.
	 */
	public static String formatDecimalByScale(String value, int scale) {
		return new BigDecimal(value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
	}
}
