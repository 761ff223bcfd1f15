package com.velsavex.configs;

/**
 * The config of one ad channel, read from the app's config by the channel's name.
 */
public class AdConfig {

    /**
     * JNIHelper always replaces this default with the channel's required "app_key".
     */
    public String app_key = "";
}
