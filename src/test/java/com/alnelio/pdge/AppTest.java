/*
 * The static block runs once, when the class first loads. It starts the content server on the stub
 * data and points the app and the default HTTP proxy at it through system properties. Each test
 * then calls start and uses these helpers. They drive Robolectric's paused main looper by hand, so
 * views and fragments are checked only after the looper has run.
 */
package com.alnelio.pdge;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import contentserver.ContentServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * What the tests share: the content server from stubs/ on 127.0.0.1, the app started the way its
 * users start it, and a bounded wait on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static final ContentServer SERVER;

    static {
        try {
            // A static initializer cannot throw a checked exception, so the IOException is
            // wrapped.
            SERVER = new ContentServer(0, Paths.get("stubs/server/data"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Set here, before any test builds an activity.
        System.setProperty("pdge.urlBase", SERVER.url());
        // The archive's links name an outside host: they reach the content server instead.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", SERVER.url().replaceAll(".*:", ""));
    }

    static MainActivity start() {
        // setup takes the activity through create, start and resume and makes it visible. idle
        // then runs whatever those steps posted.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Runs the main looper, a frame at a time, until condition holds, for ten seconds at most. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // 500 rounds of 16 ms of looper time and 20 ms of real sleep. The sleep gives worker
        // threads, such as network requests, time to finish.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (condition.call()) return;
            Thread.sleep(20);
        }
        assertTrue("condition not met in time", condition.call());
    }

    static Fragment shown(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Taps row of the list the way a finger does, on the row's own view. */
    static void tap(ListView list, int row) {
        // setSelection scrolls the row into view, and measure and layout then create its child
        // view. That child sits at index row minus the first visible position.
        list.setSelection(row);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, list.getItemIdAtPosition(row));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ListView list(Fragment fragment) {
        return (ListView) fragment.getView().findViewById(R.id.listviewperso);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
