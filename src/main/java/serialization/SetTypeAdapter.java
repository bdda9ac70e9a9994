/*
 * Turns a JsonSetArray into a HashSet, deserializing each element through ObjectDeserializer as
 * the Set's declared element type.
 */
package serialization;

import json.JsonSetArray;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Set;

/**
 * HashSet类型反序列化适配器
 * 
 */

public final class SetTypeAdapter implements TypeAdapter {
    /**
     * 反序列化JsonSetArray到java.util.Set对象
     */
    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public final Object deserialize(Object object, Type type) {
        JsonSetArray arr;
        HashSet set;
        Type componentType;
        int i;

        // Only an exact JsonSetArray is accepted; any other class, including a subclass, yields
        // null.
        if (!object.getClass().equals(JsonSetArray.class)) {
            return null;
        }
        arr = (JsonSetArray) object;
        set = new HashSet();
        
        // For Set<String> the element type is String; a raw Set uses Object. Elements that
        // deserialize to equal values collapse into one entry.
        if (type instanceof ParameterizedType)
            componentType = ((ParameterizedType) type)
                            .getActualTypeArguments()[0];
        else
            componentType = Object.class;
        
        for (i = 0; i < arr.size(); i++) {
            set.add(ObjectDeserializer.deserialize(arr.get(i),
                            componentType));
        }
        return set;
    }

    /**
     * Set, AbstractSet and HashSet pass; TreeSet and LinkedHashSet fail since a HashSet is
     * neither, and List fails the Set test.
     */
    @Override
    public final boolean supportsType(Class<?> type) {
        // Only the Set types that a HashSet can stand for are claimed, since the result is one.
        return Set.class.isAssignableFrom(type) && type.isAssignableFrom(HashSet.class);
    }
}
