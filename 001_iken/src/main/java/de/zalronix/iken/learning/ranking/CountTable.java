package de.zalronix.iken.learning.ranking;

import java.io.Serializable;
import java.util.HashMap;

/**
 * counts occurencies for a given hint-subject combination.
 */
public final class CountTable implements Serializable {

    private final HashMap<Integer, HintCounts> counts = new HashMap<Integer, HintCounts>();

    /**
     * increment the counter for a certain hint-subject combination.
     *
     * @param hintId    the hint id
     * @param subjectId the subject_id
     */
    public final void increment(int hintId, int subjectId) {
        // The per-hint map is created on first use, and a subject's first increment stores 1.
        HintCounts table = this.counts.get(hintId);

        if (table == null) {
            table = new HintCounts();
            this.counts.put(hintId, table);
        }

        Integer i = table.counts.get(subjectId);
        if (i == null) {
            table.counts.put(subjectId, 1);
        } else {
            table.counts.put(subjectId, i + 1);
        }
    }

    /**
     * Never returns null. An unknown hint gets an empty entry stored, so lookups also grow the
     * table.
     */
    public HintCounts countsFor(Integer hintId) {
        HintCounts result = this.counts.get(hintId);
        if (result == null) {
            result = new HintCounts();
            this.counts.put(hintId, result);
        }

        return result;
    }
}
