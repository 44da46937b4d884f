package com.alnelio.pdge;

import android.support.design.R.id;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start: the content server from stubs/ and the app's MainActivity under Robolectric, and
 * what the first screen shows.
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
        System.out.println("Content server: " + SERVER.url());
        System.out.println("Toolbar: " + text(activity.sendView(), R.id.title) + ", picture "
                + activity.getResources().getResourceEntryName(org.robolectric.Shadows.shadowOf(
                activity.findViewById(R.id.dessin).getBackground()).getCreatedFromResId()));
        System.out.println("Drawer " + (activity.findViewById(R.id.drawer) != null && isOpen(activity) ? "open" : "closed") + ":");
        ListView rows = (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_drawer).getView();
        for (int i = 0; i < rows.getCount(); i++) {
            System.out.println("  " + i + " " + ((java.util.Map<?, ?>) rows.getItemAtPosition(i)).get("idate"));
        }
        System.out.println("Screen: " + shown(activity).getClass().getSimpleName());
        waitFor(() -> activity.snackbar != null);
        System.out.println("Snackbar: " + text(activity.snackbar.getView(), id.snackbar_text).replace("\n", " / "));
    }

    private static boolean isOpen(MainActivity activity) {
        return ((android.support.v4.widget.DrawerLayout) activity.findViewById(R.id.drawer)).isDrawerOpen(android.view.Gravity.START);
    }
}
