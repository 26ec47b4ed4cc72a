/*
 * Provides the iken services on an H2 file database. Each public method runs inside read() or
 * transaction(), each of which opens and closes its own EntityManager. Imports unmarshal XML,
 * stamp it with the given master and domain, and replace the stored row. openSession loads the
 * configuration's Ken and records it in kens, and every later session call looks it up there, so
 * these calls work only on sessions opened here. memorizeSession writes the asked hints as key and
 * feedback pairs into an IKenAI. train rebuilds a Ken from the configuration keys, replays every
 * stored subject into memorize through resetData, retrains and stores the result on the
 * configuration.
 */
package de.zalronix.iken.service.impl;

import de.zalronix.commons.progress.Progressor;
import de.zalronix.iken.Ken;
import de.zalronix.iken.KenSession;
import de.zalronix.iken.KenSessionFailure;
import de.zalronix.iken.data.Hints;
import de.zalronix.iken.data.RecordStore;
import de.zalronix.iken.domain.IKenAI;
import de.zalronix.iken.domain.IKenAIFeedback;
import de.zalronix.iken.domain.IKenAISubject;
import de.zalronix.iken.domain.IKenConfiguration;
import de.zalronix.iken.domain.IKenHint;
import de.zalronix.iken.domain.IKenSubject;
import de.zalronix.iken.domain.keys.IKenMasterSubcatPK;
import de.zalronix.iken.service.IKenAssemblerService;
import de.zalronix.iken.service.IKenImportException;
import de.zalronix.iken.service.IKenManagementService;
import de.zalronix.iken.service.IKenService;
import de.zalronix.iken.service.IKenSession;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

/**
 * The iken services, kept with JPA in the persistence unit "iken" and read and written as XML with
 * JAXB. A configuration and its training data are keyed by master id and domain.
 */
public class IKenServiceImpl implements IKenService, IKenAssemblerService, IKenManagementService {

	/**
	 * The system property that sets where the database file lies.
	 */
	public static final String DATABASE = "iken.database";

	/**
	 * Created on first use by the synchronized factory() and then shared by every instance of this
	 * class for the life of the process.
	 */
	private static EntityManagerFactory factory;

	/**
	 * The Ken that each open session was opened on.
	 */
	private final Map<IKenSession, Ken> kens = Collections.synchronizedMap(new WeakHashMap<IKenSession, Ken>());

	/**
	 * Lets a lambda return a value and throw a checked exception of its own type, so both pass
	 * through read and transaction unchanged.
	 */
	private interface Work<T, E extends Exception> {
		T run(EntityManager em) throws E;
	}

	private static synchronized EntityManagerFactory factory() {
		if (factory == null) {
			// Without the system property, the path "iken-data/iken" is resolved against the
			// working directory and made absolute for the H2 file URL.
			String url = "jdbc:h2:file:" + new File(System.getProperty(DATABASE, "iken-data/iken")).getAbsolutePath();
			factory = Persistence.createEntityManagerFactory("iken",
					Collections.singletonMap("javax.persistence.jdbc.url", url));
		}
		return factory;
	}

	/**
	 * Runs the work without a transaction, so nothing that it loads is written back.
	 */
	private static <T, E extends Exception> T read(Work<T, E> work) throws E {
		// A new EntityManager for each call, closed in finally even when the work throws.
		EntityManager em = factory().createEntityManager();
		try {
			return work.run(em);
		} finally {
			em.close();
		}
	}

	private static <T, E extends Exception> T transaction(Work<T, E> work) throws E {
		// Runs inside read so that the manager is closed. The transaction is still active in
		// finally only if work or commit threw, so rollback happens only on failure.
		return read(em -> {
			em.getTransaction().begin();
			try {
				T result = work.run(em);
				em.getTransaction().commit();
				return result;
			} finally {
				if (em.getTransaction().isActive()) em.getTransaction().rollback();
			}
		});
	}

	private static IKenConfiguration config(EntityManager em, long master, String domain) {
		IKenConfiguration config = em.find(IKenConfiguration.class, new IKenMasterSubcatPK(master, domain));
		// An unknown master and domain raises IllegalArgumentException, not IKenImportException;
		// inside transaction() this also rolls back.
		if (config == null) throw new IllegalArgumentException("No configuration " + domain + " for master " + master);
		return config;
	}

