package de.zalronix.iken.neural;

import java.io.Serializable;

/**
 * The complete neural network.
 */
public final class Network implements Serializable {

	/** The input layer. */
	private final Layer inputLayer;

	/** The output layer. */
	private final Layer outputLayer;

	/** The (single) hidden layer. */
	private final Layer hiddenLayer;

	/** All layers. */
	private final Layer[] layers;

	/**
	 * Create a network.
	 * 
	 * @param settings
	 *            The settings.
	 * @param inputCount
	 *            The number of input neurons.
	 * @param outputCount
	 *            The number of output neurons.
	 */
	public Network(final Settings settings, final int inputCount,
			final int outputCount) {
		this.inputLayer = new Layer(settings, "input", inputCount);
		this.outputLayer = new Layer(settings, "output", outputCount);
		// Only one hidden layer
		this.hiddenLayer = new Layer(settings, "hidden", inputCount + 1);
		this.layers = new Layer[3];
		this.layers[0] = this.inputLayer;
		this.layers[1] = this.hiddenLayer;
		this.layers[2] = this.outputLayer;
		// Connect all
		this.inputLayer.connect(this.hiddenLayer);
		this.hiddenLayer.connect(this.outputLayer);
	}

	/**
	 * Create a 3-layer network.
	 * 
	 * @param settings
	 *            The settings.
	 */
	public Network(final Settings settings) {
		// This builds only bias neurons in the input and output layers, plus one hidden neuron.
		this.inputLayer = new Layer(settings, "input", 0);
		this.outputLayer = new Layer(settings, "output", 0);
		this.hiddenLayer = new Layer(settings, "hidden", 1);
		this.layers = new Layer[3];
		this.layers[0] = this.inputLayer;
		this.layers[1] = this.hiddenLayer;
		this.layers[2] = this.outputLayer;
		// Connect all
		this.inputLayer.connect(this.hiddenLayer);
		this.hiddenLayer.connect(this.outputLayer);
	}

	public final int getInputCount() {
		return this.inputLayer.countNeurons();
	}

	public final int getOutputCount() {
		return this.outputLayer.countNeurons();
	}
	
	/**
	 * Perform feedforward.
	 * 
	 * @param inputs
	 *            The inputs.
	 * @return The outputs.
	 */
	public final synchronized float[] feedForward(final float[] inputs) {
		// addInput accumulates into net, so values left from the previous sample must be cleared
		// first.
		for (final Layer layer : layers) {
			layer.clearValues();
		}
		this.inputLayer.setInputs(inputs);
		// Each activation pushes values into the next layer's net, so layers must run in order
		// from input to output.
		for (final Layer layer : layers) {
			layer.activate();
		}
		final float[] outputs = new float[this.outputLayer.countNeurons()];
		int i = 0;
		for (final Neuron neuron : this.outputLayer) {
			outputs[i++] = neuron.output;
		}
		return outputs;
	}

	/**
	 * Reset network.
	 */
	public final void reset() {
		// This draws random weights; connect left them all at zero.
		for (final Layer layer : layers) {
			layer.reset();
		}
	}

	/**
	 * Train the network.
	 * 
	 * @param inputs
	 *            The inputs.
	 * @param targets
	 *            The targets.
	 */
	public final synchronized void train(final float[] inputs, final float[] targets) {
		for (final Layer layer : layers) {
			layer.clearValues();
		}
		this.inputLayer.setInputs(inputs);
		for (final Layer layer : layers) {
			layer.activate();
		}
		// Targets are set only after activation, because the error is target minus the fresh
		// output.
		this.outputLayer.setTargets(targets);
		// Propagation starts at the hidden layer, since output neurons have no next layer. Each
		// layer reads the error its successor computed just before, so the order must stay
		// backward.
		for (int i = layers.length - 2; i >= 0; --i) {
			layers[i].propagate();
		}
	}

	public final int getHiddenCount() {
		return this.hiddenLayer.countNeurons();
	}
}
