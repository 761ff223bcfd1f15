package com.velsavex.sdk;

/**
 * The game's side of the share channel.
 */
public interface IShareListeners {
}
