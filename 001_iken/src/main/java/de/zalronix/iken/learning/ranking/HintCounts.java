/*
 * Holds, for one hint, how often each subject id was counted, and sums those counts for a chosen
 * set of subjects, or over every subject when none are given.
 */
package de.zalronix.iken.learning.ranking;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Set;

public final class HintCounts implements Serializable {
    final HashMap<Integer, Integer> counts = new HashMap<Integer, Integer>();

    public final float score(final Set<Integer> subject_ids) {
        // what the F? no subjects given? Hand out the count for all subjects!
        if (subject_ids == null || subject_ids.size() == 0) {
            int score = 0;
            // just count all
            for (Integer i : this.counts.values()) {
                score += i;
            }
            return score;
        } else {
            // Subject ids without an entry add nothing: with counts {2:3, 5:1} and subjects {5, 7}
            // the score is 1.
            int score = 0;

            for (Integer subjectId : subject_ids) {
                Integer count = this.counts.get(subjectId);

                if (count != null) {
                    score += count;
                }
            }

            return score;
        }
    }
}
