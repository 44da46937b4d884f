/*
 * Downloads one document for a level and shows it in a PDFView. onCreateView reads "idate" and
 * "level" from the arguments and builds the address from the GlobVar base URL. When online it
 * starts DownloadFile; otherwise it hands off to miss. DownloadFile sets the shared filepath and
 * mProgressDialog in onPreExecute and streams the body into the cache file fich.pdf. onPostExecute
 * then opens that file through gotoPDF, or falls back to miss when doInBackground returned an
 * error string.
 */
package com.alnelio.pdge;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.joanzapata.pdfview.PDFView;
import com.alnelio.classes.Commun;
import com.alnelio.classes.miss;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class FragmentPartiDetail extends Fragment {

    PDFView pdfView;
    TextView idate;
    /**
     * Cache directory path, assigned in DownloadFile.onPreExecute; both the download and gotoPDF
     * append "/fich.pdf" to it, so they always name the same file.
     */
    String filepath;
    /**
     * Stays null until a download has started, because only onPreExecute creates it.
     */
    ProgressDialog mProgressDialog;
    GlobVar global = GlobVar.getInstance();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_parti_detail, container, false);

        Bundle bundle = this.getArguments();
        pdfView = (PDFView) v.findViewById(R.id.pdfview);
        idate = (TextView) v.findViewById(R.id.idate);
        // getArguments() must be non-null here, so this fragment must always be created with an
        // arguments Bundle.
        idate.setText(bundle.getString("idate"));

        // The address is built before the online check, so a missing base URL in GlobVar shows up
        // only as a failed download.
        String url = address(bundle);

        if (Commun.isOnline()) {
            new DownloadFile().execute(url);
        } else {
            new miss(getActivity(), getActivity().getSupportFragmentManager()).missing();
        }

        return v;
    }

    /**
     * Where the document is downloaded from.
     */
    String address(Bundle bundle) {
        return global.getUrlBase() + "/parti/" + bundle.getInt("level");
    }

    /**
     * Needs filepath, so it only works after DownloadFile.onPreExecute has run; any failure to
     * open or parse the file goes to miss instead of crashing.
     */
    void gotoPDF() {
        try {
            pdfView.fromFile(new File(filepath + "/fich.pdf"))
                    .defaultPage(1)
                    .showMinimap(false)
                    .enableSwipe(true)
                    .load();
        } catch (Exception e) {
            new miss(getActivity(), getActivity().getSupportFragmentManager()).missing();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The null check covers the offline path, where no download ran and no dialog was ever
        // created.
        if (mProgressDialog != null) {
            mProgressDialog.hide();
        }
    }

    private class DownloadFile extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the UI thread before doInBackground, so the background thread and gotoPDF
            // see the same path.
            filepath = getActivity().getCacheDir().getPath();
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setTitle("Cargando");
            mProgressDialog.setMessage("Un momento por favor!");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setMax(100);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.show();
        }

        /**
         * Returns null on success and the exception text on any failure; onPostExecute chooses
         * between gotoPDF and miss by testing for null.
         */
        protected String doInBackground(String... urls) {
            try {
                URL url = new URL(urls[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // Used only for the progress percentage; the bytes themselves are read from
                // url.openStream().
                int lengthOfFile = connection.getContentLength();

                InputStream input = new BufferedInputStream(url.openStream());
                OutputStream output = new FileOutputStream(filepath + "/fich.pdf");
                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Content length is unknown (-1) or zero for some responses
                    if (lengthOfFile > 0) {
                        // total is a long, so total * 100 cannot overflow; for example, 512 of
                        // 2048 bytes gives (512 * 100) / 2048 = 25.
                        publishProgress((int) ((total * 100) / lengthOfFile));
                    }
                    // Only count bytes are written, because the final read usually fills the
                    // 1024-byte buffer only in part.
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                return e.toString();
            }
            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            mProgressDialog.dismiss();
            // A failed download leaves no document to show, or an old one.
            if (result == null) {
                gotoPDF();
            } else {
                new miss(getActivity(), getActivity().getSupportFragmentManager()).missing();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // values[0] is a percentage from 0 to 100, which matches the setMax(100) in
            // onPreExecute.
            mProgressDialog.setProgress(values[0]);
        }
    }
}
