package de.zalronix.iken.neural;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The training rule that retrain rests on.
 */
public class NetworkTest {

    @Test
    public void biasWeightsLearn() {
        Settings settings = new Settings();
        Layer input = new Layer(settings, "input", 1);
        Layer output = new Layer(settings, "output", 1);
        input.connect(output);
        input.reset();
        float before = input.getNeuron(0).weights.get(1);
        // An input of 0 reaches the output through the bias alone.
        input.activate();
        output.activate();
        output.setTargets(new float[]{1});
        input.propagate();
        assertNotEquals(before, input.getNeuron(0).weights.get(1), 0f);
    }
}
