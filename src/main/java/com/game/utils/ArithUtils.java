package com.game.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal arithmetic on doubles, so that for example 0.3 - 0.1 gives 0.2 and not
 * 0.19999999999999998.
 */
public class ArithUtils {

	/** Decimal places kept by div. */
	private static final int DEF_DIV_SCALE = 10;

	/** v1 - v2. */
	public static double sub(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.subtract(b2).doubleValue();
	}

	/**
	 * v1 / v2, rounded half-up to 10 decimal places.
	 *
	 * @throws ArithmeticException
	 *             when v2 is 0
	 */
	public static double div(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.divide(b2, DEF_DIV_SCALE, RoundingMode.HALF_UP).doubleValue();
	}
}
