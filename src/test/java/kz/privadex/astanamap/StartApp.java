/*
 * Starts the app through AppDriver under Robolectric. It then prints the simple class name of the
 * fragment that AppDriver reports as the current screen, and each text AppDriver gathers from that
 * fragment's view. Last, it prints the title and texts of each dialog still open.
 */
package kz.privadex.astanamap;

import android.app.Dialog;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host here, and prints the first screen:
 * mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MainActivity activity = AppDriver.start();
        Fragment screen = AppDriver.screen(activity);
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String text : AppDriver.texts(screen.getView())) {
            System.out.println("  " + text);
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Robolectric lists every dialog shown during the test, dismissed ones too, so only
            // those still showing are printed.
            if (dialog.isShowing()) {
                System.out.println("Dialog: " + shadowOf(dialog).getTitle());
                for (String text : AppDriver.texts(dialog.getWindow().getDecorView())) {
                    System.out.println("  " + text);
                }
            }
        }
    }
}
