package de.zalronix.iken.data;

import java.io.Serializable;
import java.util.LinkedHashMap;

public final class RecordStore implements Serializable {

    /**
     * Iteration follows insertion order, not record number.
     */
    public final LinkedHashMap<Integer, StringTable> id_int_map = new LinkedHashMap<Integer, StringTable>();

    // Adds an empty record under the lowest unused number and returns that number.
    public final int addRecord() {
        // Gaps are refilled: with records 0, 1 and 3 present, the next number is 2.
        int no = 0;
        while (id_int_map.containsKey(no)) {
            no++;
        }
        id_int_map.put(no, new StringTable());
        return no;
    }

    public final void setValue(int no, String name, String value) {
        final StringTable record = id_int_map.get(no);
        // Writes to an unknown record number are silently dropped.
        if (record == null) {
            return;
        }
        record.values.put(name, value);
    }

    // Returns null for an unknown record and an empty string for an unset value.
    public final String getValue(int no, String name) {
        final StringTable record = id_int_map.get(no);
        if (record == null) {
            return null;
        }
        final String value = record.values.get(name);
        return (value == null) ? "" : value;
    }
}
