package de.zalronix.iken.neural;

import java.util.Random;

/**
 * Random utilities.
 */
public final class RandomUtil {
	/**
	 * The seed is the current time, so initial weights differ between runs.
	 */
	private static Random random = new Random(System.currentTimeMillis());

	/**
	 * Get a random float value.
	 * @return A new random float value.
	 */
	public static float nextRandomFloat() {
		return random.nextFloat();
	}
}
