package json;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A JSON array of values that is to be read as a set.
 */
public class JsonSetArray {

    private final ArrayList<Object> values = new ArrayList<Object>();

    public JsonSetArray(Collection<?> values) {
        // Values are copied in order and duplicates are kept, so size() counts repeats.
        this.values.addAll(values);
    }

    public int size() {
        return values.size();
    }

    public Object get(int index) {
        return values.get(index);
    }
}
