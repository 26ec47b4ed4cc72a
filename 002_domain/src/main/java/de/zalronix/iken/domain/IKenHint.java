/*
 * A hint row stored with JPA in table cxken_hint and read or written as a JAXB "hint" element,
 * with its key and domain as XML attributes. The persistence provider generates the id, and the id
 * never appears in XML.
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
 * Buffers i-Ken hints.
 */
@Entity
@Table(name = "cxken_hint")
@XmlType(name = "hint")
public class IKenHint {

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private long id;

	/**
	 * IKenServiceImpl.build uses this key as the hint's text in the configuration's domain.
	 */
	private String hint_key;
	private String domain;

	public IKenHint() {
		super();
	}

	/**
	 * Keeping the database id out of the XML means two exports of the same hints match even though
	 * they are stored under different ids.
	 */
	@XmlTransient
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	/**
	 * required marks the key attribute as mandatory in the schema that JAXB describes.
	 */
	@XmlAttribute(name = "key", required = true)
	public String getHint_key() {
		return hint_key;
	}

	public void setHint_key(String hint_key) {
		this.hint_key = hint_key;
	}

	@XmlAttribute
	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}
}
