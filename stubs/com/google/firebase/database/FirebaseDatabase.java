// Stand-in for Firebase Realtime Database, which no registry here serves: a small working in-memory
// database. One tree of nodes for the process; whole numbers read back as Long, strings as String,
// setValue(null) removes a node; listeners are told on the main thread, after the caller's line.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private final Map<String, Object> root = new LinkedHashMap<>();
    private final Map<ValueEventListener, List<String>> listeners = new LinkedHashMap<>();
    long pushes;

    public static FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** Stand-in only: forgets all data and listeners, so that one test's state does not reach the next. */
    public static void reset() {
        instance = null;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    void listen(List<String> path, ValueEventListener listener) {
        // Listeners are keyed by the listener here, so adding one listener at a second path moves
        // it there, whereas the service keeps it at both paths.
        listeners.put(listener, path);
        deliver(listener, read(path));
    }

    void deliver(final ValueEventListener listener, final Object value) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(new DataSnapshot(value));
            }
        });
    }

    /** A copy of the value at the path: a Map for a node with children, null where nothing is. */
    Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return copy(node);
    }

    @SuppressWarnings("unchecked")
    void write(List<String> path, Object value) {
        Map<ValueEventListener, Object> before = new HashMap<>();
        for (Map.Entry<ValueEventListener, List<String>> listener : listeners.entrySet()) {
            before.put(listener.getKey(), read(listener.getValue()));
        }
        value = copy(value);
        Map<String, Object> parent = root;
        for (int i = 0; parent != null && i < path.size() - 1; i++) {
            Object child = parent.get(path.get(i));
            if (!(child instanceof Map) && value != null) {
                child = new LinkedHashMap<String, Object>();
                parent.put(path.get(i), child);
            }
            parent = child instanceof Map ? (Map<String, Object>) child : null;
        }
        if (path.isEmpty()) {
            root.clear();
            // A value that is not a map is dropped at the root here, while the service can keep a
            // plain value at its root.
            if (value instanceof Map) root.putAll((Map<String, Object>) value);
        } else if (value != null) {
            parent.put(path.get(path.size() - 1), value);
        } else if (parent != null) {
            parent.remove(path.get(path.size() - 1));
            prune(root);
        }
        for (Map.Entry<ValueEventListener, List<String>> listener : listeners.entrySet()) {
            Object after = read(listener.getValue());
            if (!Objects.equals(before.get(listener.getKey()), after)) {
                deliver(listener.getKey(), after);
            }
        }
    }

    /** Drops the nodes left without children, as the service keeps no empty node. */
    private static boolean prune(Map<?, ?> node) {
        node.values().removeIf(child -> child instanceof Map && prune((Map<?, ?>) child));
        return node.isEmpty();
    }

    /** A deep copy in the service's types: whole numbers as Long, no null or empty nodes. */
    private static Object copy(Object value) {
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = copy(entry.getValue());
                if (child != null) map.put(String.valueOf(entry.getKey()), child);
            }
            return map.isEmpty() ? null : map;
        }
        if (value instanceof Number) {
            double number = ((Number) value).doubleValue();
            return number == Math.rint(number) && !Double.isInfinite(number) ? (Object) (long) number : (Object) number;
        }
        // Any other object is kept as it is here, whereas the service turns a plain Java object
        // into a map of its fields and rejects types it cannot map.
        return value;
    }
}
