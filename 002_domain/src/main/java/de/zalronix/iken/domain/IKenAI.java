/*
 * Holds AI-generated training data keyed by a master and name pair, stored in cxken_ai and
 * marshalled as the XML root element iken. Its subjects each carry their own feedback hints, and
 * cascading reaches the whole tree.
 */
package de.zalronix.iken.domain;

import de.zalronix.iken.domain.keys.IKenMasterSubcatPK;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Buffers i-Ken AI generated training data.
 */
@Entity
@Table(name = "cxken_ai")
@IdClass(IKenMasterSubcatPK.class)
@XmlRootElement(name = "iken")
public class IKenAI {
	
	/**
	 * Together with name, forms the composite key matched by IKenMasterSubcatPK; neither value is
	 * generated, so callers assign both before persisting.
	 */
	@Id
	private long master;
	@Id
	private String name;

	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
	private List<IKenAISubject> subjects = new ArrayList<IKenAISubject>();

	
	public IKenAI() {
		super();
	}

	@XmlTransient
	public long getMaster() {
		return master;
	}

	public void setMaster(long master) {
		this.master = master;
	}

	@XmlAttribute
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Written as repeated subject elements directly under the root, with no wrapper element.
	 */
	@XmlElement(name = "subject")
	public List<IKenAISubject> getSubjects() {
		return subjects;
	}

	public void setSubjects(List<IKenAISubject> subjects) {
		this.subjects = subjects;
	}
}
