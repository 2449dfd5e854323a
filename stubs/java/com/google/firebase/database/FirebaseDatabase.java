// Stand-in for the Firebase Realtime Database: a small in-process tree store.
package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private Object root;

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new String[0]);
    }

    synchronized Object read(String[] path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return normalize(node);
    }

    synchronized void write(String[] path, Object value) {
        root = put(root, path, 0, normalize(value));
    }

    // Returns node with the value at path[i..] replaced; empty maps become null (absent).
    @SuppressWarnings("unchecked")
    private static Object put(Object node, String[] path, int i, Object value) {
        if (i == path.length) {
            return value;
        }
        Map<String, Object> map = node instanceof Map ? (Map<String, Object>) node : new HashMap<String, Object>();
        Object child = put(map.get(path[i]), path, i + 1, value);
        if (child == null) {
            map.remove(path[i]);
        } else {
            map.put(path[i], child);
        }
        return map.isEmpty() ? null : map;
    }

    // Copies a value into stored form: whole numbers as Long, other numbers as Double, maps copied deeply.
    static Object normalize(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Long
                || value instanceof Double) {
            return value;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        if (value instanceof Map) {
            Map<String, Object> copy = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                Object v = normalize(e.getValue());
                if (v != null) {
                    copy.put(String.valueOf(e.getKey()), v);
                }
            }
            return copy.isEmpty() ? null : copy;
        }
        // Lists and custom objects end up here and throw, unlike Firebase, which stores lists and
        // maps an object's fields.
        throw new IllegalArgumentException("Unsupported value type: " + value.getClass().getName());
    }

    // Reads a stored value as the class asked for, converting between number types.
    @SuppressWarnings("unchecked")
    static <T> T convert(Object value, Class<T> type) {
        if (value instanceof Number) {
            Number n = (Number) value;
            if (type == Integer.class) {
                return (T) Integer.valueOf(n.intValue());
            }
            if (type == Long.class) {
                return (T) Long.valueOf(n.longValue());
            }
            if (type == Double.class) {
                return (T) Double.valueOf(n.doubleValue());
            }
        }
        // Any other class must already match the stored value or the cast throws; Firebase instead
        // maps a stored map onto an object's fields.
        return type.cast(value);
    }
}
