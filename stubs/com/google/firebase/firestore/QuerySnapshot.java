// Stand-in for Cloud Firestore (QuerySnapshot), used because the Firebase SDK is not served by any
// registry here. Holds the documents of one collection read.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class QuerySnapshot {

    /** Maps field "Name" (getter getName) to key "name", as Firebase names properties after getters. */
    private static final Gson GSON = new GsonBuilder()
            .setFieldNamingStrategy(field -> {
                String name = field.getName();
                return name.isEmpty() ? name : Character.toLowerCase(name.charAt(0)) + name.substring(1);
            })
            .create();

    private final List<JsonObject> documents;

    QuerySnapshot(List<JsonObject> documents) {
        this.documents = documents;
    }

    /** Each document mapped to the given type with Gson, in document order. */
    @NonNull
    public <T> List<T> toObjects(@NonNull Class<T> clazz) {
        List<T> result = new ArrayList<>();
        for (JsonObject document : documents) {
            result.add(GSON.fromJson(document, clazz));
        }
        return result;
    }
}
