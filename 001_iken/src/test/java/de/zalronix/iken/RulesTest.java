/*
 * Checks the rules under the core jobs: how RecordStore hands out ids, how HintScorer ranks hints
 * for a set of subjects, and when a KenSession accepts a hint order. Each test builds its own
 * objects.
 */
package de.zalronix.iken;

import de.zalronix.iken.data.RecordStore;
import de.zalronix.iken.learning.ranking.HintScorer;
import de.zalronix.iken.learning.ranking.ScoredHint;
import org.junit.Test;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;

/**
 * The rules the core jobs rest on.
 */
public class RulesTest {

    @Test
    public void recordStoreRefillsTheLowestGap() {
        RecordStore store = new RecordStore();
        for (int i = 0; i < 4; i++) store.addRecord();
        // Removing id 1 straight from the map leaves a gap; addRecord fills the lowest free id, 1,
        // and only then continues at 4.
        store.id_int_map.remove(1);
        assertEquals(1, store.addRecord());
        assertEquals(4, store.addRecord());
        // Id 9 was never added, so setValue ignores it and getValue returns null.
        store.setValue(9, "en", "dropped");
        assertNull(store.getValue(9, "en"));
    }

    @Test
    public void hintScorerRanksBalancedHintsFirstAndSkipsUncounted() {
        HintScorer scorer = new HintScorer();
        // hint 0: 2 positive, 2 negative for subject 1 -> 1; hint 1: 3 positive, 1 negative -> 3
        // hint 2: only positive -> one-sided; hint 3: counted for subject 2 only; hint 4: neutral
        for (int i = 0; i < 2; i++) {
            scorer.record(0, 1, 1);
            scorer.record(0, -1, 1);
        }
        for (int i = 0; i < 3; i++) scorer.record(1, 0.5f, 1);
        scorer.record(1, -0.5f, 1);
        scorer.record(2, 1, 1);
        scorer.record(3, 1, 2);
        scorer.record(4, 0, 1);

        // Limited to subject 1, hint 3 (counted only for subject 2) and hint 4 (neutral only) are
        // left out; the balanced hint 0 ranks before hint 1, and the one-sided hint 2 comes last.
        List<ScoredHint> ranked = scorer.rank(Collections.singleton(1));
        assertEquals(3, ranked.size());
        assertEquals(0, ranked.get(0).getHintId());
        assertEquals(1, ranked.get(1).getHintId());
        assertEquals(2, ranked.get(2).getHintId());
        // null applies no subject filter, so hint 3 now counts too, giving 4; the neutral hint 4
        // is still left out.
        assertEquals(4, scorer.rank(null).size());
    }

    @Test
    public void hintOrderIsSetOnce() throws KenSessionFailure {
        KenSession chosen = new KenSession();
        chosen.setHintOrder(KenSession.ORDER_RANDOMIZED);
        KenSession defaulted = new KenSession();
        // The default already counts as a chosen order, so a later setHintOrder fails just as it
        // does after an explicit choice.
        assertEquals(KenSession.ORDER_INTELLIGENT, defaulted.getHintOrder());
        for (KenSession session : new KenSession[]{chosen, defaulted}) {
            try {
                session.setHintOrder(KenSession.ORDER_AS_DEFINED);
                fail("order set twice");
            } catch (KenSessionFailure expected) {
            }
        }
        KenSession unknown = new KenSession();
        // An unknown order is accepted here, but nextHint then yields null even though a hint
        // exists.
        unknown.setHintOrder(7);
        Ken ken = new Ken();
        ken.createHint("default", "flies");
        assertNull(ken.nextHint(unknown));
    }
}
