/*
 * Tests that a JsonSetArray read through ObjectDeserializer as Set<Integer> becomes a set without
 * repeats, and that SetTypeAdapter gives null for anything but an exact JsonSetArray and does not
 * support String.
 */
package serialization;

import com.google.gson.reflect.TypeToken;

import json.JsonSetArray;

import org.junit.Test;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.*;

public class SetTypeAdapterTest {

    /**
     * The anonymous TypeToken subclass keeps the generic argument, so the type is Set<Integer>,
     * not a raw Set.
     */
    private final Type setOfInts = new TypeToken<Set<Integer>>() {}.getType();

    @Test
    public void jsonSetArrayReadAsSetDropsRepeats() {
        Object set = ObjectDeserializer.deserialize(new JsonSetArray(Arrays.asList(1, 2, 2, 3)), setOfInts);
        assertEquals(new HashSet<Integer>(Arrays.asList(1, 2, 3)), set);
        assertEquals("x", ObjectDeserializer.deserialize("x", String.class));
    }

    @Test
    public void onlyAnExactJsonSetArrayIsRead() {
        SetTypeAdapter adapter = new SetTypeAdapter();
        assertNull(adapter.deserialize(Arrays.asList(1, 2), setOfInts));
        // The trailing {} makes an anonymous subclass, which must also give null.
        assertNull(adapter.deserialize(new JsonSetArray(Arrays.asList(1)) {}, setOfInts));
        assertFalse(adapter.supportsType(String.class));
    }
}
