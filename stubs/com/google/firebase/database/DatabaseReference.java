// Stand-in for Firebase Realtime Database's DatabaseReference (see FirebaseDatabase): a path in the
// JSON database. Like the real client, it delivers on the main thread, after the call returns.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class DatabaseReference {
    private final DatabaseReference parent;
    private final String key;
    private final java.util.Set<ValueEventListener> listeners = new java.util.HashSet<>();

    DatabaseReference(DatabaseReference parent, String key) {
        this.parent = parent;
        this.key = key;
    }

    public DatabaseReference child(String key) {
        // A key with slashes is looked up as one literal name, where the real client walks the
        // path.
        return new DatabaseReference(this, key);
    }

    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        listeners.add(listener);
        // Delivers one read only, where the real listener fires again on each later change.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!listeners.contains(listener)) return;
                DataSnapshot snapshot;
                try {
                    snapshot = read();
                } catch (IOException | JSONException e) {
                    listener.onCancelled(new DatabaseError());
                    return;
                }
                listener.onDataChange(snapshot);
            }
        });
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        listeners.remove(listener);
    }

    private DataSnapshot read() throws IOException, JSONException {
        if (parent == null) {
            String file = System.getProperty("firebase.database", "stubs/database.json");
            return new DataSnapshot(new JSONObject(Files.readString(Path.of(file))));
        }
        return parent.read().child(key);
    }
}
