package serialization;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands a value to the first registered adapter that supports the wanted type; with none, the
 * value is returned as it is.
 */
public final class ObjectDeserializer {

    /**
     * Checked in insertion order; the first adapter that supports a type wins.
     */
    private static final List<TypeAdapter> adapters = new ArrayList<TypeAdapter>();

    static {
        adapters.add(new SetTypeAdapter());
    }

    public static Object deserialize(Object value, Type type) {
        // A generic type such as Set<String> is matched by its raw class, but the adapter still
        // gets the full type.
        Type raw = type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type;
        if (raw instanceof Class) {
            for (TypeAdapter adapter : adapters) {
                if (adapter.supportsType((Class<?>) raw)) {
                    return adapter.deserialize(value, type);
                }
            }
        }
        // Types that are not classes, such as type variables, skip the adapters.
        return value;
    }
}
