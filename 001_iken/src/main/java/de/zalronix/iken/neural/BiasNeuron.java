package de.zalronix.iken.neural;

/**
 * BiasNeurons are different. They act like a constant output of 1 and
 * forward their plain weights. Therefore the weights index must be offset by one.
 */
public final class BiasNeuron extends Neuron {

	public BiasNeuron(final Settings settings) {
		super(settings);
	}

	@Override
	protected final void activateTanh() {
		// The bias acts as a constant 1, so each weight is passed on unscaled. Index 0 is skipped
		// because it is the next layer's own bias.
		output = 1.0f;
		for (int i = 1; i < nextLayer.size(); i++) {
			// weights index: w 0-1/1-2; i 1
			nextLayer.getNeuron(i).addInput(weights.get(i));
		}
	}

	@Override
	protected final void activateLinear() {
		output = 1.0f;
		for (int i = 1; i < nextLayer.size(); i++) {
			// weights index: w 0-1/1-2; i 1
			nextLayer.getNeuron(i).addInput(weights.get(i));
		}
	}
}
