package de.zalronix.iken;

import de.zalronix.commons.progress.Progressor;
import de.zalronix.iken.data.RecordStore;
import de.zalronix.iken.neural.Sample;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A 'Ken' is the core element of the system. A Ken has a bunch of subjects you can ask the ken about.
 * It also has a bunch of hints, which are single questions in a series of questions. Such questions
 * must be posed upon the user, to allow the Ken to record answers for determining the subject the
 * user has in his mind.
 */
public class Ken implements Serializable{

    private static final long serialVersionUID = 3841042378076204425L;

    /**
     * All Hints of this ken
     */
    private RecordStore hints = new RecordStore();
    /**
     * All Subjects of this ken
     */
    private RecordStore subjects = new RecordStore();
    /**
     * The neural network model!
     */
    private HintModel ai = new HintModel();

    /**
     * Seeded from the clock, so each Ken instance draws its own random hint sequence.
     */
    private Random random = new Random(System.currentTimeMillis());

    /**
     * Sets up the ken anew. this de- restores the ken and restores it to an unpopulated - empty state.
     * nevertheless the stored settings for the neural network are preserved.
     */
    public void fromScratch() {
        // Only the id maps of both stores are emptied here. ai.clear() resets the network and hint
        // scores but keeps the collected examples.
        this.hints.id_int_map.clear();
        this.subjects.id_int_map.clear();
        this.ai.clear();
    }

    /*
        * make interface read/write ops
        */
    /**
     * creates a new hint for this ken.,
     *
     * @param language    the language in which the hint is written
     * @param hint_string the text of the hint
     * @return the id of the hint
     */
    public int createHint(String language, String hint_string) {
        // The record id is allocated first, and the text is stored under that id for the given
        // language.
        int id = hints.addRecord();
        this.hints.setValue(id, language, hint_string);
        return id;
    }

    /**
     * creates a new subject for this ken.
     *
     * @param language       the language for which the subject string is targeted
     * @param subject_string the text representing this subject.
     * @return the id of the new subject
     */
    public int createSubject(String language, String subject_string) {
        int id = this.subjects.addRecord();
        this.subjects.setValue(id, language, subject_string);
        return id;
    }

    /**
     * sets the value for a hint
     *
     * @param id
     * @param language
     * @param hint_string
     */
    public void setHintContent(int id, String language, String hint_string) {
        this.hints.setValue(id, language, hint_string);
    }

    /**
     * sets the value for a subject
     *
     * @param id
     * @param language
     * @param subject_string
     */
    public void setSubjectContent(int id, String language, String subject_string) {
        this.subjects.setValue(id, language, subject_string);
    }

    /**
     * retrieves the subject into a string
     *
     * @param id       the id of the subject to retrieve
     * @param language the language of the text to retrieve
     * @return the text string of the subject
     */
    public String getSubjectText(int id, String language) {
        return this.subjects.getValue(id, language);
    }

    /**
     * retrieves a hint into a string
     *
     * @param id       the id of the hint
     * @param language the language of the hint to retrieve
     * @return the text string of the hint
     */
    public String getHintText(int id, String language) {
        return this.hints.getValue(id, language);
    }

    /*
        * make session interface
        */

    /**
     * gets a new session on this ken
     *
     * @return a new session object
     */
    public KenSession createSession() {
        return new KenSession();
    }

    /**
     * gets the next hint to ask for.
     *
     * @param session the session
     * @return the text string of the next hint to ask to the user. returns null, if no more hints can be asked.
     */
    public synchronized String nextHint(KenSession session) throws KenSessionFailure {


        // An unset order resolves to ORDER_INTELLIGENT. Any other value falls through to null.
        switch (session.getHintOrder()) {
            case KenSession.ORDER_AS_DEFINED:
                return this.nextHintOrdered(session);
            case KenSession.ORDER_RANDOMIZED:
                return this.nextHintRandomized(session);
            case KenSession.ORDER_INTELLIGENT:
                return this.nextHintIntelligent(session);
        }


        return null;
    }

