package de.zalronix.iken.learning.ranking;

import java.io.Serializable;

/**
 * calculates the value of a hint for a user giving feedback o nit.
 * the ranker is trained with the positive or negative feedback users give to hints.
 * the ranker does a deterministic scoring for hints to allow intelligent
 * counting and sorting algorithms for optimal presentation order.
 * it's nature is based upon the assumption that users respond differently to questions, if
 * they are utterly clueless on the subject they are looking for. the raker analyzes
 * these answers for each hint, looking for hints that drill down the subject
 * for any given hint.
 */
public final class HintRanker implements Serializable{
    /**
     * the scorer keeps the results that have been found for the given hints.
     * it computes the score and ranks the hints in order of their assumed value.
     */
    public HintScorer scorer = new HintScorer();


}
