// Stand-in for androidx.collection.SimpleArrayMap, which utilcode 1.30.7's LogUtils uses and which
// no registry here serves: a plain map with the members LogUtils calls.
package androidx.collection;

import java.util.HashMap;

/**
 * Only get, put and isEmpty exist; androidx's class has many more.
 */
public class SimpleArrayMap<K, V> {

    private final HashMap<K, V> map = new HashMap<>();

    public SimpleArrayMap() {
    }

    public V get(Object key) {
        return map.get(key);
    }

    public V put(K key, V value) {
        return map.put(key, value);
    }

    public boolean isEmpty() {
        return map.isEmpty();
    }
}
