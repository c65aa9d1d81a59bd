package com.jaldavel.zeussdk.callback;

/**
 * Gives the game's dynamic super properties of analytics events, as JSON text.
 */
public interface MCDynamicSuperPropertiesHandler {
    String getDynamicSuperProperties();
}
