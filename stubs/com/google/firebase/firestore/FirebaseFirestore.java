package com.google.firebase.firestore;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Small working replacement for Cloud Firestore, which can't be had here: one in-memory store of
 * collections of documents for the whole process, started from the data file stubs/firestore.txt.
 * Each of its lines is "collection document field=value ...", a whole number kept as a number.
 */
public class FirebaseFirestore {
    private static FirebaseFirestore instance;
    private final Map<String, CollectionReference> collections = new HashMap<>();

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
            instance.load();
        }
        return instance;
    }

    public CollectionReference collection(String path) {
        return collections.computeIfAbsent(path, name -> new CollectionReference());
    }

    private void load() {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                FirebaseFirestore.class.getResourceAsStream("/firestore.txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] words = line.trim().split("\\s+");
                if (words.length < 2) continue;
                Map<String, Object> fields = new HashMap<>();
                for (int i = 2; i < words.length; i++) {
                    String[] pair = words[i].split("=", 2);
                    fields.put(pair[0], pair[1].matches("-?\\d+") ? (Object) Long.valueOf(pair[1]) : pair[1]);
                }
                collection(words[0]).documents.put(words[1], fields);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
