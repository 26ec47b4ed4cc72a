/*
 * Holds a plain subject key with an optional domain for a training configuration, stored in
 * cxken_subject with a generated id; unlike the AI subject, it carries no hints and no hit count.
 */
package de.zalronix.iken.domain;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * Buffers i-Ken subjects.
 */
@Entity
@Table(name = "cxken_subject")
@XmlType(name = "subject")
public class IKenSubject {

	/**
	 * Assigned by the provider on persist and kept out of the XML, which shows only the key and
	 * domain.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private long id;

	private String subject_key;
	private String domain;

	public IKenSubject() {
		super();
	}

	@XmlTransient
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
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
