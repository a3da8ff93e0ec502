// Stand-in for Firebase Realtime Database (DataSnapshot), used because the Firebase SDK is not
// served by any registry here. Holds a copy of one node of the JSON tree.
package com.google.firebase.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public class DataSnapshot {

    private final String key;
    private final JsonElement value; // null when the node is absent

    DataSnapshot(String key, JsonElement value) {
        this.key = key;
        this.value = value;
    }

    /** The node mapped to the given type with Gson ("Fajr" fields read key "fajr"); null when absent. */
    @Nullable
    public <T> T getValue(@NonNull Class<T> valueType) {
        return value == null ? null : FirebaseDatabase.GSON.fromJson(value, valueType);
    }

    /** The snapshot at a relative path ('/' allowed); it is empty when nothing is stored there. */
    @NonNull
    public DataSnapshot child(@NonNull String path) {
        List<String> segments = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        String childKey = segments.isEmpty() ? key : segments.get(segments.size() - 1);
        return new DataSnapshot(childKey, FirebaseDatabase.nodeAt(value, segments));
    }

    /** The direct children in Firebase key order. */
    @NonNull
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value != null && value.isJsonObject()) {
            for (String childKey : FirebaseDatabase.orderedKeys(value.getAsJsonObject())) {
                children.add(new DataSnapshot(childKey, value.getAsJsonObject().get(childKey)));
            }
        }
        return children;
    }

    @Nullable
    public String getKey() {
        return key;
    }
}
