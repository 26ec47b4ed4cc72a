package de.zalronix.iken.neural;

import de.zalronix.commons.progress.Progressor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.List;

/**
 * The Trainer is responsible for training the network with given data.
 */
public final class Trainer {
	/** Number format. */
	private DecimalFormat format = (DecimalFormat) NumberFormat
			.getInstance();
	/**
	 * This holds the percentage from accuracyPercent of the best round, set when train ends.
	 */
	private double recallPercent;
	/** The settings. */
	private Settings settings = new Settings();
	
	/**
	 * Create with settings.
	 * @param theSettings The settings to use.
	 */
	public Trainer(final Settings theSettings) {
		super();
		this.format.setMaximumFractionDigits(2);
		
		this.settings = theSettings;
	}

	/**
	 * Train the neural network.
	 * @param progressor
	 *            A progress tracker.
	 * @param inputSize
	 *            The expected size of the input layer.
	 * @param outputSize
	 *            The expected size of the output layer.
	 * @param samples
	 *            A list of {@link Sample}.
	 * @return Returns a {@link Network}.
	 */
	public final Network train(final Progressor progressor,
			final int inputSize, final int outputSize,
			final List<Sample> samples) {
		Network best = null;
		long lowestErrors;
		float eta = 0.0f;
		double accuracy = 0.0;
		final Network net = new Network(this.settings, inputSize, outputSize);
		// Random weights must exist before the first copy is taken.
		net.reset();
		int round = 0;
		eta = this.settings.getInitialRate();
		final long total = samples.size();
		// one more than the highest possible number of errors
		lowestErrors = samples.size() + 1;
		final double targetRecall = this.settings
				.getTargetRecall();
		progressor.log("First round - no data available");
		progressor.log(this.settings.toString());
		progressor.log(new StringBuilder().append("Input Neurons: ")
				.append(net.getInputCount()).toString());
		progressor.log(new StringBuilder().append("Hidden Neurons: ")
				.append(net.getHiddenCount()).toString());
		progressor.log(new StringBuilder().append("Output Neurons: ")
				.append(net.getOutputCount()).toString());
		// From here on only net, which shares this.settings and so the lowered rate, is trained;
		// best is a separate snapshot.
		best = copyNetwork(net);
		do {
			round++;
			// Train-Aktion für alle Samples
			final Tally tally = evaluate(net, samples);
			long currentErrors = tally.errors;
			// This reorders the caller's own list.
			Collections.shuffle(samples);
			// Neue Gewichte übernehmen?
			if (currentErrors < lowestErrors) {
				// Kompakt, besser als beste Sammlung
				lowestErrors = currentErrors;
				// A snapshot is needed because net keeps training in later rounds.
				best = copyNetwork(net);
				final double recall = accuracyPercent(lowestErrors, total);
				// This works out to unknown/total as a percent, e.g. 4 unknown of 200 gives 2%.
				final double unknownPercent = accuracyPercent(total
						- tally.unknown, total);
				progressor.log(new StringBuilder().append("Reached recall of ")
						.append(this.format.format(recall)).append("% with ")
						.append(this.format.format(unknownPercent)).append("% unknown in round ")
						.append(round).append(" rate ").append(eta).toString());
				// Accuracy changes only on improvement. It is the recall of the best round, e.g. 3
				// errors of 200 give 0.985.
				accuracy = recall / 100.0;
			} else {
				// Lernrate runtersetzen
				if (eta > 0.11) {
					eta = (float) (eta - 0.1);
				} else if (eta > 0.051) {
					eta = 0.05f;
				} else if (eta > 0.011) {
					eta = (float) (eta - 0.01);
				} else if (eta > 0.0021) {
					eta = 0.001f;
				} else {
					eta = this.settings.getInitialRate();
				}
				// The rate is written into the shared Settings, so it stays in effect after an
				// improvement and after training.
				this.settings.setAdaptationRate(eta);
			}
		} while (accuracy < targetRecall
				&& round < this.settings.getMaxRounds());
		this.recallPercent = accuracyPercent(lowestErrors, total);
		progressor.log(new StringBuilder().append("Done at round ")
				.append(round).append(" with ")
				.append(this.format.format(this.recallPercent)).append("%").toString());
		return best;
	}

	/**
	 * This deep-copies through serialization, so every class reachable from Network must stay
	 * Serializable. On failure the same instance is returned, so the caller's references alias.
	 */
	private static Network copyNetwork(final Network net) {
		Network copy = net;
		try {
			final ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream objectOutput = new ObjectOutputStream(baos);
			objectOutput.writeObject(copy);
			objectOutput.close();
			final ByteArrayInputStream bais = new ByteArrayInputStream(baos
					.toByteArray());
			final ObjectInputStream objectInput = new ObjectInputStream(bais);
			copy = (Network) objectInput.readObject();
			objectInput.close();
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return copy;
	}

	/**
	 * With an empty sample list this gives 0/0 = NaN, which ends the training loop after one
	 * round.
	 */
	private static double accuracyPercent(final double errors,
			final double total) {
		return (1 - errors / total) * 100.0;
	}

	private Tally evaluate(final Network trainNet,
			final List<Sample> samples) {
		for (final Sample sample : samples) {
			trainNet.train(sample.getInput(), sample.getTarget());
		}

		final Tally tally = new Tally();
		for (final Sample sample : samples) {
			final float[] results = trainNet.feedForward(sample.getInput());
			final float[] target = sample.getTarget();
			boolean isError = false;
			// Auf Fehler prüfen
			float sicherheit = 0.0f;
			int maxActivatedPos = -1;
			int mustBeActivatedPos = 0;
			// results must be at least as long as target.
			for (int i = 0; i < target.length; i++) {
				// The search starts at 0, so if no output is positive, maxActivatedPos stays -1
				// and the sample counts as an error.
				if (results[i] > sicherheit) {
					// Bisher bester
					sicherheit = results[i];
					maxActivatedPos = i;
				}
				// If several entries are 1.0 the last one wins. If none is, index 0 is expected.
				if (target[i] == 1.0f) {
					mustBeActivatedPos = i;
				}
			}
			if (mustBeActivatedPos != maxActivatedPos
					|| results[mustBeActivatedPos] < 0.8f) {
				// Wir benötigen mindestens 80% Sicherheit, sonst ist schon
				// der Hauptneuron nicht erreicht worden
				isError = true;
			}
			// Fehlercounter auswerten:
			if (isError) {
				// Wurde das Muster überhaupt erkannt?
				int activeCount = 0;
				// This counts positive outputs; the sample is unknown only when none is positive.
				for (final float result : results) {
					if (result > 0.0f) {
						activeCount++;
					}
				}
				if (activeCount <= 0) {
					// Nix erkannt!
					tally.unknown++;
				}
				tally.errors++;
			}
		}
		return tally;
	}
}
