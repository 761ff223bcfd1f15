package com.velsavex.sdk;

/**
 * The game's side of the ads: it is told of each ad event, of a reward and of a failure.
 */
public interface IAdListeners {

    void sendEvent(String key, String value);

    void doFail(String type, String msg);

    /**
     * In the tests a rewarded video reports type "Video".
     */
    void doComplete(String type);
}
