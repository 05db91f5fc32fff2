/*
 * Stand-in for the player engine's render surface (com.qukan.media.player, not served by any
 * registry): a plain view that fills the player; it draws nothing, since nothing is decoded.
 */
package com.qukan.media.player.renderview;

import android.content.Context;
import android.view.View;

public class TextureRenderView extends View {

    public TextureRenderView(Context context) {
        super(context);
    }
}
