/*
 * Launches the app through the AppStart rule and waits until a ColdStartEvent is posted. It then
 * draws the window's decor view into a bitmap, writes it as a PNG under target, and prints the
 * text of every visible non-empty TextView. Native graphics mode makes the drawing produce real
 * pixels rather than a blank image.
 */
package com.selvirel.video;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvirel.sdk.config.ColdStartEvent;
import com.selvirel.video.qkdbase.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The README's start command: runs the app from its launcher with the local back end up, saves
 * the main screen as target/screenshot-main.png and prints the texts on it.
 * mvn -q -o test -Dtest=MainScreenRun
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenRun {
    @Rule
    public AppStart app = new AppStart();

    @Test
    public void showMainScreen() throws IOException {
        MainActivity activity = app.launch();
        // Waiting for the cold start lets the start-up requests answer first, so the capture shows
        // the screen with its data rather than before it arrives.
        AppStart.waitFor("the cold start", () -> app.last(ColdStartEvent.class) != null);
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and ARGB_8888 keeps the alpha channel.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screenshot-main.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
        System.out.println("Texts on the main screen:");
        printTexts(decor);
    }

    /**
     * Depth-first walk in child order: a view that is not VISIBLE returns at once, so nothing
     * inside a hidden or gone container is printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped; Buttons and EditTexts are TextView subclasses, so their texts
        // print too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
