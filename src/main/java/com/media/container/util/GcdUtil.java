package com.media.container.util;

public class GcdUtil {


	/**
	 * Iteratively computes the greatest common divisor of 2 numbers.
	 *
	 * @param a first number
	 * @param b second number
	 * @return gcd(a, b)
	 */
	public static long gcd(long a, long b) {
		// A zero or negative b returns a as is. Example: gcd(12, 18) goes (18,12), (12,6), (6,0),
		// giving 6.
		while (b > 0) {
			long temp = b;
			b = a % b; // % is remainder
			a = temp;
		}
		return a;
	}
}
