package de.zalronix.iken.neural;

/**
 * A simple error counter.
 */
public final class Tally {
	/**
	 * Number of misclassified samples.
	 */
	long errors = 0;
	/**
	 * Number of misclassified samples for which no output neuron was active.
	 */
	long unknown = 0;
}
