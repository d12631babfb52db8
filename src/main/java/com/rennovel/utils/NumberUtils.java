/*
 * Turns a delimited string of integers into an int array, scaling each value.
 */
package com.rennovel.utils;

public class NumberUtils {

	/*
	 * String = "1,2,3,7,8,1,23,4,9" => {1,2,3,7,8,1,23,4,9}, each value
	 * multiplied by multipler
	 */
	public static int[] StringToArrayInt(String s, String seperateSign,
			int multipler) {
		// The separator is a regex, so "." or "|" must be escaped, and a non-integer piece throws
		// NumberFormatException.
		String[] temp = s.split(seperateSign);
		int[] result = new int[temp.length];
		for (int i = 0; i < temp.length; i++) {
			result[i] = Integer.parseInt(temp[i]) * multipler;
		}
		return result;
	}

}
