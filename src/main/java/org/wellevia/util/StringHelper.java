package org.wellevia.util;

/**
 * String helpers shared by the DDL builders.
 */
public class StringHelper {

	/**
	 * @return true for null and ""
	 */
	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}
}
