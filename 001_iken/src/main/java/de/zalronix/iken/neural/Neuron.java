package de.zalronix.iken.neural;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A single neuron with weights to the next layer.
 */
public class Neuron implements Serializable {
	/** The current error. */
	float error = 0.0f;
	/** The net output value. */
	float net = 1.0f;
	/** The output value. */
	float output = 0.0f;
	/** Use tan(h) activation. */
	private boolean useTanh = false;
	/** The next layer to update. */
	protected NeuronGroup nextLayer = null;
	/** The weights to the next layer. */
	protected List<Float> weights = new ArrayList<Float>();
	/** The last deltas. */
	private final List<Float> lastDeltas = new ArrayList<Float>();
	/** The settings. */
	private final Settings settings;

	/**
	 * Create the neuron.
	 * @param theSettings The settings.
	 */
	public Neuron(final Settings theSettings) {
		super();
		this.settings = theSettings;
	}

	/**
	 * Reset all values.
	 */
	public final void reset() {
		this.weights.clear();
		this.lastDeltas.clear();
		// Index 0 stands for the next layer's bias. Every loop starts at 1, so this weight stays
		// 0.
		this.weights.add(0.0f);
		this.lastDeltas.add(0.0f);
		this.error = 0.0f;
		this.output = 0.0f;
		this.net = 0.0f;
		this.hasHistory = false;
		// Unconnected neurons keep only the index 0 slot.
		if (isConnected()) {
			for (int i = 1; i < this.nextLayer.size(); i++) {
				// This maps [0,1) to [-0.7,0), e.g. 0.5 gives -0.35, so every initial weight is
				// negative.
				float f = RandomUtil.nextRandomFloat();
				f *= 0.7f;
				f -= 0.7f;
				this.weights.add(f);
				this.lastDeltas.add(0.0f);
			}
		}
	}

	/**
	 * This accumulates; Layer.clearValues resets net between samples.
	 */
	public final void addInput(final float input) {
		this.net += input;
	}

	public final void activate() {
		// Only output-layer neurons are unconnected. Their output is net clamped to [0,1].
		if (!isConnected()) {
			// last layer
			this.output = this.net;
			if (this.output > 1.0f) {
				this.output = 1.0f;
			}
			if (this.output < 0.0f) {
				this.output = 0.0f;
			}
		} else {
			// useTanh is set by the previous layer's connect, so input neurons stay linear.
			if (!this.useTanh) {
				activateLinear();
			} else {
				activateTanh();
			}
		}
	}

	protected void activateLinear() {
		// Durchreichen
		if (this.net < 0.0f) {
			this.net = 0.0f;
		} else {
			if (this.net > 1.0f) {
				this.net = 1.0f;
			}
		}
		this.output = this.net;
		if (isZero(this.output)) {
			// Nix in nachfolger addieren
		} else {
			// Vorwärtsfluss:
			if (nextLayer == null) {
				// Nix
			} else {
				if (this.output >= 1.0f) {
					for (int i = 1; i < this.nextLayer.size(); i++) {
						// weights index: w 0-1/1-2; i 1
						this.nextLayer.getNeuron(i).addInput(
							this.weights.get(i));
					}
				} else if (this.output <= -1.0f) {
					// Eigentlich fast nie
					for (int i = 1; i < this.nextLayer.size(); i++) {
						// weights index: w 0-1/1-2; i 1
						this.nextLayer.getNeuron(i).addInput(
							-this.weights.get(i));
					}
				} else {
					// Linear
					for (int i = 1; i < this.nextLayer.size(); i++) {
						// weights index: w 0-1/1-2; i 1
						this.nextLayer.getNeuron(i).addInput(
							this.output * this.weights.get(i));
					}
				}
			}
		}
	}

	protected void activateTanh() {
		// Durchreichen
		this.output = (float) Math.tanh(this.net);
		if (isZero(this.output)) {
			// Nix in nachfolger addieren
			this.output = 0f;
		} else {
			// Vorwärtsfluss:
			if (nextLayer == null) {
				this.output = 0f;
			} else {
				if (this.output >= 1.0f) {
					for (int i = 1; i < this.nextLayer.size(); i++) {
						// weights index: w 0-1/1-2; i 1
						this.nextLayer.getNeuron(i).addInput(
							this.weights.get(i));
					}
				} else if (this.output <= -1.0f) {
					// Eigentlich fast nie
					for (int i = 1; i < this.nextLayer.size(); i++) {
						// weights index: w 0-1/1-2; i 1
						this.nextLayer.getNeuron(i).addInput(
							-this.weights.get(i));
					}
				} else {
					// Linear
					for (int i = 1; i < this.nextLayer.size(); i++) {
						// weights index: w 0-1/1-2; i 1
						this.nextLayer.getNeuron(i).addInput(
							this.output * this.weights.get(i));
					}
				}
			}
		}
	}

	/**
	 * This is false after reset, after a zero output, and before the first update, so no stale
	 * delta adds inertia.
	 */
	private boolean hasHistory = false;

	public final void propagate() {
		// A neuron with zero output changes no weights and passes back zero error.
		if (isZero(this.output)) {
			// Nix zum Ändern
			this.error = 0.0f;
			this.output = 0.0f;
			this.hasHistory = false;
		} else {
			// Each weight is added to weightedError before it is updated, so the error uses the
			// old weights.
			float weightedError = 0.0f;
			for (int i = 1; i < this.nextLayer.size(); i++) {
				// weights index: w 0-1/1-2 sind da; i 1
				// q = d * g_ij
				weightedError += this.weights.get(i) * this.nextLayer.getNeuron(i).error;
				// Wieder zurück
				final float delta = this.nextLayer.getNeuron(i).error
						* this.settings.adaptationRate * this.output;
				// Delta aus letzter Runde (Trägheit)
				final float old = this.hasHistory ? this.lastDeltas
					.get(i) * this.settings.inertia : 0.0f;
				// For example, inertia 0.2, delta 0.1 and last delta 0.05 give 0.08 + 0.01 = 0.09.
				final float merge = (1.0f - this.settings.inertia) * delta + old;
				// The raw delta is stored, not the merged step.
				this.lastDeltas.set(i, delta);
				// Neues Gewicht
				this.weights.set(i, this.weights.get(i) + merge);
			}
			this.hasHistory = true;
			// This is the tanh slope 1-o² plus planarPrevention, which keeps it positive near ±1,
			// e.g. o=0.9 gives 0.19+0.1=0.29.
			this.error = (1.0f - this.output * this.output
					+ this.settings.planarPrevention)
					* weightedError;
		}
	}

	private static boolean isZero(final float value) {
		if (Math.abs(value) <= 1e-8f) {
			return true;
		} 
		return false;
	}

	private boolean isConnected() {
		if (this.nextLayer == null) {
			return false;
		} 
		return true;
	}

	public final void connect(final NeuronGroup layer) {
		this.nextLayer = layer;
		// Connecting zeroes all weights; reset must follow to get random ones.
		this.weights.clear();
		this.lastDeltas.clear();
		// Hardcode Biasweight solved that (to 0)
		// Alle nachfolger der nächsten Schicht wählen
		this.weights.add(0.0f);
		this.lastDeltas.add(0.0f);
		for (int i = 1; i < this.nextLayer.size(); i++) {
			this.weights.add(0.0f);
			this.lastDeltas.add(0.0f);
			final Neuron next = this.nextLayer.getNeuron(i);
			// Jeder Nachfolger KANN tangensh sein (propagiert weiter)
			next.useTanh = true;
		}
	}
}
