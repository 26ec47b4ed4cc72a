package de.zalronix.iken.learning.ranking;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * ranks given questions with respect to set of subjects that are singled out of a bunch of subjects
 */
public final class HintScorer implements Serializable {

    private final Set<Integer> seen_questions_ids = new HashSet<Integer>();
    private final CountTable l_positive = new CountTable();
    private final CountTable l_negative = new CountTable();

    /**
     * updates the table for the given hint with the given feedback to the given subject
     *
     * @param question_id the question id
     * @param feedback    the confidence the user gave
     * @param subject     the subject number the session ended in
     */
    public final synchronized void record(final int question_id, final float feedback, final int subject) {
        // Zero feedback increments neither table.
        if (feedback < 0) {
            this.l_negative.increment(question_id, subject);
        } else if (feedback > 0) {
            this.l_positive.increment(question_id, subject);
        }

        // remember the hint as seen
        this.seen_questions_ids.add(question_id);
    }

    /**
     * Determine question scores relatively to the list of given subjects.
     *
     * @param subjects the subjects to score for
     * @return an ordered list of hint scores for the given hints.
     */
    public final synchronized List<ScoredHint> rank(final Set<Integer> subjects) {

        List<ScoredHint> q_scores = new ArrayList<ScoredHint>();
        // Only hints recorded at least once are ranked.
        for (Integer hint_id : this.seen_questions_ids) {

            HintCounts pos = this.l_positive.countsFor(hint_id);
            HintCounts neg = this.l_negative.countsFor(hint_id);
            float score = 0f;


            float p_score = pos.score(subjects);
            float n_score = neg.score(subjects);

            // Hints with no counts for these subjects are left out of the result.
            if (p_score > 0 || n_score > 0) {

                // Counts on only one side mark the hint as fully one-sided, so it gets the maximum
                // score.
                if (p_score <= 0 || n_score <= 0) score = Float.MAX_VALUE;
                else{

                    // The score is the ratio of larger to smaller and is always at least 1: 6
                    // positive and 2 negative give 3, while 4 and 4 give 1.
                    if(p_score > n_score){
                        score = p_score / n_score;
                    }
                    else{
                        score = n_score / p_score;
                    }
                }
                q_scores.add(new ScoredHint(hint_id, score));
            }
        }
        // Ascending by score, following ScoredHint.compareTo.
        Collections.sort(q_scores);
        return q_scores;
    }
}
