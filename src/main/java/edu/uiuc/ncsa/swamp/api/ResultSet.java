package edu.uiuc.ncsa.swamp.api;

import java.util.ArrayList;
import java.util.List;

/**
 * A thing's fields as the service returns them.
 */
public class ResultSet extends ConversionMapImpl {
    /**
     * The values, in order, of the field named path and of every field whose name starts with
     * path + ":".
     */
    public List<String> opString(String path) {
        List<String> values = new ArrayList<>();
        forEach((name, value) -> {
            if (name.equals(path) || name.startsWith(path + ":")) {
                values.add(value);
            }
        });
        return values;
    }
}
