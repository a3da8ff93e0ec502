// Stand-in for Firebase Realtime Database (DatabaseReference), used because the Firebase SDK is not
// served by any registry here. A reference is a path into FirebaseDatabase's in-memory tree.
package com.google.firebase.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class DatabaseReference {

    // Push ids use this alphabet, which is in ASCII order, so later ids sort after earlier ones.
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Random RANDOM = new Random();
    private static long lastPushTime;
    private static final int[] lastRandom = new int[12];

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = Collections.unmodifiableList(path);
    }

    /** A reference below this one; the path may hold several segments separated by '/'. */
    @NonNull
    public DatabaseReference child(@NonNull String pathString) {
        return new DatabaseReference(database, append(path, pathString));
    }

    /** A child with a new unique key that sorts after every key pushed before it. */
    @NonNull
    public DatabaseReference push() {
        return child(nextPushId());
    }

    /** The last path segment, or null for the root. */
    @Nullable
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** Stores the value here (maps, lists, primitives or objects); null removes the node. */
    @NonNull
    public Task<Void> setValue(@Nullable Object value) {
        database.write(Collections.singletonMap(path, toTree(value)));
        return Tasks.forResult(null);
    }

    /** Writes each entry at its relative path below this reference, as one update. */
    @NonNull
    public Task<Void> updateChildren(@NonNull Map<String, Object> update) {
        Map<List<String>, JsonElement> writes = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            writes.put(append(path, entry.getKey()), toTree(entry.getValue()));
        }
        database.write(writes);
        return Tasks.forResult(null);
    }

    @NonNull
    public Task<Void> removeValue() {
        return setValue(null);
    }

    /** Reports the current value once, later on the main thread. */
    public void addListenerForSingleValueEvent(@NonNull ValueEventListener listener) {
        DataSnapshot snapshot = new DataSnapshot(getKey(), database.read(path));
        FirebaseDatabase.post(() -> listener.onDataChange(snapshot));
    }

    /** Reports existing children as added, then later additions, changes and removals. */
    @NonNull
    public ChildEventListener addChildEventListener(@NonNull ChildEventListener listener) {
        database.addChildListener(path, listener);
        return listener;
    }

    /** Stops the listener: no event reaches it after this call, queued ones included. */
    public void removeEventListener(@NonNull ChildEventListener listener) {
        database.removeChildListener(path, listener);
    }

    /** Everything is held in memory already, so there is nothing to keep in sync. */
    public void keepSynced(boolean keepSynced) {
    }

    private static List<String> append(List<String> base, String pathString) {
        List<String> result = new ArrayList<>(base);
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                result.add(segment);
            }
        }
        return result;
    }

    private static JsonElement toTree(Object value) {
        return value == null ? null : FirebaseDatabase.normalize(FirebaseDatabase.GSON.toJsonTree(value));
    }

    /** 8 chars of timestamp then 12 random chars; within one millisecond the random part counts up. */
    private static synchronized String nextPushId() {
        // The clock is not allowed to go back, so keys keep their creation order.
        long now = Math.max(System.currentTimeMillis(), lastPushTime);
        if (now == lastPushTime) {
            int i = lastRandom.length - 1;
            while (i > 0 && lastRandom[i] == PUSH_CHARS.length() - 1) {
                lastRandom[i] = 0;
                i--;
            }
            lastRandom[i]++;
        } else {
            for (int i = 0; i < lastRandom.length; i++) {
                lastRandom[i] = RANDOM.nextInt(PUSH_CHARS.length());
            }
        }
        lastPushTime = now;

        char[] id = new char[20];
        long time = now;
        for (int i = 7; i >= 0; i--) {
            id[i] = PUSH_CHARS.charAt((int) (time % 64));
            time /= 64;
        }
        for (int i = 0; i < lastRandom.length; i++) {
            id[8 + i] = PUSH_CHARS.charAt(lastRandom[i]);
        }
        return new String(id);
    }
}
