/*
 * Imports the sample configuration from the classpath resource /animals.xml, but only when the
 * master has no configuration at all. It then asks each hint on the console, reads a number per
 * hint, and prints the predicted subject and confidence. Finally it memorizes the session under
 * the predicted subject, or under the subject the user names, and retrains from everything stored.
 */
package de.zalronix.iken.example;

import de.zalronix.iken.service.IKenSession;
import de.zalronix.iken.service.client.IKenClient;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * What a caller of this back end does: imports the sample configuration, questions the user,
 * memorizes the session with the subject the user names, and trains.
 */
public class Example {

	static final long MASTER = 1;
	static final String DOMAIN = "animals";

	public static void main(String[] args) throws Exception {
		IKenClient client = IKenClient.getInstance();
		// This checks for any configuration of the master, not for DOMAIN specifically.
		if (client.getAllConfigsForMaster(MASTER).isEmpty()) {
			byte[] xml = Example.class.getResourceAsStream("/animals.xml").readAllBytes();
			client.importConfig(MASTER, DOMAIN, new String(xml, StandardCharsets.UTF_8));
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		System.out.println("Think of an animal and answer each hint from -1 (no) to 1 (yes).");
		IKenSession session = client.openSession(MASTER, DOMAIN);
		for (String hint = client.getNextHint(session); hint != null; hint = client.getNextHint(session)) {
			System.out.print(hint + "? ");
			// The number is passed on unchanged; KenTest shows that Ken clamps feedback to the
			// range -1 to 1.
			client.setFeedback(session, Float.parseFloat(in.readLine().trim()));
		}
		System.out.println("It is: " + client.getSubject(session) + " (confidence " + client.getConfidence(session) + ")");
		System.out.print("Which animal was it (empty if that is right)? ");
		String named = in.readLine();
		// An empty reply or the end of input keeps the subject that was predicted.
		if (named == null || named.trim().isEmpty()) {
			client.memorizeSession(session);
		} else {
			client.memorizeSession(session, named.trim());
		}
		// train rebuilds the Ken from every session memorized so far, not only this one.
		client.train(MASTER, DOMAIN);
		System.out.println("Trained.");
	}
}
