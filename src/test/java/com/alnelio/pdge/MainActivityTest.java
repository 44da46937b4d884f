/*
 * Each test starts the app and, when the notice is involved, waits for the server's first answer.
 * It then checks views, fragments and MainActivity's fields. Other test classes reuse the static
 * helpers here to tap drawer rows, play out the drawer's slide and read which drawable the toolbar
 * picture came from.
 */
package com.alnelio.pdge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start, the notice of MainActivity, the drawer and the connectivity broadcasts.
 */
public class MainActivityTest extends AppTest {

    /**
     * Notice text for the featured record: a heading line, then the record's title.
     */
    static final String FEATURED = "Destacado\nReunión del Comité Central";
    /**
     * The update line ends with a newline so that a featured record can follow it.
     */
    static final String UPDATE = "Por favor descarga la nueva versión de Play Store.\n";

    static NavigationDrawerFragment drawer(MainActivity activity) {
        return (NavigationDrawerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_drawer);
    }

    static void drawerRow(MainActivity activity, int row) {
        // The drawer fragment's root view is its ListView, so it can be tapped directly.
        tap((android.widget.ListView) drawer(activity).getView(), row);
    }

    /** The drawer slides a step at each frame it draws: runs its frames until the slide is over. */
    static boolean drawerOpenAfterAnimation(MainActivity activity) {
        // 40 frames of 16 ms each, 640 ms of looper time in all. computeScroll moves the slide one
        // step per frame, as drawing would.
        for (int frame = 0; frame < 40; frame++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            activity.findViewById(R.id.drawer).computeScroll();
        }
        return drawer(activity).isDrawerOpen();
    }

    static String snackbarText(Snackbar snackbar) {
        return text(snackbar.getView(), android.support.design.R.id.snackbar_text);
    }

    static int picture(MainActivity activity) {
        // The resource id the toolbar picture's background was created from, e.g. R.drawable.menu0
        // on the home screen.
        return shadowOf(activity.findViewById(R.id.dessin).getBackground()).getCreatedFromResId();
    }

