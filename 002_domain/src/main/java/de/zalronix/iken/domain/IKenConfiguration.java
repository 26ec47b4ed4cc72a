/*
 * Stores one trained Ken with its training progress, keyed by a master and name pair in
 * cxken_config. Hints and subjects hang off it as cascaded, lazily loaded lists. The version field
 * gives the row optimistic locking, so concurrent updates to the same configuration conflict
 * instead of overwriting each other. For XML, the hint and subject lists are written inside hints
 * and subjects wrapper elements. The counters and version carry no JAXB annotation and are bound
 * by default, while master, name and the Ken itself are left out.
 */
package de.zalronix.iken.domain;

import de.zalronix.iken.Ken;
import de.zalronix.iken.domain.keys.IKenMasterSubcatPK;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Version;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * Buffers i-Ken training data.
 */
@Entity
@Table(name = "cxken_config")
@IdClass(IKenMasterSubcatPK.class)
@XmlRootElement
@XmlType(name = "ikenconfig")
public class IKenConfiguration implements Serializable {

	@Id
	private long master;
	@Id
	private String name;

	/**
	 * Counters start at 0; reset clears only trained, leaving train, starttime and done untouched.
	 */
	private int trained = 0;
	private int train = 0;

	private long starttime = 0;
	private int done = 0;

	/**
	 * Ken is mapped as a single basic column with a very large declared length to hold its stored
	 * form.
	 */
	@Basic
	@Column(length = 999999999)
	private Ken ken;

	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
	private List<IKenHint> hints = new ArrayList<IKenHint>();
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
	private List<IKenSubject> subjects = new ArrayList<IKenSubject>();

	/**
	 * Managed by the JPA provider, which bumps it on each update and compares it on write, so
	 * saving a stale copy fails rather than overwriting newer data.
	 */
	@Version
	private long version;

	public IKenConfiguration() {
		super();
	}

	@XmlTransient
	public long getMaster() {
		return master;
	}

	public void setMaster(long master) {
		this.master = master;
	}

	@XmlTransient
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@XmlElementWrapper(name = "hints")
	@XmlElement(name = "hint")
	public List<IKenHint> getHints() {
		return hints;
	}

	public void setHints(List<IKenHint> hints) {
		this.hints = hints;
	}

	@XmlElementWrapper(name = "subjects")
	@XmlElement(name = "subject")
	public List<IKenSubject> getSubjects() {
		return subjects;
	}

	public void setSubjects(List<IKenSubject> subjects) {
		this.subjects = subjects;
	}

	public void reset() {
		this.trained = 0;
	}

	public int getTrained() {
		return trained;
	}

	public void setTrained(int trained) {
		this.trained = trained;
	}

	public int getTrain() {
		return this.train;
	}

	public void setTrain(int train) {
		this.train = train;
	}

	public long getStarttime() {
		return starttime;
	}

	public void setStarttime(long startTime) {
		this.starttime = startTime;
	}

	public int getDone() {
		return done;
	}

	public void setDone(int done) {
		this.done = done;
	}

	@XmlTransient
	public Ken getKen() {
		return ken;
	}

	public void setKen(Ken ken) {
		this.ken = ken;
	}

	public long getVersion() {
		return version;
	}

	public void setVersion(long version) {
		this.version = version;
	}
}
