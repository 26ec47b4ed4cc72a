package de.zalronix.iken;

import de.zalronix.iken.data.Hints;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * A session on a ken.
 * <p/>
 * a c life object standing for a specific questionaire to a user.
 */
public class KenSession implements Serializable {

    /**
     * Hint order codes for setHintOrder. Any other value makes nextHint return null.
     */
    public static final int ORDER_AS_DEFINED = 1;
    public static final int ORDER_RANDOMIZED = 2;
    public static final int ORDER_INTELLIGENT = 3;

    /**
     * the language / domain this session operates on.
     */
    private String domain = "default";

    /**
     * -1 means not chosen yet. Once a value is chosen it cannot change.
     */
    private int order = -1;
    /**
     * a set of the questions this session has been asked
     */
    private Set<Integer> askedHints = new HashSet<Integer>();
    /**
     * all feedback found for questions that have been asked.
     */
    private Hints hints = new Hints();

    private int currentHintInQuestion = -1;

    private int subject = -1;

    private float confidence = 0.0F;

    private int nextSelectedHint = -1;

    /**
     * sets the language in which questions are to be found
     *
     * @param language
     */
    public void setDomain(String language) {
        this.domain = language;
    }
    public void setHintOrder(int question_order) throws KenSessionFailure {
        // This also fails after getHintOrder was called, because that call fixes the default.
        if(this.order != -1) throw new KenSessionFailure("Order is set!");
        this.order = question_order;
    }

    public int getHintOrder(){
        // Reading the order locks in ORDER_INTELLIGENT as the default.
        if(this.order == -1) this.order = ORDER_INTELLIGENT;
        return this.order;
    }

    public String getDomain() {
        return this.domain;
    }

    public Iterable<Integer> askedHints() {
        return this.askedHints;
    }

    /**
     * Marks the given question as asked
     *
     * @param question_id
     */
    void setAskedHint(Integer question_id) throws KenSessionFailure {
        // Negative ids are rejected because -1 is the "none" marker for the current and selected
        // hint.
        if (question_id < 0) throw new KenSessionFailure("Tried to set negative question_id");
        askedHints.add(question_id);
        this.currentHintInQuestion = question_id;
    }

    public boolean askedForHint(Integer question_id) {
        return askedHints.contains(question_id);
    }

    /**
     * set feedback for the current question
     *
     * @param confidence
     */
    void setFeedbackForCurrentHint(float confidence) throws KenSessionFailure {
        // Out-of-range feedback is clamped: 1.5 is stored as 1 and -3 as -1.
        if (this.currentHintInQuestion == -1) throw new KenSessionFailure("No current question set!");
        if (confidence < -1) confidence = -1;
        if (confidence > 1) confidence = 1;
        this.hints.setHintRating(this.currentHintInQuestion, confidence);
    }

    public int getCurrentHintInQuestion() {
        return this.currentHintInQuestion;
    }

    /**
     * @param question_id
     * @return the confidence the users gave to the question
     */
    public float getFeedbackForAskedHint(int question_id) {
        return this.hints.getRating(question_id);
    }

    /**
     * sets the currently deducted subject number. if you set this to -1, you choose a bad and unfixable number. however, it can be used as an invalidator.
     *
     * @param subject the subject id
     */
    void setSubject(int subject) {
        this.subject = subject;
    }

    void setConfidence(float confidence) {
        this.confidence = confidence;
    }

    /**
     * gets the currently deducted subject
     *
     * @return the subject as an integer number. a value < 0 does NOT stand for a certain wrong result but the user communicated to us, the right subject is not available in this dataset.
     */
    public int getResultingSubject() {
        return this.subject;
    }

    public float getConfidence() {
        return this.confidence;
    }

    /**
     * a note or remark to the next question to be asked. -1 if non existant. This can be used to set up questioning as input for one of the ken algorithms.
     *
     * @param question_id
     */
    void setNextSelectedHint(int question_id) {
        this.nextSelectedHint = question_id;
    }

    public int nextSelectedHint() {
        return this.nextSelectedHint;
    }

    void fillInput(float[] inputs) {
        // initialize the inputs with 0 where no question has been asked
        for (int i = 0; i < inputs.length; i++) {
            inputs[i] = 0f;
        }
        // first fill in the questions, set their value to certainty

        for (int question : this.hints.hints()) {
            // Unanswered hints stay 0, which is the same as a neutral answer. Ids outside the
            // array are skipped.
            if (question >= 0 && question < inputs.length) {
                inputs[question] = this.hints.getRating(question);
            }
        }
    }

    void fillOutput(float[] outputs) {
        for (int i = 0; i < outputs.length; i++) {
            outputs[i] = 0f;
        }
        // One-hot target: subject 2 of 4 gives [0,0,1,0]. A negative subject leaves all zeros.
        if (this.subject >= 0 && this.subject < outputs.length) {
            outputs[this.subject] = 1f;
        }
    }

    public int getNumberOfAskedHints() {
        return this.askedHints.size();
    }

    /**
     * resets the session to old data. Unless ken has changed massivly, this is a good idea.
     *
     * @param result_subject the subject that is estimated with the feedbacks
     * @param feedbacks      the feedbacks to use
     */
    public void resetData(int result_subject, Hints feedbacks) {
        // The given feedback object is kept by reference, not copied. The current hint and the
        // selected hint are left untouched.
        this.subject = result_subject;
        this.hints = feedbacks;
        this.askedHints.clear();
        // The asked set is rebuilt so that every hint with feedback counts as asked.
        for (int fid : feedbacks.hints()) {
            this.askedHints.add(fid);
        }
    }
}
