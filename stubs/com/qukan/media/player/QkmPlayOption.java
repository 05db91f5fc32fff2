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
     * The video's length in ms: the stand-in plays for this long and then completes. With 0 it
     * learns the length from the media (see QkmPlayerView).
     */
    public long duration;
}
