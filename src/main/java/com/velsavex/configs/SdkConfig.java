package com.velsavex.configs;

/**
 * The app's SDK config: the tag its ad channel logs under and the game's screen orientation.
 */
public class SdkConfig {

    public String adName = "";

    /**
     * AdJobsTest shows that "landscape" makes the privacy dialog exactly 320 dp high.
     */
    public String screenOrientation = "";
}
