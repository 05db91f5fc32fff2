package com.selvirel.sdk.config.model;

import java.io.Serializable;

/**
 * The "lock_screen_time" section of the A/B config. Serializable because AbTestConfig is stored
 * by Java serialization.
 */
public class LockScreenConfig implements Serializable {
}
