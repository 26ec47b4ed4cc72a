/*
 * Exercises Ken and KenSession through their public calls. train() runs once before all tests: it
 * builds the four hints and five subjects in "en", plays three rounds of sessions that answer each
 * hint from ANSWERS, names each session's subject, memorizes it and then retrains the shared Ken.
 * Tests that need an untouched Ken build one with animals(). Before the first nextHint, each
 * session gets its domain and its hint order through session(). The tests on the trained Ken only
 * open sessions and never memorize, so the order the tests run in does not change what it
 * predicts.
 */
package de.zalronix.iken;

import de.zalronix.commons.progress.Progressor;
import de.zalronix.iken.data.Hints;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.*;

/**
 * The core jobs, through Ken and KenSession as a caller uses them.
 */
public class KenTest {

    static final String EN = "en";
    /**
     * The position of a hint here is its column in ANSWERS, because answer() looks a hint up with
     * HINTS.indexOf; reordering one list without the other pairs answers with the wrong hints.
     */
    static final List<String> HINTS = Arrays.asList("flies", "swims", "barks", "feathers");
    /** More subjects than hints, so that the network's input and output sizes differ. */
    static final List<String> SUBJECTS = Arrays.asList("eagle", "shark", "dog", "penguin", "duck");
    /** The answers to HINTS given for each of SUBJECTS. */
    static final float[][] ANSWERS = {{1, -1, -1, 1}, {-1, 1, -1, -1}, {-1, -1, 1, -1}, {-1, 1, -1, 1}, {1, 1, -1, 1}};

    /**
     * Filled by train() and read by several tests.
     */
    static Ken trained;

    /**
     * The tests assume that ids follow creation order from 0, so that subject index i in SUBJECTS
     * and ANSWERS is also the id passed to alterSubject; fromScratchEmptiesTheKen asserts this for
     * the first hint.
     */
    static Ken animals() {
        Ken ken = new Ken();
        for (String hint : HINTS) ken.createHint(EN, hint);
        for (String subject : SUBJECTS) ken.createSubject(EN, subject);
        return ken;
    }

    /**
     * The hint order may be set only once per session (see RulesTest), so callers must not set it
     * again.
     */
    static KenSession session(Ken ken, int order) throws KenSessionFailure {
        KenSession session = ken.createSession();
        session.setDomain(EN);
        session.setHintOrder(order);
        return session;
    }

    /** Asks every hint and answers it as a user thinking of the subject would. */
    static KenSession answer(Ken ken, int subject, int order) throws KenSessionFailure {
        KenSession session = session(ken, order);
        // The loop ends when nextHint returns null; asksEveryHintOnceInEachOrder asserts that this
        // happens after each hint has been asked exactly once.
        for (String hint = ken.nextHint(session); hint != null; hint = ken.nextHint(session)) {
            // For subject 3 (penguin) and the hint "swims" at index 1, this gives ANSWERS[3][1] =
            // 1.
            ken.setFeedbackForCurrentHint(session, ANSWERS[subject][HINTS.indexOf(hint)]);
        }
        return session;
    }

    @BeforeClass
    public static void train() throws KenSessionFailure {
        trained = animals();
        // 3 rounds of 5 subjects memorize 15 sessions, each asked in randomized order, before the
        // single retrain.
        for (int round = 0; round < 3; round++) {
            for (int subject = 0; subject < SUBJECTS.size(); subject++) {
                KenSession session = answer(trained, subject, KenSession.ORDER_RANDOMIZED);
                // Names the subject that the session stood for, so that memorize stores it with
                // the given answers.
                trained.alterSubject(session, subject);
                trained.memorize(session);
            }
        }
        // Must come after every memorize; everything the other tests expect of trained rests on
        // this retrain.
        trained.retrain(new Progressor());
    }

    @Test
    public void definesHintsAndSubjects() {
        Ken ken = new Ken();
        int hint = ken.createHint(EN, "flies");
        int subject = ken.createSubject(EN, "eagle");
        ken.setHintContent(hint, "de", "fliegt");
        ken.setSubjectContent(subject, "de", "Adler");
        assertEquals("flies", ken.getHintText(hint, EN));
        assertEquals("fliegt", ken.getHintText(hint, "de"));
        assertEquals("Adler", ken.getSubjectText(subject, "de"));
        // A subject with no text in a language gives an empty string, while an unknown hint id
        // gives null.
        assertEquals("", ken.getSubjectText(subject, "fr"));
        assertNull(ken.getHintText(hint + 1, EN));
        // Adding German content to an existing record creates no new record, so each map still
        // holds one id.
        assertEquals(1, ken.getHints().id_int_map.size());
        assertEquals(1, ken.getSubjects().id_int_map.size());
    }

    @Test
    public void asksEveryHintOnceInEachOrder() throws KenSessionFailure {
        Ken ken = animals();
        // -1 leaves the order unset, which covers the default order.
        for (int order : new int[]{KenSession.ORDER_AS_DEFINED, KenSession.ORDER_RANDOMIZED, KenSession.ORDER_INTELLIGENT, -1}) {
            KenSession session = ken.createSession();
            session.setDomain(EN);
            if (order != -1) session.setHintOrder(order);
            List<String> asked = new java.util.ArrayList<String>();
            for (String hint = ken.nextHint(session); hint != null; hint = ken.nextHint(session)) {
                asked.add(hint);
            }
            assertEquals(new HashSet<String>(HINTS), new HashSet<String>(asked));
            assertEquals(HINTS.size(), asked.size());
            // The sequence itself is checked only for ORDER_AS_DEFINED; the other orders must
            // merely cover each hint once.
            if (order == KenSession.ORDER_AS_DEFINED) assertEquals(HINTS, asked);
        }
    }