	private static <T> T fromXml(Class<T> type, String xml) throws IKenImportException {
		try {
			// Malformed XML, or a root element that the context for type does not map (as
			// "<iken/>" is for a configuration in the client test), raises JAXBException, which is
			// rethrown as IKenImportException.
			return type.cast(JAXBContext.newInstance(type).createUnmarshaller().unmarshal(new StringReader(xml)));
		} catch (JAXBException e) {
			throw new IKenImportException("Unreadable " + type.getSimpleName(), e);
		}
	}

	private static String toXml(Object data) throws IKenImportException {
		// em.find gives null for a key with nothing stored, which the export methods report this
		// way.
		if (data == null) throw new IKenImportException("Nothing stored to export");
		try {
			Marshaller marshaller = JAXBContext.newInstance(data.getClass()).createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
			StringWriter xml = new StringWriter();
			marshaller.marshal(data, xml);
			return xml.toString();
		} catch (JAXBException e) {
			throw new IKenImportException(e);
		}
	}

	/**
	 * Stores the entity under its key, removing what was stored there before.
	 */
	private static void replace(Object entity, Class<?> type, long master, String domain) {
		transaction(em -> {
			// The new entity carries the same key, so the old one is removed and the flush sends
			// the delete to the database before persist.
			Object old = em.find(type, new IKenMasterSubcatPK(master, domain));
			if (old != null) {
				em.remove(old);
				em.flush();
			}
			em.persist(entity);
			return null;
		});
	}

	/**
	 * A new Ken of the configuration's hints and subjects, each key its text in the domain.
	 */
	private static Ken build(IKenConfiguration config, String domain) {
		Ken ken = new Ken();
		// Ids are assigned in list order, and each key doubles as its text in the domain, which
		// id() later matches.
		for (IKenHint hint : config.getHints()) ken.createHint(domain, hint.getHint_key());
		for (IKenSubject subject : config.getSubjects()) ken.createSubject(domain, subject.getSubject_key());
		return ken;
	}

	private static int id(RecordStore store, String key, String domain) {
		// A linear scan returning the first id whose text in the domain equals key, or -1. For
		// example, "shark" in the client test configuration gives 1.
		for (int id : store.id_int_map.keySet()) {
			if (store.getValue(id, domain).equals(key)) return id;
		}
		return -1;
	}

	@Override
	public void importConfig(long master, String domain, String xml) throws IKenImportException {
		IKenConfiguration config = fromXml(IKenConfiguration.class, xml);
		// The arguments override any master or name carried in the XML.
		config.setMaster(master);
		config.setName(domain);
		config.setKen(build(config, domain));
		config.reset();
		replace(config, IKenConfiguration.class, master, domain);
	}

	@Override
	public String exportConfig(long master, String domain) throws IKenImportException {
		// Reading without a transaction means nothing is written; a missing row reaches toXml as
		// null.
		return read(em -> toXml(em.find(IKenConfiguration.class, new IKenMasterSubcatPK(master, domain))));
	}

	@Override
	public void importAi(long master, String domain, String xml) throws IKenImportException {
		IKenAI ai = fromXml(IKenAI.class, xml);
		ai.setMaster(master);
		ai.setName(domain);
		replace(ai, IKenAI.class, master, domain);
	}

	@Override
	public String exportAi(long master, String domain) throws IKenImportException {
		return read(em -> toXml(em.find(IKenAI.class, new IKenMasterSubcatPK(master, domain))));
	}

	@Override
	public List<IKenConfiguration> getAllConfigsForMaster(long masterID) {
		return read(em -> {
			List<IKenConfiguration> configs = em.createQuery(
					"select c from IKenConfiguration c where c.master = :master", IKenConfiguration.class)
					.setParameter("master", masterID).getResultList();
			for (IKenConfiguration config : configs) {
				// Touching the collections loads them while the manager is still open, so callers
				// can read hints and subjects after it closes, as listsAndDeletesConfigs does.
				config.getHints().size();
				config.getSubjects().size();
			}
			return configs;
		});
	}

	@Override
	public void deleteConfig(long master, String domain) {
		transaction(em -> {
			em.remove(config(em, master, domain));
			return null;
		});
	}

