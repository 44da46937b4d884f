/*
 * Most tests start the app, open a screen through the drawer, and wait on the looper until the
 * server's records and pictures arrive. They then check the shown rows and the detail a row opens.
 * The waits treat a picture width of 32 as the sign that the stub picture is shown. The last test
 * calls Commun directly.
 */
package com.alnelio.pdge;

import static com.alnelio.pdge.MainActivityTest.drawerRow;
import static com.alnelio.pdge.MenusTest.openRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.alnelio.classes.Commun;

import org.junit.Test;

/**
 * The lists that the content server fills: album, news lists and "El hombre".
 */
public class ListsTest extends AppTest {

    /** Width of the picture that an image view shows, 0 for none. */
    static int pictureWidth(View image) {
        Drawable drawable = ((ImageView) image).getDrawable();
        // Anything but a bitmap drawable, including no drawable at all, counts as 0.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getWidth() : 0;
    }

    @Test
    public void albumStepsThroughPhotosAndWrapsAtBothEnds() throws Exception {
        MainActivity activity = start();
        // Row 1 opens Congreso, whose third entry opens the album.
        drawerRow(activity, 1);
        final FragmentAlbum album = (FragmentAlbum) openRow(activity, 2);
        final View photo = album.getView().findViewById(R.id.networkImageView);
        // maxNumero of 4 together with a 32-wide picture means both the list and the first photo
        // have arrived.
        waitFor(() -> album.maxNumero == 4 && pictureWidth(photo) == 32);
        View down = album.getView().findViewById(R.id.down_btn);
        View up = album.getView().findViewById(R.id.up_btn);
        // From photo 0, down wraps to 3, and up from 3 wraps back to 0, as the asserts that follow
        // expect.
        down.performClick();
        assertEquals(3, album.numero);
        up.performClick();
        assertEquals(0, album.numero);
        up.performClick();
        assertEquals(1, album.numero);
        // Back on the album, the list is fetched again and the steps start from its first photo.
        drawerRow(activity, 0);
        MenusTest.back(activity);
        waitFor(() -> !album.pDialog.isShowing());
        album.getView().findViewById(R.id.up_btn).performClick();
        assertEquals(1, album.numero);
    }

    @Test
    public void newsListShowsServerRecordsAndOpensDetailWithPhoto() throws Exception {
        MainActivity activity = start();
        drawerRow(activity, 5);
        final Fragment news = shown(activity);
        assertEquals("Noticias", text(news.getView(), R.id.title));
        // Both records, both row views and the first row's photo must be present before any row is
        // read.
        waitFor(() -> list(news).getCount() == 2 && list(news).getChildCount() == 2
                && pictureWidth(list(news).getChildAt(0).findViewById(R.id.iphoto)) == 32);
        // The list shows the date converted to day-first form.
        assertEquals("14/03/2016 10:30", text(list(news).getChildAt(0), R.id.idate));

        Fragment detail = openRow(activity, 0);
        assertEquals(FragmentModelDetail.class, detail.getClass());
        // The detail receives the record's photo path, not a full URL.
        assertEquals("/getPhoto/azul.png", detail.getArguments().getString("iurl"));
        assertEquals("Reunión del Comité Central", text(detail.getView(), R.id.ititle));
        final View photo = detail.getView().findViewById(R.id.networkImageView);
        waitFor(() -> pictureWidth(photo) == 32);
    }

    @Test
    public void manListShowsBase64PhotosAndOpensDetail() throws Exception {
        MainActivity activity = start();
        drawerRow(activity, 2);
        final Fragment man = shown(activity);
        assertEquals("El hombre", text(man.getView(), R.id.title));
        waitFor(() -> list(man).getCount() == 2 && list(man).getChildCount() == 2);
        View row = list(man).getChildAt(0);
        assertEquals("Biografía", text(row, R.id.ititle));
        // This list shows the date as stored, while its detail shows the converted form.
        assertEquals("1942-06-05 08:00", text(row, R.id.idate));
        // The row's picture is already 32 wide when the row exists, with no wait for it.
        assertEquals(32, pictureWidth(row.findViewById(R.id.iphoto)));

        Fragment detail = openRow(activity, 1);
        assertEquals(FragmentModelDetail.class, detail.getClass());
        assertEquals("Trayectoria", text(detail.getView(), R.id.ititle));
        assertEquals("03/08/1979 12:00", text(detail.getView(), R.id.idate));
        assertEquals(32, pictureWidth(detail.getView().findViewById(R.id.iphoto)));
    }

    @Test
    public void convDateReadsBothFormsAndLeavesOthers() {
        // The first two forms both end as day/month/year. "mañana" is shorter than 16 characters
        // and "2016-13-45 10:30" fails strict parsing, so both come back unchanged.
        assertEquals("05/06/1942 08:00", Commun.convDate("1942-06-05 08:00"));
        assertEquals("14/03/2016 10:30", Commun.convDate("2016-03-14T10:30:00.000Z"));
        assertEquals("mañana", Commun.convDate("mañana"));
        assertEquals("2016-13-45 10:30", Commun.convDate("2016-13-45 10:30"));
        // A valid Base64 picture gives a non-null Bitmap.
        assertNotNull(Commun.decodeFromBase64("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4//8/AAX+Av4N70a4AAAAAElFTkSuQmCC"));
    }
}
