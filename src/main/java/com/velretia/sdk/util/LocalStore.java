/*
 * All access goes through one process-wide instance. Its synchronized methods make each
 * read-modify-write of the stored array atomic within the process. Events are added with save,
 * taken out one at a time with remove, and counted by reparsing the stored text.
 */
package com.velretia.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The events whose sending failed, kept as a JSON array in the app's preferences until they are sent again.
 */
public class LocalStore {
    private static final String KEY = "events";
    private static LocalStore instance;
    private final SharedPreferences prefs;

    private LocalStore(Context context) {
        // Uses the application context so the singleton does not keep an Activity alive.
        prefs = context.getApplicationContext().getSharedPreferences("velretia_cache", Context.MODE_PRIVATE);
    }

    public static synchronized LocalStore getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context counts, and later contexts are ignored.
            instance = new LocalStore(context);
        }
        return instance;
    }

    /**
     * Adds the event, stamped with its saveTime in ms.
     */
    public synchronized void save(String json) {
        try {
            JSONArray events = events();
            // Text that is not a JSON object throws and is logged instead of stored; a stored
            // event gains a saveTime field.
            events.put(new JSONObject(json).put("saveTime", System.currentTimeMillis()));
            write(events.toString());
        } catch (JSONException e) {
            Logger.error("not cached: " + json);
        }
    }

    public synchronized void remove(JSONObject event) {
        JSONArray events = events();
        for (int i = 0; i < events.length(); i++) {
            // Matches on whole JSON text, so event must be the stored object with its saveTime and
            // the same key order; only the first match is removed, and nothing is written when
            // none matches.
            if (event.toString().equals(String.valueOf(events.opt(i)))) {
                events.remove(i);
                write(events.toString());
                return;
            }
        }
    }

    public synchronized String read() {
        return prefs.getString(KEY, "");
    }

    public synchronized void write(String json) {
        // commit() writes synchronously, so the change is on disk before the method returns.
        prefs.edit().putString(KEY, json).commit();
    }

    public synchronized int count() {
        // Parses the whole stored array just to count it.
        return events().length();
    }

    private JSONArray events() {
        try {
            // An empty or corrupt stored value gives a fresh empty array, so the first save into
            // an empty store still works.
            return new JSONArray(read());
        } catch (JSONException e) {
            return new JSONArray();
        }
    }
}
