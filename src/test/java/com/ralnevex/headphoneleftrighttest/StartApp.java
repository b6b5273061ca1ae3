/*
 * Launches MainActivity under Robolectric with native graphics on a 360 by 640 dp screen and lets
 * the main looper run. It then prints every visible, non-empty text on the activity window and on
 * any dialog still showing, along with the last requested permissions and the latest toast.
 * Finally it measures and lays out the window's root view at the display's pixel size, draws it
 * into an ARGB bitmap and saves that as a PNG. The recursive texts helper walks the view tree
 * depth first, so printed lines follow child order.
 */
package com.ralnevex.headphoneleftrighttest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric (`mvn -B test -Dtest=StartApp`): prints what the screen shows
 * and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {
    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the tasks posted to the main looper during setup, so their effects on views,
        // dialogs and toasts are in place before anything is read.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        StringBuilder out = new StringBuilder("== Screen\n");
        texts(screen, out);
        // Only the most recent dialog is checked, and only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("== Open dialog\n");
            texts(dialog.getWindow().getDecorView(), out);
        }
        // The shadow keeps the last permission request the activity made; when there is one, its
        // permission names are printed comma-separated on one line.
        if (shadowOf(activity).getLastRequestedPermission() != null) {
            out.append("== Asking for permission\n")
                    .append(String.join(", ", shadowOf(activity).getLastRequestedPermission().requestedPermissions)).append('\n');
        }
        out.append("== Latest toast\n").append(ShadowToast.getTextOfLatestToast()).append('\n');
        System.out.print(out);

        int width = screen.getResources().getDisplayMetrics().widthPixels;
        int height = screen.getResources().getDisplayMetrics().heightPixels;
        // Measures the decor view at exactly the display's pixel size so the bitmap below matches
        // it; layout must follow measure, and both must come before draw.
        screen.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so a target directory must already exist
        // there or the stream fails to open.
        try (FileOutputStream file = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        System.out.println("== Wrote target/screen.png");
    }

    /**
     * Appends the text of the view and of every descendant, one per line, in depth-first child
     * order.
     */
    private static void texts(View view, StringBuilder out) {
        // A view that is not VISIBLE skips its whole subtree, so texts inside hidden containers
        // are not printed.
        if (view.getVisibility() != View.VISIBLE) return;
        // Any TextView subclass counts here, including buttons; views with empty text add no line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
