// Stand-in for Firebase Realtime Database's DataSnapshot (see FirebaseDatabase): a value read from
// the JSON database, null where there is none.
package com.google.firebase.database;

import org.json.JSONObject;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value == JSONObject.NULL ? null : value;
    }

    public DataSnapshot child(String key) {
        return new DataSnapshot(value instanceof JSONObject ? ((JSONObject) value).opt(key) : null);
    }

    /**
     * Gives org.json values such as a JSONObject, where the real client gives a Map.
     */
    public Object getValue() {
        return value;
    }
}
