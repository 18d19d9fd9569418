// Stand-in for the Firebase Realtime Database (not served here): the database is a JSON file
// named by the system property "firebase.database", read whole when a listener is added.
package com.google.firebase.database;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One node of the JSON tree; a missing node has the value null. */
public class DataSnapshot {
    private final Object node;

    DataSnapshot(Object node) {
        this.node = node == JSONObject.NULL ? null : node;
    }

    public DataSnapshot child(String name) {
        return new DataSnapshot(node instanceof JSONObject ? ((JSONObject) node).opt(name) : null);
    }

    /** The children in document order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof JSONObject) {
            Iterator<String> keys = ((JSONObject) node).keys();
            while (keys.hasNext()) {
                children.add(child(keys.next()));
            }
        }
        return children;
    }

    public boolean exists() {
        return node != null;
    }

    public boolean hasChildren() {
        return node instanceof JSONObject && ((JSONObject) node).length() > 0;
    }

    /** A leaf as String, Boolean or number; an inner node as a Map of its children's values. */
    public Object getValue() {
        if (node instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            Iterator<String> keys = ((JSONObject) node).keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, child(key).getValue());
            }
            return map;
        }
        return node;
    }

    public <T> T getValue(Class<T> valueType) {
        // This only casts. An org.json Integer asked for as Long.class throws here, where Firebase
        // gives a Long.
        return valueType.cast(getValue());
    }
}
