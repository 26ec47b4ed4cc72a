/*
 * Pairs a hint id with a score and orders instances by ascending score.
 */
package de.zalronix.iken.learning.ranking;

/**
 * hint and score of the hint
 */
public final class ScoredHint implements Comparable {

    private final float score;
    private final int hintId;

    public ScoredHint(int hintId, float score) {
        this.hintId = hintId;
        this.score = score;
    }

    public final int getHintId() {
        return this.hintId;
    }

    @Override
    public final int compareTo(Object o) {
        ScoredHint other = (ScoredHint)o;
        // A lower score sorts first, so a sorted list starts with the lowest-scored hint; equal
        // scores compare as 0.
        if (other.score < this.score) return 1;
        if (other.score > this.score) return -1;
        else return 0;
    }
}
