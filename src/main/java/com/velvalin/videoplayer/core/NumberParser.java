/*
 * Parses the integer lying between the first and last digit of a string, ignoring any text around
 * it.
 */
package com.velvalin.videoplayer.core;

import com.velvalin.videoplayer.utils.LogUtil;

public class NumberParser {

	public static int parseInt(String numString) throws NumberFormatException {
		int firstNumber = numString.length();
		for (int i = 0; i < numString.length(); i++) {
			if (Character.isDigit(numString.charAt(i))) {
				firstNumber = i;
				break;
			}
		}

		int lastNumber = 0;
		for (int i = numString.length(); i > 0; i--) {
			if (Character.isDigit(numString.charAt(i - 1))) {
				lastNumber = i;
				break;
			}
		}

		// With no digit at all, firstNumber stays at the length and lastNumber at 0. "v42s" parses
		// to 42 and "-5" to 5, while "1x2" fails in Integer.parseInt and is logged, then rethrown.
		if (lastNumber <= firstNumber) {
			throw new NumberFormatException();
		}

		int numInt = 0;
		try {
			numInt = Integer.parseInt(numString
					.substring(firstNumber, lastNumber));
		} catch (NumberFormatException e) {
			LogUtil.error("convertToInt", e.toString());
			throw new NumberFormatException();
		}
		return numInt;
	}
}
