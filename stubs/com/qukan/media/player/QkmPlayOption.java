/*
 * Stand-in for the player engine's play options (com.qukan.media.player, not served by any
 * registry).
 */
package com.qukan.media.player;

public class QkmPlayOption {

    /**
     * Where to start, in ms.
     */
    public long startTime;

    /**
     * The video's length in ms. The stand-in decodes nothing, so it cannot read the length from
     * the file: it plays for this long and then completes; 0 plays until stopped.
     */
    public long duration;
}
