/* Stand-in for Firebase Remote Config: FirebaseRemoteConfig. There is no config server, so fetches bring nothing and values come from the in-app defaults XML. */
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.firebase.provider.FirebaseInitProvider;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private final Context context;
    private final Map<String, String> defaults = new HashMap<>();
    private FirebaseRemoteConfigSettings settings;

    private FirebaseRemoteConfig(Context context) {
        this.context = context;
    }

    /** Needs the context that FirebaseInitProvider keeps, as the real SDK needs its FirebaseApp. */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            Context context = FirebaseInitProvider.getApplicationContext();
            if (context == null) {
                throw new IllegalStateException("Firebase is not initialized in this process: FirebaseInitProvider has not been created");
            }
            instance = new FirebaseRemoteConfig(context);
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        // The settings are kept but never read in this stub, unlike the real SDK, which uses the
        // minimum fetch interval to throttle fetches.
        this.settings = settings;
        return new Task<>(null);
    }

    /** Reads <defaultsMap><entry><key>k</key><value>v</value></entry>...</defaultsMap>. */
    public Task<Void> setDefaultsAsync(int resourceId) {
        // Parsing runs on the calling thread and the returned task is already complete, whereas
        // the real SDK does this work in the background.
        Map<String, String> read = new HashMap<>();
        XmlResourceParser parser = context.getResources().getXml(resourceId);
        try {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                    value = parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null && value != null) {
                        read.put(key, value);
                        key = null;
                        value = null;
                    }
                    tag = null;
                }
            }
        } catch (XmlPullParserException | IOException e) {
            Log.e("FirebaseRemoteConfig", "Could not read the defaults XML", e);
        } finally {
            parser.close();
        }
        defaults.clear();
        defaults.putAll(read);
        return new Task<>(null);
    }

    /** No server answers, so nothing new is fetched and nothing is activated. */
    public Task<Boolean> fetchAndActivate() {
        return new Task<>(false);
    }

    /** Returns false: no fetched config is waiting to be activated. */
    public Task<Boolean> activate() {
        return new Task<>(false);
    }

    /** The default value, or 0 for a key without one or one that is not a whole number. */
    public long getLong(String key) {
        // Only the defaults are consulted, unlike the real SDK, which reads activated fetched
        // values first and falls back to the defaults.
        String value = defaults.get(key);
        if (value != null) {
            try {
                return Long.parseLong(value.trim());
            } catch (NumberFormatException e) {
                Log.w("FirebaseRemoteConfig", "No long value for " + key + ": " + value);
            }
        }
        return 0L;
    }

    public double getDouble(String key) {
        String value = defaults.get(key);
        if (value != null) {
            try {
                return Double.parseDouble(value.trim());
            } catch (NumberFormatException e) {
                Log.w("FirebaseRemoteConfig", "No double value for " + key + ": " + value);
            }
        }
        return 0.0;
    }
}
