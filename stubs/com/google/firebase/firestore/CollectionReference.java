// Stand-in for Cloud Firestore (CollectionReference), used because the Firebase SDK is not served
// by any registry here. get() reads the data file named by the system property firebase.data:
// {"firestore": {"<collection>": {"<docId>": {...}, ...}}}.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class CollectionReference {

    private final String name;

    CollectionReference(String name) {
        this.name = name;
    }

    /** The collection's documents in document id order, read from the file at each call. */
    @NonNull
    public Task<QuerySnapshot> get() {
        List<JsonObject> documents = new ArrayList<>();
        String file = System.getProperty("firebase.data");
        if (file != null && Files.exists(Paths.get(file))) {
            JsonObject firestore = readFile(Paths.get(file)).getAsJsonObject("firestore");
            JsonObject collection = firestore == null ? null : firestore.getAsJsonObject(name);
            if (collection != null) {
                List<String> ids = new ArrayList<>(collection.keySet());
                ids.sort(null);
                for (String id : ids) {
                    documents.add(collection.getAsJsonObject(id));
                }
            }
        }
        return Tasks.forResult(new QuerySnapshot(documents));
    }

    private static JsonObject readFile(Path file) {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
