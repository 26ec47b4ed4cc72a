package de.zalronix.iken.neural;

/**
 * An interface for neural groups.
 */
public interface NeuronGroup {
	/**
	 * Get a neuron.
	 * @param index The index (0 - n).
	 * @return The neuron object.
	 */
	public Neuron getNeuron(int index);
	/**
	 * Get the number of neurons in the group.
	 * @return the number.
	 */
	public int size();
}
