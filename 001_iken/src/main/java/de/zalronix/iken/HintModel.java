package de.zalronix.iken;

import de.zalronix.commons.progress.Progressor;
import de.zalronix.iken.neural.Network;
import de.zalronix.iken.neural.Sample;
import de.zalronix.iken.neural.Settings;
import de.zalronix.iken.neural.Trainer;
import de.zalronix.iken.learning.ranking.HintRanker;
import de.zalronix.iken.learning.ranking.HintScorer;
import de.zalronix.iken.learning.ranking.ScoredHint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The model we keep for the ken
 */
public final class HintModel implements Serializable {

    /**
     * The base learning set
     */
    List<Sample> examples = new ArrayList<Sample>();
    /**
     * the neural network that classifies our data
     */
    Network network;
    /**
     * the score that scores hints for subjects
     */
    HintRanker ranker;
    /**
     * if the model has been trained. if not, we'll have no output.
     */
    boolean trained = false;

    public HintModel() {
        this.network = new Network(new Settings());
        this.ranker = new HintRanker();
    }

    /**
     * Resets the network and the hint scores; the collected examples are kept.
     */
    public void clear() {
        // The examples list survives, so retrain can rebuild the network after a clear.
        this.network.reset();
        this.ranker.scorer = new HintScorer();
        this.trained = false;
    }

    /**
     * re-trains the neural network.
     * @param progressor The progressor to be used by the trainer.
     */
    public final void retrain(final Progressor progressor) {
        // With no examples this does nothing, and the trained flag keeps its previous value.
        if (this.examples.size() > 0) {
            final Trainer trainer = new Trainer(new Settings());
            // the dimensions are taken from the latest example
            final Sample sample = this.examples.get(this.examples.size() - 1);
            // Every example is trained with the latest example's input and target lengths: older
            // ones are padded with zeros, as for hints and subjects they did not know.
            final List<Sample> samples = new ArrayList<Sample>();
            for (final Sample example : this.examples) {
                samples.add(new Sample(Arrays.copyOf(example.input, sample.input.length),
                        Arrays.copyOf(example.target, sample.target.length)));
            }
            this.network = trainer.train(progressor, sample.input.length, sample.target.length, samples);
            this.trained = true;
        }
    }

    /**
     * re-calculates the users subject assumption.
     * @param session The session to be updated
     * @param hintCount the maximum number of hints.
     */
    public synchronized final void predict(KenSession session, final int hintCount) {
        // Until the first retrain nothing is predicted, so the intelligent order falls back to
        // random.
        if (this.trained) {
            final float[] answers = this.estimateSubjectFor(session, hintCount);

            // Because the comparison uses >=, the last of several equal maxima wins. An empty
            // output leaves subject -1 and confidence -1.
            float max = -1;
            int subjectId = -1;
            for (int ni = 0; ni < answers.length; ni++) {
                if (answers[ni] >= max) {
                    max = answers[ni];
                    subjectId = ni;
                }
            }
            // use this subject.
            session.setSubject(subjectId);
            session.setConfidence(max);

            // ... and get the most likely next question from her.
            final int likelyHintId = this.getLikelyNextHintId(answers, session);

            session.setNextSelectedHint(likelyHintId);
        }
    }

    /**
     * gets the most likely next hint from our ranker. that is the next hint in reverse answer score order that has not been asked, yet.
     * @param answers The confidence values from the model for the subjects.
     * @param session The current hint-user-session.
     * @return the id of the hint that is most likely (-1 if none available).
     */
    private int getLikelyNextHintId(final float[] answers, final KenSession session) {
        final Set<Integer> subjectIds = new HashSet<Integer>();
        for (int index = 0; index < answers.length; index++) {
            // Only subjects whose output is above 0.1 narrow the ranking. If none pass, the empty
            // set makes the scorer count all subjects.
            if (answers[index] > 0.1f) subjectIds.add(index);
        }

        int likelyHintId = -1;
        final List<ScoredHint> scoredHints = this.ranker.scorer.rank(subjectIds);

        if (scoredHints != null) {
            // search in order for a hint wit that is not yet asked
            // which is the most likely one.
            for (int si = 0; si < scoredHints.size(); si++) {
                // check it
                if (!session.askedForHint(scoredHints.get(si).getHintId())) {
                    likelyHintId = scoredHints.get(si).getHintId();
                    break;
                }
            }
        }
        return likelyHintId;
    }

    /**
     * Let the neural network create an estimation for the probability distribution of the user thesis.
     * @param session the user session
     * @param hintCount the maximum number of the hints
     * @return the confidence values for all subjects in an array.
     */
    private float[] estimateSubjectFor(KenSession session, final int hintCount) {
        // The length must equal the network input size used in training.
        final float[] input = new float[hintCount];

        // feed this to the model :-)
        session.fillInput(input);

        return this.network.feedForward(input);
    }
}
