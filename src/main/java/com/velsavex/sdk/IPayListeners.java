package com.velsavex.sdk;

/**
 * The game's side of the pay channel.
 */
public interface IPayListeners {
}
