/*
 * Represents one subject inside AI training data, with a generated id, a required key and an
 * optional domain, stored in cxken_aisubject. It owns a list of IKenAIFeedback hints that cascades
 * with it, and keeps a hit count that is persisted but never marshalled.
 */
package de.zalronix.iken.domain;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * Buffers i-Ken AI generated training data.
 */
@Entity
@Table(name = "cxken_aisubject")
@XmlType(name = "subject")
public class IKenAISubject {

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private long id;

	private String subject_key;
	private String domain;

	/**
	 * Loaded lazily on first access and, lacking mappedBy, joined through a join table; cascade
	 * ALL lets saving or removing the subject carry its hints along.
	 */
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
	private List<IKenAIFeedback> feedback = new ArrayList<IKenAIFeedback>();

	// Hit count of the subject; not written to XML.
	private long hit;

	public IKenAISubject() {
		super();
	}

	@XmlTransient
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	@XmlElement(name = "hint")
	public List<IKenAIFeedback> getFeedback() {
		return feedback;
	}

	public void setFeedback(List<IKenAIFeedback> feedback) {
		this.feedback = feedback;
	}

	/**
	 * Only the XML side skips the hit count; with no persistence marker on the field, it is still
	 * stored as a column.
	 */
	@XmlTransient
	public long getHit() {
		return hit;
	}

	public void setHit(long hit) {
		this.hit = hit;
	}

	@XmlAttribute(name = "key", required = true)
	public String getSubject_key() {
		return subject_key;
	}

	public void setSubject_key(String subject_key) {
		this.subject_key = subject_key;
	}

	@XmlAttribute
	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}
}
