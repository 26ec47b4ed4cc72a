/*
 * Walks a layer's neurons from index 1, so the bias at index 0 is never returned. Calling remove
 * always throws.
 */
package de.zalronix.iken.neural;

import java.util.Iterator;

/**
 * A neural layer iterator.
 */
final class LayerIterator implements Iterator {
	private int index;
	private Layer layer;

	LayerIterator(final Layer layer) {
		this.layer = layer;
		this.index = 1;
	}

	@Override
	public final boolean hasNext() {
		if (this.index < this.layer.neurons.size()) {
			return true;
		}
		return false;
	}

	@Override
	public final void remove() {
		throw new RuntimeException("Not possible!");
	}

	@Override
	public final Object next() {
		return this.layer.neurons.get(this.index++);
	}
}
