/*
 * Key-value storage contract with string put, get and remove operations, lookups with a default
 * value, key listing and a map per key. It also keeps one float value that takes no key.
 */
package net.ellazo;

import java.util.Map;
import java.util.Set;

/**
 * Simple key-value storage.
 */
public interface KeyValueStore {

    void put(String s, String s2);

    void putFloat(float f);

    String getString(String s);

    void clear();

    void putPair(String s, String s2);

    void putTriple(String s, String s2, String s3);

    void remove(String s);

    float getFloat();

    String getStringOrDefault(String s, String s2);

    void removeKey(String s);

    Set<String> keys();

    Map<String, String> getMap(String s);

}
