/*
 * Each task makes one request. execute runs doInBackground on a worker thread with the URL, the
 * method and an optional JSON body, and reads the whole answer into a string. onPostExecute, back
 * on the main thread, passes that string to the activity, which must implement Callback. Any
 * failure ends as a null result, and then nothing is delivered.
 */
package com.alnelio.classes;

import android.app.Activity;
import android.os.AsyncTask;

import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one HTTP request off the main thread and hands the answer, as text, to the activity
 * through Callback.run with the callId it was created with.
 */
public class HttpAsyncTask extends AsyncTask<String, Void, String> {

    /**
     * Cast to Callback only when the answer arrives; callId lets that activity tell its requests
     * apart.
     */
    private final Activity parentActivity;
    private final int callId;

    public HttpAsyncTask(Activity parentActivity, int callId) {
        this.parentActivity = parentActivity;
        this.callId = callId;
    }

    /**
     * params: url, method, an unused value, and the JSON body (sent only when not empty).
     * Returns null when the request fails.
     */
    @Override
    protected String doInBackground(String... params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(params[0]).openConnection();
            connection.setRequestMethod(params[1]);
            // Thirty seconds to connect and thirty for each read. A timeout is an IOException, so
            // it ends as a null result.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            // An empty body opens no output at all, as for a GET.
            if (!params[3].isEmpty()) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(params[3].getBytes("UTF-8"));
                }
            }
            // getInputStream throws for an HTTP error status, so an error answer also ends as
            // null. The answer is decoded as UTF-8 whatever charset the server names.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream answer = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    answer.write(buffer, 0, count);
                }
                return answer.toString("UTF-8");
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (result == null) {
            return;
        }
        try {
            ((Callback) parentActivity).run(result, callId);
        } catch (JSONException e) {
            // An answer that is not the expected JSON is dropped.
        }
    }
}
