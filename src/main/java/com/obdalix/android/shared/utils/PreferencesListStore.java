/*
 * Saves lists of strings, or of objects serialized to JSON with Gson, in the default
 * SharedPreferences under one key. Elements are joined with a fixed three-character separator when
 * written and split on it when read.
 */
package com.obdalix.android.shared.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

public class PreferencesListStore {
    private SharedPreferences preferences;
    private String defaultValue = "";

    public PreferencesListStore(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Each stored string is parsed into clazz, so clazz must be the type the list was saved as.
     */
    public ArrayList<Object> getObjectList(String key, Class<?> clazz) {
        Gson gson = new Gson();

        ArrayList<String> objStrings = getStringList(key);
        ArrayList<Object> objects = new ArrayList<>();

        for (String jObjString : objStrings) {
            Object value = gson.fromJson(jObjString, clazz);
            objects.add(value);
        }
        return objects;
    }

    public ArrayList<String> getStringList(String key) {
        // A missing key reads as the empty string, which splits into an empty list. An element
        // containing the separator would come back as several elements.
        return new ArrayList<>(Arrays.asList(TextUtils.split(preferences.getString(key, defaultValue), "‚‗‚")));
    }

    public void putObjectList(String key, ArrayList<Object> objArray) {
        checkKey(key);
        Gson gson = new Gson();
        ArrayList<String> objStrings = new ArrayList<>();
        for (Object obj : objArray) {
            objStrings.add(gson.toJson(obj));
        }
        putStringList(key, objStrings);
    }

    public void putStringList(String key, ArrayList<String> stringList) {
        checkKey(key);
        String[] myStringList = stringList.toArray(new String[stringList.size()]);
        // apply() commits in memory at once and writes to disk asynchronously.
        preferences.edit().putString(key, TextUtils.join("‚‗‚", myStringList)).apply();
    }

    private void checkKey(String key) {
        Objects.requireNonNull(key);
    }
}
