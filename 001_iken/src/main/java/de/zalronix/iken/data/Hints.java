/*
 * Keeps one float rating per hint number in a serializable map; ratings are set, read and removed
 * by number, and hints() hands out the map's live key set.
 */
package de.zalronix.iken.data;

import java.io.Serializable;
import java.util.HashMap;

public class Hints implements Serializable {

    private static final long serialVersionUID = -3355179579346440027L;

    private final HashMap<Integer, Float> ratings = new HashMap<Integer, Float>();

    /**
     * Uses the same keys as setHintRating; an unknown number is ignored.
     */
    public void removeQuestion(int questionId) {
        ratings.remove(questionId);
    }

    public void setHintRating(int hint, float rating) {
        ratings.put(hint, rating);
    }

    public Iterable<Integer> hints() {
        return ratings.keySet();
    }

    public float getRating(int hintNo) {
        // A hint with no rating reads as 0, the same as a neutral answer.
        return ratings.getOrDefault(hintNo, 0f);
    }
}