    @Test
    public void feedbackIsClampedAndATrainedKenPredicts() throws KenSessionFailure {
        KenSession session = session(trained, KenSession.ORDER_AS_DEFINED);
        try {
            // Before nextHint there is no current hint, so feedback must fail with
            // KenSessionFailure.
            trained.setFeedbackForCurrentHint(session, 1);
            fail("feedback before any hint");
        } catch (KenSessionFailure expected) {
        }
        for (String hint = trained.nextHint(session); hint != null; hint = trained.nextHint(session)) {
            // Triples the eagle answers; the assertions below show they are stored clamped:
            // "flies" 3 becomes 1 and "swims" -3 becomes -1.
            trained.setFeedbackForCurrentHint(session, 3 * ANSWERS[0][HINTS.indexOf(hint)]);
        }
        // getFeedbackForAskedHint takes the hint id, not the position in the asking sequence.
        assertEquals(1f, session.getFeedbackForAskedHint(0), 0f);
        assertEquals(-1f, session.getFeedbackForAskedHint(1), 0f);
        assertEquals(0, session.getResultingSubject());
        assertTrue(session.getConfidence() >= 0.8f);

        KenSession intelligent = session(trained, KenSession.ORDER_INTELLIGENT);
        trained.nextHint(intelligent);
        trained.setFeedbackForCurrentHint(intelligent, 1);
        // The proposed id is the hint the next nextHint returns, and it indexes HINTS because ids
        // follow creation order.
        int proposed = intelligent.nextSelectedHint();
        assertTrue(proposed >= 0 && !intelligent.askedForHint(proposed));
        assertEquals(HINTS.get(proposed), trained.nextHint(intelligent));
    }

    @Test
    public void memorizesANamedSubjectWithAnUnansweredHint() throws KenSessionFailure {
        Ken ken = animals();
        KenSession session = session(ken, KenSession.ORDER_AS_DEFINED);
        ken.nextHint(session);
        ken.setFeedbackForCurrentHint(session, 1);
        // The second hint is asked but never answered before the session is memorized as subject 2
        // (dog).
        ken.nextHint(session);
        ken.alterSubject(session, 2);
        ken.memorize(session);
        ken.retrain(new Progressor());

        KenSession again = session(ken, KenSession.ORDER_INTELLIGENT);
        ken.nextHint(again);
        ken.setFeedbackForCurrentHint(again, 1);
        // After retraining on that single example, answering yes to hint 0 leads to dog.
        assertEquals(2, again.getResultingSubject());
    }

    @Test
    public void retrainLearnsTheMemorizedSubjects() throws KenSessionFailure {
        for (int subject = 0; subject < SUBJECTS.size(); subject++) {
            KenSession session = answer(trained, subject, KenSession.ORDER_INTELLIGENT);
            assertEquals(SUBJECTS.get(subject), trained.getSubjectText(session.getResultingSubject(), EN));
            assertTrue(session.getConfidence() >= 0.8f);
        }
    }

    @Test
    public void resetDataRestoresASession() throws KenSessionFailure {
        Hints feedbacks = new Hints();
        feedbacks.setHintRating(0, 1);
        feedbacks.setHintRating(2, -0.5f);
        Ken ken = animals();
        KenSession session = session(ken, KenSession.ORDER_AS_DEFINED);
        // Restores subject 1 and feedback for hints 0 and 2; those count as asked, so in defined
        // order only hints 1 and 3 remain, then null.
        session.resetData(1, feedbacks);
        assertEquals(1, session.getResultingSubject());
        assertEquals(2, session.getNumberOfAskedHints());
        assertEquals(-0.5f, session.getFeedbackForAskedHint(2), 0f);
        assertEquals("swims", ken.nextHint(session));
        assertEquals("feathers", ken.nextHint(session));
        assertNull(ken.nextHint(session));
    }

    @Test
    public void fromScratchEmptiesTheKen() throws KenSessionFailure {
        Ken ken = animals();
        KenSession session = session(ken, KenSession.ORDER_AS_DEFINED);
        ken.nextHint(session);
        ken.setFeedbackForCurrentHint(session, 1);
        ken.alterSubject(session, 0);
        ken.memorize(session);
        ken.retrain(new Progressor());
        // Drops every hint and subject, so ids restart at 0.
        ken.fromScratch();

        assertTrue(ken.getHints().id_int_map.isEmpty());
        assertTrue(ken.getSubjects().id_int_map.isEmpty());
        assertEquals(0, ken.createHint(EN, "flies"));
        KenSession fresh = session(ken, KenSession.ORDER_INTELLIGENT);
        assertEquals("flies", ken.nextHint(fresh));
        ken.setFeedbackForCurrentHint(fresh, 1);
        // With no subjects defined there is nothing to predict, so the result is -1.
        assertEquals(-1, fresh.getResultingSubject());
        // The examples kept from before have more subjects than the ken now has.
        ken.createSubject(EN, "eagle");
        ken.alterSubject(fresh, 0);
        ken.memorize(fresh);
        // The test makes no further assertion: it passes when memorize and retrain complete
        // without throwing.
        ken.retrain(new Progressor());
    }
}
