// Stand-in for Firebase Realtime Database (FirebaseDatabase), used because the Firebase SDK is not
// served by any registry here. Keeps the whole database as one in-memory JSON tree.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {

    /** System property naming the JSON data file ({"database": {...}, "firestore": {...}}). */
    static final String DATA_FILE_PROPERTY = "firebase.data";

    /** Maps field "Fajr" (getter getFajr) to key "fajr", as Firebase names properties after getters. */
    static final Gson GSON = new GsonBuilder()
            .setFieldNamingStrategy(field -> lowerFirst(field.getName()))
            .create();

    private static FirebaseDatabase instance;

    private final Path dataFile;
    private JsonElement root; // null while the database is empty
    private boolean persistenceEnabled;
    private final List<ChildRegistration> childListeners = new ArrayList<>();

    private FirebaseDatabase() {
        String file = System.getProperty(DATA_FILE_PROPERTY);
        dataFile = file == null ? null : Paths.get(file);
        if (dataFile != null && Files.exists(dataFile)) {
            root = normalize(readFile(dataFile).get("database"));
        }
    }

    @NonNull
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    @NonNull
    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.emptyList());
    }

    /** When enabled, every write is saved back to the data file. */
    public synchronized void setPersistenceEnabled(boolean isEnabled) {
        persistenceEnabled = isEnabled;
    }

    // ---- used by DatabaseReference ----

    /** A copy of the node at path, or null when absent. */
    synchronized JsonElement read(List<String> path) {
        JsonElement node = nodeAt(root, path);
        return node == null ? null : node.deepCopy();
    }

    /** Applies the writes (absolute path -> value, null removes) and notifies child listeners. */
    synchronized void write(Map<List<String>, JsonElement> writes) {
        // Child listeners touched by any written path, with their node as it was before.
        List<ChildRegistration> affected = new ArrayList<>();
        List<JsonElement> before = new ArrayList<>();
        for (ChildRegistration registration : childListeners) {
            for (List<String> path : writes.keySet()) {
                if (isPrefix(path, registration.path) || isPrefix(registration.path, path)) {
                    affected.add(registration);
                    before.add(read(registration.path));
                    break;
                }
            }
        }

        for (Map.Entry<List<String>, JsonElement> entry : writes.entrySet()) {
            root = setAt(root, entry.getKey(), 0, entry.getValue());
        }

        for (int i = 0; i < affected.size(); i++) {
            ChildRegistration registration = affected.get(i);
            fireChildEvents(registration.listener, before.get(i), read(registration.path));
        }

        if (persistenceEnabled && dataFile != null) {
            save();
        }
    }

    /** Registers a child listener; its existing children are reported later as added. */
    synchronized void addChildListener(List<String> path, ChildEventListener listener) {
        childListeners.add(new ChildRegistration(path, listener));
        fireChildEvents(listener, null, read(path));
    }

    synchronized void removeChildListener(List<String> path, ChildEventListener listener) {
        childListeners.removeIf(registration -> registration.path.equals(path) && registration.listener == listener);
    }

    private synchronized boolean isListening(ChildEventListener listener) {
        return childListeners.stream().anyMatch(registration -> registration.listener == listener);
    }

    // ---- child events ----

    /** Posts removed / added / changed events for the difference between two copies of a node. */
    private void fireChildEvents(ChildEventListener listener, JsonElement before, JsonElement after) {
        JsonObject oldChildren = before != null && before.isJsonObject() ? before.getAsJsonObject() : new JsonObject();
        JsonObject newChildren = after != null && after.isJsonObject() ? after.getAsJsonObject() : new JsonObject();

        for (String key : orderedKeys(oldChildren)) {
            if (!newChildren.has(key)) {
                DataSnapshot removed = new DataSnapshot(key, oldChildren.get(key));
                postTo(listener, () -> listener.onChildRemoved(removed));
            }
        }

        String previous = null;
        for (String key : orderedKeys(newChildren)) {
            DataSnapshot snapshot = new DataSnapshot(key, newChildren.get(key));
            String previousKey = previous;
            if (!oldChildren.has(key)) {
                postTo(listener, () -> listener.onChildAdded(snapshot, previousKey));
            } else if (!oldChildren.get(key).equals(newChildren.get(key))) {
                postTo(listener, () -> listener.onChildChanged(snapshot, previousKey));
            }
            previous = key;
        }
    }

    /** A child event for a listener that is still registered when the event runs. */
    private void postTo(ChildEventListener listener, Runnable event) {
        post(() -> {
            if (isListening(listener)) {
                event.run();
            }
        });
    }

    /** Listeners run later on the main looper, never inside the registering call. */
    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    // ---- tree helpers ----

    static JsonElement nodeAt(JsonElement node, List<String> path) {
        for (String key : path) {
            if (node == null || !node.isJsonObject()) {
                return null;
            }
            node = node.getAsJsonObject().get(key);
        }
        return node;
    }

    /** Returns the node with value placed at path; null stands for an empty node, which is pruned. */
    private static JsonElement setAt(JsonElement node, List<String> path, int index, JsonElement value) {
        if (index == path.size()) {
            return value;
        }
        JsonObject object = node != null && node.isJsonObject() ? node.getAsJsonObject() : new JsonObject();
        String key = path.get(index);
        JsonElement child = setAt(object.get(key), path, index + 1, value);
        if (child == null) {
            object.remove(key);
        } else {
            object.add(key, child);
        }
        return object.size() == 0 ? null : object;
    }

    /** Stores values as Firebase does: lists become index-keyed maps, nulls and empty maps vanish. */
    static JsonElement normalize(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonPrimitive()) {
            JsonPrimitive primitive = element.getAsJsonPrimitive();
            if (primitive.isNumber()) {
                // Like Firebase, whole numbers are kept as integers, so 2025.0 is stored as 2025.
                try {
                    return new JsonPrimitive(primitive.getAsBigDecimal().longValueExact());
                } catch (ArithmeticException e) {
                    return primitive; // has a fraction or is beyond long
                }
            }
            return primitive;
        }
        JsonObject result = new JsonObject();
        if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                JsonElement child = normalize(array.get(i));
                if (child != null) {
                    result.add(String.valueOf(i), child);
                }
            }
        } else {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                JsonElement child = normalize(entry.getValue());
                if (child != null) {
                    result.add(entry.getKey(), child);
                }
            }
        }
        return result.size() == 0 ? null : result;
    }

    /** Firebase key order: 32-bit integer keys first, numerically, then the rest as strings. */
    static List<String> orderedKeys(JsonObject object) {
        List<String> keys = new ArrayList<>(object.keySet());
        keys.sort((a, b) -> {
            Integer intA = asInt(a);
            Integer intB = asInt(b);
            if (intA != null && intB != null) {
                return Integer.compare(intA, intB);
            }
            if (intA != null) {
                return -1;
            }
            if (intB != null) {
                return 1;
            }
            return a.compareTo(b);
        });
        return keys;
    }

    private static Integer asInt(String key) {
        try {
            int value = Integer.parseInt(key);
            return String.valueOf(value).equals(key) ? value : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean isPrefix(List<String> prefix, List<String> path) {
        return prefix.size() <= path.size() && path.subList(0, prefix.size()).equals(prefix);
    }

    private static String lowerFirst(String name) {
        return name.isEmpty() ? name : Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }

    // ---- data file ----

    private static JsonObject readFile(Path file) {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Replaces the file's "database" part with the tree; other parts ("firestore") stay. */
    private void save() {
        JsonObject content = Files.exists(dataFile) ? readFile(dataFile) : new JsonObject();
        content.add("database", root == null ? new JsonObject() : root.deepCopy());
        try (Writer writer = Files.newBufferedWriter(dataFile, StandardCharsets.UTF_8)) {
            new GsonBuilder().setPrettyPrinting().create().toJson(content, writer);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static final class ChildRegistration {
        final List<String> path;
        final ChildEventListener listener;

        ChildRegistration(List<String> path, ChildEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }
}