    @Test
    public void startShowsToolbarOpenDrawerHomeAndButton() {
        MainActivity activity = start();
        assertTrue(activity.findViewById(R.id.toolbar) instanceof Moto);
        // The app opens on the home screen with its home picture and the drawer open.
        assertEquals(R.drawable.menu0, picture(activity));
        assertTrue(drawer(activity).isDrawerOpen());
        assertTrue(shown(activity) instanceof FragmentHome);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fab).getVisibility());
    }

    @Test
    public void serverNoticeShowsFeaturedRecordWithLeer() throws Exception {
        final MainActivity activity = start();
        // The notice depends on the server's answer, so it is awaited before being read.
        waitFor(() -> activity.snackbar != null);
        assertEquals(FEATURED, snackbarText(activity.snackbar));
        assertEquals("Leer", text(activity.snackbar.getView(), android.support.design.R.id.snackbar_action));
        // selectedMasse keeps the featured record's id for the Leer action.
        assertEquals("n1", activity.selectedMasse);
    }

    @Test
    public void callbackRules() throws Exception {
        final MainActivity activity = start();
        waitFor(() -> activity.snackbar != null);
        // These answers go straight to callback with call id 300. Status true, version "9" and
        // etat false give only the update line and leave etatFlag false.
        activity.callback("{\"status\":true,\"data\":{\"version\":\"9\"},\"etat\":false}", 300);
        assertEquals(UPDATE, snackbarText(activity.snackbar));
        assertFalse(activity.etatFlag);

        // Version "7", etat true and a masse: the update line stays, the featured title follows
        // it, and the masse's _id becomes selectedMasse.
        activity.callback("{\"status\":true,\"data\":{\"version\":\"7\"},\"etat\":true,"
                + "\"masse\":{\"_id\":\"k2\",\"title\":\"Clausura\"}}", 300);
        assertEquals(UPDATE + "Destacado\nClausura", snackbarText(activity.snackbar));
        assertEquals("k2", activity.selectedMasse);

        // With the notice cleared, version "8" raises no notice. Neither does an answer whose
        // status is false, even with etat true.
        activity.snackbar = null;
        activity.callback("{\"status\":true,\"data\":{\"version\":\"8\"},\"etat\":false}", 300);
        assertNull(activity.snackbar);
        activity.callback("{\"status\":false,\"data\":{\"version\":\"1\"},\"etat\":true}", 300);
        assertNull(activity.snackbar);
    }

    @Test
    public void floatingButtonTogglesNoticeAndLeerOpensFeaturedRecord() throws Exception {
        final MainActivity activity = start();
        // etatFlag true means the featured notice is ready for the button.
        waitFor(() -> activity.etatFlag);
        View fab = activity.findViewById(R.id.fab);
        // The first press shows the notice and the second hides it. A third press shows it again
        // so that Leer can be pressed.
        fab.performClick();
        waitFor(() -> activity.snackbar.isShown());
        assertEquals(FEATURED, snackbarText(activity.snackbar));
        fab.performClick();
        waitFor(() -> !activity.snackbar.isShownOrQueued());

        fab.performClick();
        activity.snackbar.getView().findViewById(android.support.design.R.id.snackbar_action).performClick();
        FragmentNotify notify = (FragmentNotify) shown(activity);
        // Leer opens FragmentNotify with the featured record's id as "_id".
        assertEquals("n1", notify.getArguments().getString("_id"));
    }

    @Test
    public void leerLoadsTheFeaturedRecordById() throws Exception {
        final MainActivity activity = start();
        waitFor(() -> activity.snackbar != null);
        activity.snackbar.getView().findViewById(android.support.design.R.id.snackbar_action).performClick();
        final View view = shown(activity).getView();
        // The detail fills in only after its own request, so the title is awaited first.
        waitFor(() -> text(view, R.id.ititle).length() > 0);
        assertEquals("Reunión del Comité Central", text(view, R.id.ititle));
        assertEquals("14/03/2016 10:30", text(view, R.id.idate));
        assertEquals("El Comité Central se reúne en Malabo.", text(view, R.id.isummary));
        assertTrue(text(view, R.id.idetail).startsWith("El Comité Central del partido"));
        assertTrue(((ImageView) view.findViewById(R.id.iphoto)).getDrawable() != null);
    }

    @Test
    public void drawerRowsOpenTheirScreensAndClose() {
        MainActivity activity = start();
        // Indexed by drawer row: rows 3 and 5 both show FragmentFree, and rows 1 and 2 share
        // menu1.
        Class<?>[] screens = {FragmentHome.class, FragmentCongress.class, FragmentModel.class, FragmentFree.class,
                FragmentParti.class, FragmentFree.class, FragmentGiras.class, FragmentArchivo.class};
        int[] pictures = {R.drawable.menu0, R.drawable.menu1, R.drawable.menu1, R.drawable.menu2,
                R.drawable.menu3, R.drawable.menu5, R.drawable.menu6, R.drawable.menu4};
        // Each round opens the drawer, taps a row, and checks the screen, the picture and that the
        // drawer closed.
        for (int row = 7; row >= 0; row--) {
            drawer(activity).openDrawer();
            drawerRow(activity, row);
            assertEquals(screens[row], shown(activity).getClass());
            assertEquals(pictures[row], picture(activity));
            assertFalse("row " + row, drawerOpenAfterAnimation(activity));
        }
        drawerRow(activity, 4);
        drawer(activity).openDrawer();
        assertTrue(drawerOpenAfterAnimation(activity));
        // Back with the drawer open only closes it and stays on the party screen; the second Back
        // pops to home.
        activity.onBackPressed();
        assertFalse(drawerOpenAfterAnimation(activity));
        assertTrue(shown(activity) instanceof FragmentParti);
        activity.onBackPressed();
        assertTrue(shown(activity) instanceof FragmentHome);
    }

    @Test
    public void homeRowShowsHomeScreen() {
        MainActivity activity = start();
        drawerRow(activity, 4);
        drawerRow(activity, 0);
        assertEquals(R.drawable.menu0, picture(activity));
        // The home view's second child holds the title text.
        assertEquals("PDGE", ((TextView) ((android.view.ViewGroup) shown(activity).getView()).getChildAt(1)).getText());
    }

    @Test
    public void connectivityBroadcastsTellTheUser() throws Exception {
        final MainActivity activity = start();
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network plus the broadcast makes the app go offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        // The loss shows both toasts and a notice snackbar, and sets GlobVar offline.
        waitFor(() -> ShadowToast.showedToast("La conexión a Internet se pierde"));
        assertFalse(GlobVar.getInstance().isOnLine());
        assertTrue(ShadowToast.showedToast("Este contenido necesita una conexión a Internet"));
        waitFor(() -> shownSnackbar(activity, "La conexión a Internet se pierde"));

        ShadowToast.reset();
        // Offline, the news row still opens its screen, but it shows the needs-Internet toast and
        // sets no adapter.
        drawerRow(activity, 5);
        assertTrue(shown(activity) instanceof FragmentFree);
        assertTrue(ShadowToast.showedToast("Este contenido necesita una conexión a Internet"));
        assertEquals(null, list(shown(activity)).getAdapter());
    }

    /**
     * Looks for the snackbar text anywhere in the window, not only in activity.snackbar.
     */
    static boolean shownSnackbar(MainActivity activity, String message) {
        View found = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return found != null && ((TextView) found).getText().toString().equals(message);
    }
}
