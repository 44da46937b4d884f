package com.alnelio.pdge;

import static com.alnelio.pdge.MainActivityTest.drawerRow;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.VideoView;

import com.joanzapata.pdfview.PDFView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The fixed menus: congress, party, tours and archive, and the documents they open.
 */
public class MenusTest extends AppTest {

    static Fragment openRow(MainActivity activity, int row) {
        tap(list(shown(activity)), row);
        return shown(activity);
    }

    static void back(MainActivity activity) {
        activity.getSupportFragmentManager().popBackStackImmediate();
    }

    /** Waits until the document screen shows the PDF that the content server holds in file. */
    static void waitForDocument(final MainActivity activity, String file) throws Exception {
        final byte[] served = Files.readAllBytes(Paths.get("stubs/server/data/docs", file));
        final PDFView pdf = (PDFView) shown(activity).getView().findViewById(R.id.pdfview);
        waitFor(() -> pdf.getText().length() > 0);
        assertEquals("PDF, " + served.length + " bytes", pdf.getText().toString());
        assertArrayEquals(served, Files.readAllBytes(new File(activity.getCacheDir(), "fich.pdf").toPath()));
    }

    @Test
    public void congressRowsOpenDiaryLetterAlbumAndChronicle() throws Exception {
        MainActivity activity = start();
        drawerRow(activity, 1);
        assertEquals(11, openRow(activity, 0).getArguments().getInt("level"));
        back(activity);
        assertEquals(10, openRow(activity, 1).getArguments().getInt("level"));
        waitForDocument(activity, "congreso.pdf");
        back(activity);
        assertTrue(openRow(activity, 2) instanceof FragmentAlbum);
        back(activity);
        Fragment chronicle = openRow(activity, 3);
        assertEquals("Congreso crónica", text(chronicle.getView(), R.id.title));
        waitFor(() -> list(chronicle).getCount() == 2);
        assertEquals("Apertura del V Congreso", ((com.alnelio.classes.Masse) list(chronicle).getItemAtPosition(0)).getTitle());
    }

    @Test
    public void partyRowsOpenDocumentsByLevelAndContact() throws Exception {
        MainActivity activity = start();
        drawerRow(activity, 4);
        for (int row = 0; row < 6; row++) {
            Fragment detail = openRow(activity, row);
            assertEquals(FragmentPartiDetail.class, detail.getClass());
            assertEquals(row, detail.getArguments().getInt("level"));
            back(activity);
        }
        assertTrue(openRow(activity, 6) instanceof FragmentContact);
    }

    @Test
    public void partyDocumentIsDownloadedAndShown() throws Exception {
        MainActivity activity = start();
        drawerRow(activity, 4);
        Fragment detail = openRow(activity, 2);
        assertEquals("Estatutos", text(detail.getView(), R.id.idate));
        waitForDocument(activity, "partido.pdf");
        // A document the server can't give is not shown from the copy of the one before.
        back(activity);
        GlobVar.getInstance().setUrlBase(SERVER.url() + "/ausente");
        final PDFView pdf = (PDFView) openRow(activity, 3).getView().findViewById(R.id.pdfview);
        waitFor(() -> ShadowToast.shownToastCount() > 0 || pdf.getText().length() > 0);
        assertEquals("", pdf.getText().toString());
    }

    @Test
    public void toursOpenTheVideoOfTheirRow() {
        MainActivity activity = start();
        drawerRow(activity, 6);
        Fragment detail = openRow(activity, 1);
        assertEquals("1", detail.getArguments().getString("position"));
        VideoView video = (VideoView) detail.getView().findViewById(R.id.video);
        assertEquals(SERVER.url() + "/video/1", shadowOf(video).getVideoURIString());
    }

    @Test
    public void archiveRowOpensItsTitleAndPdf() throws Exception {
        MainActivity activity = start();
        drawerRow(activity, 7);
        assertEquals(16, list(shown(activity)).getCount());
        Fragment detail = openRow(activity, 5);
        assertEquals("2012. Discurso de Apertura V Congreso Ordinario del PDGE", text(detail.getView(), R.id.idate));
        assertTrue(detail.getArguments().getString("url").endsWith("2012_discurso_de_apertura_v_congreso_ordinario_del_pdge_s_e_obiang_nguema_mbasogo.pdf"));
        waitForDocument(activity, "discurso.pdf");
    }

    @Test
    public void contactFormIsPostedAndConfirmedOnlyWithAMail() throws Exception {
        MainActivity activity = start();
        drawerRow(activity, 4);
        View form = openRow(activity, 6).getView();
        ((EditText) form.findViewById(R.id.nom)).setText("Nsue");
        ((EditText) form.findViewById(R.id.comment)).setText("Hola");
        form.findViewById(R.id.send).performClick();
        ((EditText) form.findViewById(R.id.mail)).setText("nsue@example.gq");
        form.findViewById(R.id.send).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Su mensaje ha sido enviado", ShadowToast.getTextOfLatestToast());
        String posted = SERVER.mails.get(SERVER.mails.size() - 1);
        assertTrue(posted.contains("\"nom\":\"Nsue\"") && posted.contains("\"mail\":\"nsue@example.gq\""));
    }
}
