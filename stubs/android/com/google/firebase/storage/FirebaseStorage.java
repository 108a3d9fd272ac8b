// Stand-in for Firebase Storage (com.google.firebase:firebase-storage), which no package registry
// reachable here serves. Written from this app's calls only: getInstance and getReference. Uploads
// are written under the application's cache directory and their download URL is that file's
// file:// URI, which Glide and Picasso load.
package com.google.firebase.storage;

import android.content.Context;

import java.io.File;

public class FirebaseStorage {

    private static FirebaseStorage instance;

    private final File root;

    private FirebaseStorage(File root) {
        this.root = root;
    }

    /**
     * Like Firebase, this takes no Context: the application is found through the framework's
     * ActivityThread, which Firebase's own start-up provider would otherwise supply.
     */
    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            Context app;
            try {
                app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            instance = new FirebaseStorage(new File(app.getCacheDir(), "firebase-storage"));
        }
        return instance;
    }

    public StorageReference getReference(String location) {
        return new StorageReference(new File(root, location));
    }
}
