/*
 * Drives the back end through IKenClient.getInstance() against the stored database: importing and
 * exporting configurations and training data, listing and deleting configurations, running
 * sessions, memorizing them, and training. answer() opens a session on a master and answers every
 * hint it is asked.
 */
package de.zalronix.iken.service;

import de.zalronix.iken.KenSessionFailure;
import de.zalronix.iken.domain.IKenConfiguration;
import de.zalronix.iken.service.client.IKenClient;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

/**
 * The back-end jobs, through IKenClient as a caller uses it. Each test keeps to a master id of
 * its own.
 */
public class IKenClientTest {

	static final String DOMAIN = "animals";
	/**
	 * Hints and subjects are listed in matching order, so subject i is the one whose own hint is
	 * hint i.
	 */
	static final String CONFIG = "<iKenConfiguration><hints><hint key=\"flies\"/><hint key=\"swims\"/><hint key=\"barks\"/></hints>"
			+ "<subjects><subject key=\"eagle\"/><subject key=\"shark\"/><subject key=\"dog\"/></subjects></iKenConfiguration>";
	static final List<String> HINTS = Arrays.asList("flies", "swims", "barks");
	static final List<String> SUBJECTS = Arrays.asList("eagle", "shark", "dog");

	final IKenClient client = IKenClient.getInstance();

	/** Asks every hint and answers yes to the subject's own hint only. */
	IKenSession answer(long master, int subject) throws KenSessionFailure {
		IKenSession session = client.openSession(master, DOMAIN);
		for (String hint = client.getNextHint(session); hint != null; hint = client.getNextHint(session)) {
			// For subject 1 (shark), "swims" gets 1 and "flies" and "barks" get -1.
			client.setFeedback(session, HINTS.indexOf(hint) == subject ? 1 : -1);
		}
		return session;
	}

	@Test
	public void importsAndExportsAConfig() throws IKenImportException {
		// The second import replaces the first, which the later absence of "old" confirms.
		client.importConfig(1, DOMAIN, "<iKenConfiguration><hints><hint key=\"old\"/></hints></iKenConfiguration>");
		client.importConfig(1, DOMAIN, CONFIG);
		String xml = client.exportConfig(1, DOMAIN);
		for (String key : Arrays.asList("flies", "swims", "barks", "eagle", "shark", "dog")) {
			assertTrue(xml, xml.contains("key=\"" + key + "\""));
		}
		assertFalse(xml.contains("old"));
		client.importConfig(1, "copy", xml);
		// The version elements are stripped together with their number before the two exports are
		// compared, so only the rest must match.
		String version = "<version>\\d+</version>";
		assertEquals(xml.replaceAll(version, ""), client.exportConfig(1, "copy").replaceAll(version, ""));
		// One unclosed document and one wrong root element; each must fail and leave the stored
		// configuration as it was, which the last assertion checks.
		for (String bad : Arrays.asList("<iKenConfiguration><hints>", "<iken/>")) {
			try {
				client.importConfig(1, DOMAIN, bad);
				fail(bad);
			} catch (IKenImportException expected) {
			}
		}
		assertEquals(xml, client.exportConfig(1, DOMAIN));
	}

	@Test
	public void listsAndDeletesConfigs() throws IKenImportException {
		client.importConfig(2, "a", CONFIG);
		client.importConfig(2, "b", CONFIG);
		client.importConfig(3, "a", CONFIG);
		// Deletes only the pair (2, "a"); (2, "b") and (3, "a") remain.
		client.deleteConfig(2, "a");
		List<IKenConfiguration> configs = client.getAllConfigsForMaster(2);
		assertEquals(1, configs.size());
		assertEquals("b", configs.get(0).getName());
		// The hints are readable after the list has been returned.
		assertEquals(3, configs.get(0).getHints().size());
		assertEquals(1, client.getAllConfigsForMaster(3).size());
	}

	@Test
	public void importsAndExportsTrainingData() throws IKenImportException {
		client.importAi(4, DOMAIN, "<iken><subject key=\"old\"/></iken>");
		client.importAi(4, DOMAIN, "<iken><subject key=\"eagle\"><hint key=\"flies\" feedback=\"0.5\"/></subject></iken>");
		String xml = client.exportAi(4, DOMAIN);
		// The expected XML writes the feedback attribute before the key.
		assertTrue(xml, xml.contains("<subject key=\"eagle\">") && xml.contains("<hint feedback=\"0.5\" key=\"flies\"/>"));
		assertFalse(xml.contains("old"));
		try {
			client.importAi(4, DOMAIN, "not xml");
			fail();
		} catch (IKenImportException expected) {
		}
	}

	@Test
	public void runsASession() throws IKenImportException, KenSessionFailure {
		client.importConfig(5, DOMAIN, CONFIG);
		IKenSession session = client.openSession(5, DOMAIN);
		try {
			// No hint has been asked yet, so feedback must fail.
			client.setFeedback(session, 1);
			fail("feedback before any hint");
		} catch (KenSessionFailure expected) {
		}
		List<String> asked = new ArrayList<String>();
		for (String hint = client.getNextHint(session); hint != null; hint = client.getNextHint(session)) {
			asked.add(hint);
			client.setFeedback(session, 1);
		}
		assertEquals(3, asked.size());
		assertTrue(asked.containsAll(HINTS));
		// On an untrained configuration, all yes answers give no subject and a confidence of 0.
		assertNull(client.getSubject(session));
		assertEquals(0f, client.getConfidence(session), 0f);
	}

	@Test
	public void memorizesSessions() throws IKenImportException, KenSessionFailure {
		client.importConfig(6, DOMAIN, CONFIG);
		IKenSession named = client.openSession(6, DOMAIN);
		client.getNextHint(named);
		// Named shark after one hint was asked and left unanswered; the next line memorizes an
		// unnamed session with no hints asked, so two subjects are stored.
		client.memorizeSession(named, "shark");
		client.memorizeSession(client.openSession(6, DOMAIN));
		String xml = client.exportAi(6, DOMAIN);
		assertTrue(xml, xml.contains("<subject domain=\"animals\" key=\"shark\">"));
		assertTrue(xml, xml.matches("(?s).*<hint feedback=\"0.0\" key=\"(flies|swims|barks)\"/>.*"));
		assertEquals(2, xml.split("<subject").length - 1);
	}

	@Test
	public void trainsFromMemorizedSessions() throws IKenImportException, KenSessionFailure {
		client.importConfig(7, DOMAIN, CONFIG);
		// 3 rounds of 3 subjects store 9 named sessions before the single train.
		for (int round = 0; round < 3; round++) {
			for (int subject = 0; subject < SUBJECTS.size(); subject++) {
				client.memorizeSession(answer(7, subject), SUBJECTS.get(subject));
			}
		}
		client.train(7, DOMAIN);
		assertEquals(1, client.getAllConfigsForMaster(7).get(0).getTrained());
		for (int subject = 0; subject < SUBJECTS.size(); subject++) {
			IKenSession session = answer(7, subject);
			assertEquals(SUBJECTS.get(subject), client.getSubject(session));
			assertTrue(client.getConfidence(session) >= 0.8f);
		}
	}
}
