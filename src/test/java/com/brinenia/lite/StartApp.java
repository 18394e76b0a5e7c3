/*
 * Walks the four screens in the order of names and items, which must stay index-aligned. names[i]
 * both labels the printed block and names the PNG. Each screen gets three seconds of real time to
 * tick before its texts are printed and its showing dialogs are printed and dismissed. The decor
 * view is then drawn into a bitmap.
 */
package com.brinenia.lite;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start under Robolectric (README): opens each screen, lets the timers tick, prints its
 * texts and dialogs (then closes them) and writes target/screens/SCREEN.png. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        File screens = new File("target/screens");
        // mkdirs also creates target if it is missing and does nothing when the folder already
        // exists.
        screens.mkdirs();
        try (ActivityController<MainActivity> controller = Phone.start()) {
            MainActivity activity = controller.get();
            String[] names = {"dashboard", "log", "ram", "about"};
            int[] items = {R.id.nav_dashboard, R.id.nav_log, R.id.nav_ram, R.id.nav_about};
            for (int i = 0; i < items.length; i++) {
                Phone.open(activity, items[i]);
                // These are real seconds, so the screens' timer threads get to fire while the
                // looper is idled.
                Phone.idleFor(3000);
                System.out.println("== " + names[i]);
                print(activity.findViewById(R.id.fragment_container));
                // getShownDialogs also returns dialogs dismissed earlier, so isShowing keeps a
                // dialog from being printed again on a later screen.
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    if (dialog.isShowing()) {
                        System.out.println("dialog: " + Phone.title(dialog)
                                + " / " + Phone.text(dialog.findViewById(android.R.id.message)));
                        dialog.dismiss();
                    }
                }
                View decor = activity.getWindow().getDecorView();
                // The size comes from Robolectric's display after setup. createBitmap throws if
                // either size is 0.
                Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
                // NATIVE graphics mode makes this draw real pixels instead of an empty bitmap.
                decor.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(new File(screens, names[i] + ".png"))) {
                    // PNG is lossless, so the quality value of 100 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
        }
    }

    private static void print(View view) {
        // Depth-first, each TextView's text is printed before the views after it, including
        // subclasses of TextView.
        if (view instanceof TextView) System.out.println(Phone.text(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
