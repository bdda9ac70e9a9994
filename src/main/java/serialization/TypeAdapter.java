package serialization;

import java.lang.reflect.Type;

/**
 * Turns a parsed JSON value into an object of the types it supports.
 */
public interface TypeAdapter {

    Object deserialize(Object object, Type type);

    /**
     * Asked with the raw class; deserialize is called only after this returns true.
     */
    boolean supportsType(Class<?> type);
}