    private String nextHintRandomized(KenSession session) throws KenSessionFailure {

        List<Integer> all = new ArrayList<Integer>();
        // collect all unasked hint - ids
        for (Integer id : this.hints.id_int_map.keySet()) {
            if (!session.askedForHint(id)) all.add(id);
        }

        // Stops once every hint has been asked, those asked through the intelligent path too.
        if (all.size() > 0) {
            int question_id = all.get(random.nextInt(all.size()));
            session.setAskedHint(question_id);
            return this.hints.getValue(question_id, session.getDomain());
        } else return null;

    }

    private String nextHintIntelligent(KenSession session) throws KenSessionFailure {

        // Negative means no prediction chose a hint, either because the model is not trained or
        // because every ranked hint was already asked.
        if (session.nextSelectedHint() < 0) {
            //no self selected question found, make a randomized one
            return this.nextHintRandomized(session);
        }
        else {
            //there is one!
            session.setAskedHint(session.nextSelectedHint());
            // The selected hint is replaced only when feedback runs predict again.
            return this.hints.getValue(session.nextSelectedHint(), session.getDomain());
        }
    }

    private String nextHintOrdered(KenSession session) throws KenSessionFailure {

        // Hints come in the key set order of the id map; the first unasked one wins.
        for (Integer id : this.hints.id_int_map.keySet()) {
            if (!session.askedForHint(id)) {
                session.setAskedHint(id);
                return this.hints.getValue(id, session.getDomain());
            }
        }
        return null;
    }

    /**
     * sets the feedback for the last returned hint.
     *
     * @param session
     * @param confidence confidence the user has, confidence has range between -1 and 1.
     */
    public synchronized void setFeedbackForCurrentHint(KenSession session, float confidence) throws KenSessionFailure {
        // The session clamps the value to [-1, 1] and throws if no hint was asked yet. The
        // prediction input is sized by the current hint count.
        session.setFeedbackForCurrentHint(confidence);

        // check/modify current model.
        this.ai.predict(session, this.hints.id_int_map.size());

    }

    /**
     * forces the ken to memorize the current entity/session as the identified one for seeing
     * the current model in the light of 'a toddler knows this'
     *
     * @param session the session
     */
    public synchronized void memorize(KenSession session) {
        // Hint and subject ids are used directly as array indices. Ids at or beyond these sizes
        // are left out of the sample.
        float[] input = new float[this.hints.id_int_map.size()];
        float[] target = new float[this.subjects.id_int_map.size()];
        session.fillInput(input);
        session.fillOutput(target);
        ai.examples.add(new Sample(input, target));

        // The sample is stored even without a subject, with an all-zero target. Hint scores are
        // only recorded for a subject id of 0 or more.
        if (session.getResultingSubject() >= 0) {
            //take the hints, count their assignments
            for (int hint_id : session.askedHints()) {

                // Feedback of exactly 0 counts in neither table, but it still marks the hint as
                // seen.
                ai.ranker.scorer.record(hint_id, session.getFeedbackForAskedHint(hint_id), session.getResultingSubject());
            }
        }
    }

    /**
     * This method allows you to hand the algorithm a specific modification for the subject,
     * follows this subject thesis for the current session. will be not understood, so it should be used to break
     * "yes, you are right!" - Statements
     *
     * @param session    the session
     * @param new_subject new subject thesis
     */
    public void alterSubject(KenSession session, int new_subject) {
        // The next feedback runs predict again, which overwrites this subject when the model is
        // trained.
        session.setSubject(new_subject);
    }

    /**
     * retrains the underlying neural network on the basis of the given data examples.
     *
     * @param progressor a progress mediator
     */
    public synchronized void retrain(Progressor progressor) {
        this.ai.retrain(progressor);
    }

    /*
        * administration (iterators etc)
        */


    public RecordStore getSubjects() {
        return this.subjects;
    }

    public RecordStore getHints() {
        return this.hints;
    }

}
