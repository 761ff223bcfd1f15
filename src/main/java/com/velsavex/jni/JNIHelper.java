package com.velsavex.jni;

import android.content.Context;

import com.velsavex.configs.AdConfig;
import com.velsavex.configs.SdkConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;

/**
 * The app's config, read once at app start from assets/config.json: the SDK config, the ad
 * configs by channel name and the local config.
 */
public class JNIHelper {

    private static final String CONFIG_FILE = "config.json";

    /**
     * Public and mutable. Init replaces all three whole, and the tests change them directly
     * between calls.
     */
    public static SdkConfig sdkConfig = new SdkConfig();

    public static Map<String, AdConfig> adConfigs = new HashMap<>();

    public static JSONObject localConfig = new JSONObject();

    public static void init(Context context) {
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            // The "\\A" delimiter makes the whole file one token. An empty file makes next() throw
            // NoSuchElementException, which is not caught here.
            JSONObject root = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());

            // Each of "sdk", "ads" and "local" is required. A missing one throws JSONException.
            JSONObject sdk = root.getJSONObject("sdk");
            sdkConfig = new SdkConfig();
            sdkConfig.adName = sdk.getString("adName");
            sdkConfig.screenOrientation = sdk.getString("screenOrientation");

            JSONObject ads = root.getJSONObject("ads");
            adConfigs = new HashMap<>();
            for (Iterator<String> names = ads.keys(); names.hasNext(); ) {
                String name = names.next();
                AdConfig adConfig = new AdConfig();
                // Every channel needs a string "app_key". One channel without it fails the whole
                // init.
                adConfig.app_key = ads.getJSONObject(name).getString("app_key");
                adConfigs.put(name, adConfig);
            }

            // Kept as the live object, so a later put or remove shows at once in every getter.
            localConfig = root.getJSONObject("local");
        } catch (IOException | JSONException e) {
            // Unchecked, so it ends App.onCreate.
            throw new IllegalStateException("cannot read " + CONFIG_FILE, e);
        }
    }

    public static SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    /**
     * The config of the named ad channel, or null when the config has none.
     */
    public static AdConfig getAdConfig(String name) {
        return adConfigs.get(name);
    }

    public static boolean isLocalConfigKey(String key) {
        // True even when the value is JSON null, unlike localConfigIsNull.
        return localConfig.has(key);
    }

    /**
     * True when the key is missing or its value is JSON null.
     */
    public static boolean localConfigIsNull(String key) {
        return localConfig.isNull(key);
    }

    /**
     * The value as an int; 0 when it is missing or not a number.
     */
    public static int getLocalConfigInt(String key) {
        // A numeric string converts: "3" reads as 3, and 2.9 reads as 2.
        return localConfig.optInt(key);
    }

    /**
     * The value as a string; "" when it is missing.
     */
    public static String getLocalConfigStr(String key) {
        // A number comes back as its text, for example 2 as "2".
        return localConfig.optString(key);
    }
}
