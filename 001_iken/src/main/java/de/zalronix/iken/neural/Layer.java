/*
 * Holds one network layer as a list whose index 0 is always a bias neuron and whose later entries
 * are regular neurons, so size() counts the bias and countNeurons() does not. Inputs and targets
 * map to indices from 1 upward. A for-each over the layer uses LayerIterator and skips the bias,
 * while the loops over neurons directly include it.
 */
package de.zalronix.iken.neural;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A layer in a backpropagation neural network.
 */
public final class Layer implements NeuronGroup, Serializable, Iterable<Neuron> {
	/** The neurons in this layer. */
	final List<Neuron> neurons = new ArrayList<Neuron>();

	/**
	 * Create a layer.
	 */
	public Layer(final Settings settings, final String identifier,
			final int size) {
		super();
		this.neurons.add(new BiasNeuron(settings));
		// Regular neurons take indices 1 through size, so a size of 3 gives four entries: the bias
		// plus three.
		for (int i = 1; i < size + 1; i++) {
			this.neurons.add(new Neuron(settings));
		}
	}

	@Override
	public final Neuron getNeuron(final int index) {
		return this.neurons.get(index);
	}

	final void connect(final NeuronGroup layer) {
		for (final Neuron neuron : this.neurons) {
			neuron.connect(layer);
		}
	}

	public final void setInputs(final float[] input) {
		// Input i goes to neuron i + 1, past the bias. Inputs beyond the layer are dropped, and
		// neurons without an input are left unchanged.
		for (int i = 0; i < input.length && i + 1 < this.neurons.size(); i++) {
			this.neurons.get(i + 1).addInput(input[i]);
		}
	}

	public final void setTargets(final float[] target) {
		// Reads each output, so it must run after activation: a target of 1 with output 0.3 gives
		// an error of 0.7.
		for (int i = 0; i < target.length && i + 1 < this.neurons.size(); i++) {
			this.neurons.get(i + 1).error = target[i]
					- this.neurons.get(i + 1).output;
		}
	}

	public final void propagate() {
		for (final Neuron neuron : this.neurons) {
			neuron.propagate();
		}
	}

	public final void activate() {
		for (final Neuron neuron : this.neurons) {
			neuron.activate();
		}
	}

	public final void clearValues() {
		// This for-each skips the bias, so its net and output are not reset here.
		for (final Neuron neuron : this) {
			neuron.net = 0;
			neuron.output = 0;
		}
	}

	public final void reset() {
		for (final Neuron neuron : this.neurons) {
			neuron.reset();
		}
	}

	public final int countNeurons() {
		// Minus Bias
		return this.neurons.size() - 1;
	}

	@Override
	public final int size() {
		// With Bias
		return this.neurons.size();
	}

	@Override
	public final Iterator<Neuron> iterator() {
		return new LayerIterator(this);
	}
}
