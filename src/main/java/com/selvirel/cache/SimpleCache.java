package com.selvirel.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A file cache of serializable objects, one file a key in the app's cache directory.
 */
public class SimpleCache {

    private static final String DIR_NAME = "SimpleCache";
    private static SimpleCache instance;

    private final File dir;

    private SimpleCache(File dir) {
        this.dir = dir;
    }

    public static synchronized SimpleCache get(Context context) {
        if (instance == null) {
            File dir = new File(context.getCacheDir(), DIR_NAME);
            dir.mkdirs();
            instance = new SimpleCache(dir);
        }
        return instance;
    }

    private File file(String key) {
        return new File(dir, String.valueOf(key.hashCode()));
    }

    /**
     * Writes the value in place of the key's old one; a null value removes the key.
     */
    public void put(String key, Serializable value) {
        File file = file(key);
        if (value == null) {
            file.delete();
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(value);
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
        }
    }

    /**
     * The value stored under key, null when there is none or it cannot be read.
     */
    public Object getAsObject(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
