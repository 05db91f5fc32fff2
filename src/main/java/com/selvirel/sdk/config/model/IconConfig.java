package com.selvirel.sdk.config.model;

/**
 * A section of the server configuration; no member of it is read yet.
 */
public class IconConfig {
}
