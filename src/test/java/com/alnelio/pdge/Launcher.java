/*
 * Can run on its own: main runs the single test with JUnit, prints any failure traces, and exits
 * with 0 on success or 1 on failure. The test prints what the first screen holds rather than
 * checking it: the server address, the toolbar title and picture, the drawer's state and rows, the
 * shown screen, and the notice.
 */
package com.alnelio.pdge;

import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start: the content server from stubs/ on 127.0.0.1 and the app's MainActivity under
 * Robolectric, then what the first screen shows.
 */
public class Launcher extends AppTest {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Launcher.class);
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void firstScreen() throws Exception {
        final MainActivity activity = start();
        NavigationDrawerFragment drawer = (NavigationDrawerFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.fragment_drawer);
        System.out.println("Content server: " + SERVER.url());
        // The picture is named by the resource id its background drawable was created from.
        System.out.println("Toolbar: " + text(activity.getToolbar(), R.id.title) + ", picture "
                + activity.getResources().getResourceEntryName(
                shadowOf(activity.findViewById(R.id.dessin).getBackground()).getCreatedFromResId()));
        System.out.println("Drawer, " + (drawer.isDrawerOpen() ? "open" : "closed") + ":");
        ListView rows = (ListView) drawer.getView();
        for (int i = 0; i < rows.getCount(); i++) {
            System.out.println("  " + i + " " + ((Map<?, ?>) rows.getItemAtPosition(i)).get("idate"));
        }
        System.out.println("Screen: " + shown(activity).getClass().getSimpleName());
        // The notice appears only after the server answers, so this waits up to ten seconds.
        waitFor(() -> activity.snackbar != null);
        // Newlines become " / " so the notice prints on one line.
        System.out.println("Snackbar: " + text(activity.snackbar.getView(), android.support.design.R.id.snackbar_text)
                .replace("\n", " / "));
    }
}
