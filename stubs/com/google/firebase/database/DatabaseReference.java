// Stand-in for the Firebase Realtime Database (not served here): the database is a JSON file
// named by the system property "firebase.database", read whole when a listener is added.
// A listener removed before that answer gets none.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class DatabaseReference {
    private static final Set<ValueEventListener> listening = Collections.newSetFromMap(new WeakHashMap<>());
    private final String[] path;

    DatabaseReference(String[] path) {
        this.path = path;
    }

    public DatabaseReference child(String name) {
        // This has no path check, unlike Firebase: a name with '/' stays one key, and '.', '#',
        // '$', '[' or ']' don't throw.
        String[] childPath = Arrays.copyOf(path, path.length + 1);
        childPath[path.length] = name;
        return new DatabaseReference(childPath);
    }

    /** Answers once on the main thread with the node at this path, as the server's first answer. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        listening.add(listener);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!listening.contains(listener)) {
                return;
            }
            Object node;
            try {
                String file = System.getProperty("firebase.database", "");
                node = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            } catch (IOException | JSONException | RuntimeException e) {
                listener.onCancelled(new DatabaseError(e.toString()));
                return;
            }
            DataSnapshot snapshot = new DataSnapshot(node);
            for (String name : path) {
                snapshot = snapshot.child(name);
            }
            listener.onDataChange(snapshot);
        });
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        listening.remove(listener);
    }
}
