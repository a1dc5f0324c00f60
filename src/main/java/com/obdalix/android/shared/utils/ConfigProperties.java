package com.obdalix.android.shared.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Load env variables from a config.properties file in the assets directory.
 *
 * Example use:
 * <pre>
 * ConfigProperties props = new ConfigProperties(context);
 * String value = props.getProperty(key);
 * </pre>
 */
public class ConfigProperties {

    private final Properties properties = new Properties();

    public ConfigProperties(Context context) {
        AssetManager assetManager = context.getAssets();
        try (InputStream inputStream = assetManager.open("config.properties")) {
            properties.load(inputStream);
        } catch (IOException e) {
            // A missing or unreadable file leaves the properties empty.
        }
    }

    public String getProperty(String key) {
        return properties.getProperty(key);
    }
}