	@Override
	public IKenSession openSession(long master, String domain) {
		// The Ken is taken from the configuration inside read, and the session runs on it after
		// the manager has closed.
		Ken ken = read(em -> config(em, master, domain).getKen());
		KenSession kenSession = ken.createSession();
		kenSession.setDomain(domain);
		// The domain serves as both name and domain; memorizeSession looks up the IKenAI by the
		// name.
		IKenSession session = new IKenSession(master, domain, domain);
		session.setSession(kenSession);
		// The map has weak keys, so an entry goes once the caller drops the session. A session not
		// opened here finds no Ken.
		kens.put(session, ken);
		return session;
	}

	@Override
	public String getNextHint(IKenSession session) throws KenSessionFailure {
		return kens.get(session).nextHint(session.getSession());
	}

	@Override
	public void setFeedback(IKenSession session, float feedback) throws KenSessionFailure {
		kens.get(session).setFeedbackForCurrentHint(session.getSession(), feedback);
	}

	@Override
	public String getSubject(IKenSession session) {
		// With no resulting subject, the client test expects null here.
		return kens.get(session).getSubjectText(session.getSession().getResultingSubject(), session.getDomain());
	}

	@Override
	public float getConfidence(IKenSession session) {
		return session.getSession().getConfidence();
	}

	@Override
	public void memorizeSession(IKenSession session, String problem) {
		Ken ken = kens.get(session);
		// A name that the configuration lacks maps to -1, which is what alterSubject then
		// receives.
		ken.alterSubject(session.getSession(), id(ken.getSubjects(), problem, session.getDomain()));
		memorizeSession(session);
	}

	@Override
	public void memorizeSession(IKenSession session) {
		Ken ken = kens.get(session);
		KenSession kenSession = session.getSession();
		IKenAISubject subject = new IKenAISubject();
		// Stores the text of the current resulting subject: the named one after alterSubject,
		// otherwise whatever the session predicted.
		subject.setSubject_key(getSubject(session));
		subject.setDomain(session.getDomain());
		// Only asked hints are stored; the client test expects 0.0 for a hint that was asked but
		// never answered.
		for (int hint : kenSession.askedHints()) {
			IKenAIFeedback feedback = new IKenAIFeedback();
			feedback.setHint_key(ken.getHintText(hint, session.getDomain()));
			feedback.setFeedback(kenSession.getFeedbackForAskedHint(hint));
			subject.getFeedback().add(feedback);
		}
		transaction(em -> {
			IKenAI ai = em.find(IKenAI.class, new IKenMasterSubcatPK(session.getMaster(), session.getName()));
			if (ai == null) {
				ai = new IKenAI();
				ai.setMaster(session.getMaster());
				ai.setName(session.getName());
				em.persist(ai);
			}
			// The subject joins the managed IKenAI, newly persisted if none existed, and is
			// written at commit.
			ai.getSubjects().add(subject);
			return null;
		});
	}

	@Override
	public void train(long master, String domain) {
		transaction(em -> {
			IKenConfiguration config = config(em, master, domain);
			// A fresh Ken built from the configuration keys, so each run trains on all stored
			// subjects from the start rather than adding to the stored Ken.
			Ken ken = build(config, domain);
			IKenAI ai = em.find(IKenAI.class, new IKenMasterSubcatPK(master, domain));
			// With no stored training data, retrain runs on no examples.
			for (IKenAISubject subject : ai == null ? Collections.<IKenAISubject>emptyList() : ai.getSubjects()) {
				Hints feedbacks = new Hints();
				for (IKenAIFeedback feedback : subject.getFeedback()) {
					int hint = id(ken.getHints(), feedback.getHint_key(), domain);
					// Feedback for hint keys that the configuration no longer has is dropped.
					if (hint >= 0) feedbacks.setHintRating(hint, feedback.getFeedback());
				}
				KenSession session = ken.createSession();
				// A subject key not in the configuration gives -1 as the subject.
				session.resetData(id(ken.getSubjects(), subject.getSubject_key(), domain), feedbacks);
				ken.memorize(session);
			}
			ken.retrain(new Progressor());
			config.setKen(ken);
			// The client test reads this flag back as 1 after training.
			config.setTrained(1);
			return null;
		});
	}
}
