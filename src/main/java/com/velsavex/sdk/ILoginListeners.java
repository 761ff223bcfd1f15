package com.velsavex.sdk;

/**
 * The game's side of the login channel.
 */
public interface ILoginListeners {
}
