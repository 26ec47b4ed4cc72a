/*
 * Composite key made of a master id and a name, with value equality over both fields, so that a
 * new instance built from the same pair finds the stored row.
 */
package de.zalronix.iken.domain.keys;

import java.io.Serializable;
import java.util.Objects;

/**
 * Composite key of IKenAI and IKenConfiguration: the master id and the name (domain).
 */
public class IKenMasterSubcatPK implements Serializable {

	/**
	 * Serializable with a fixed version, as JPA requires of composite keys.
	 */
	private static final long serialVersionUID = 1L;

	private long master;
	private String name;

	public IKenMasterSubcatPK() {
		super();
	}

	public IKenMasterSubcatPK(long master, String name) {
		this.master = master;
		this.name = name;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof IKenMasterSubcatPK)) return false;
		IKenMasterSubcatPK other = (IKenMasterSubcatPK) o;
		// Objects.equals lets two keys with a null name match each other.
		return master == other.master && Objects.equals(name, other.name);
	}

	@Override
	public int hashCode() {
		return Objects.hash(master, name);
	}
}
