/*
 * Holds one record's named string values in a package-visible map.
 */
package de.zalronix.iken.data;

import java.io.Serializable;
import java.util.HashMap;

public final class StringTable implements Serializable {

    final HashMap<String, String> values = new HashMap<String, String>();
}
