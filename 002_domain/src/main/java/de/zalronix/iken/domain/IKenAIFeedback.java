/*
 * Holds one hint key with its float feedback score, stored in cxken_feedback and written as a hint
 * element with key and feedback attributes when nested inside an AI subject.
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
 * Buffers i-Ken AI generated training data.
 */
@Entity
@Table(name = "cxken_feedback")
@XmlType
public class IKenAIFeedback {
	
	/**
	 * Generated on persist, so it stays 0 on new instances, and it is kept out of the XML.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private long id;
	
	private String hint_key;
	/**
	 * A primitive float, so a score that was never set reads as 0 rather than null.
	 */
	private float feedback;
	
	public IKenAIFeedback() {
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
	public String getHint_key() {
		return hint_key;
	}

	public void setHint_key(String hint_key) {
		this.hint_key = hint_key;
	}

	@XmlAttribute(name = "feedback", required = true)
	public float getFeedback() {
		return feedback;
	}

	public void setFeedback(float feedback) {
		this.feedback = feedback;
	}
}
