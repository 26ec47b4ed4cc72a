package de.zalronix.iken.neural;

import java.io.Serializable;

/**
 * The neural network settings.
 */
public final class Settings implements Serializable {
	/** The recall at which training stops. */
	private float targetRecall = 0.998f;
	/** The max rounds to train. */
	private int maxRounds = 150;
	/** The inertia factor. */
	float inertia = 0.2f;
	/** The adaptation rate. */
	float adaptationRate = 0.7f;
	/** The initial adaptation rate. */
	private float initialRate = 0.7f;
	/** The planar prevention. */
	float planarPrevention = 0.1f;

	/**
	 * This is the only setter. Trainer lowers the rate through it, and neurons read adaptationRate
	 * on every propagate, so a change applies from the next sample on.
	 */
	public final void setAdaptationRate(final float rate) {
		this.adaptationRate = rate;
	}

	/**
	 * Dump the settings to a string.
	 * 
	 * @return A string representation of the settings.
	 */
	@Override
	public final String toString() {
		final StringBuilder sb = new StringBuilder("Settings dump:\n");
		sb.append("Stop on ");
		sb.append(this.targetRecall);
		sb.append("\nRounds max ");
		sb.append(this.maxRounds);
		sb.append("\nAdaptionrate ");
		sb.append(this.adaptationRate);
		sb.append("\nInertia ");
		sb.append(this.inertia);
		sb.append("\nPlanar Prevention ");
		sb.append(this.planarPrevention);
		sb.append("\n");
		return sb.toString();
	}

	public final int getMaxRounds() {
		return this.maxRounds;
	}

	public final float getTargetRecall() {
		return this.targetRecall;
	}

	/**
	 * @return the initialRate
	 */
	public final float getInitialRate() {
		return this.initialRate;
	}
}
