package de.zalronix.iken.neural;

import java.io.Serializable;

/**
 * A sample is a pair of input and target value.
 */
public final class Sample implements Serializable {
	
	public float[] input;
	public float[] target;

	/**
	 * Create a new sample.
	 * 
	 * @param theInput
	 *            The input values.
	 * @param theTarget
	 *            The target values.
	 */
	public Sample(final float[] theInput, final float[] theTarget) {
		super();
		// The arrays are stored as given, so later changes by the caller show up in training.
		this.input = theInput;
		this.target = theTarget;
	}

	public final float[] getInput() {
		return this.input;
	}

	public final float[] getTarget() {
		return this.target;
	}
}
