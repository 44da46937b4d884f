package com.alnelio.pdge;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;

/**
 * Retains its instance so the result outlives a configuration change; the listener is detached and
 * attached again around that change.
 */
public class DataLoaderFragment extends Fragment {

    public interface ProgressListener {
        void onProgressUpdate(int progress);
        void onCompletion(Double result);
    }

    /**
     * NaN means no result yet, and hasResult depends on it, so a task returning NaN would look
     * unfinished.
     */
    private Double mResult = Double.NaN;
    private LoadingTask mTask;
    private ProgressListener mProgressListener;

    private class LoadingTask extends AsyncTask<Void, Integer, Double> {

        @Override
        protected Double doInBackground(Void... arg0) {
            // stub.
            return 0.0;
        }

        @Override
        protected void onPostExecute(Double result) {
            // Clearing mTask marks that no load is running any more.
            mResult = result;
            mTask = null;

            // Check if a listener has been attached to this
            // task.
            if (mProgressListener != null) {
                // Notify the listener that the work has been
                // completed.
                mProgressListener.onCompletion(mResult);
            }
        }

        /**
         * Only the first progress value is forwarded; any others are dropped.
         */
        @Override
        protected void onProgressUpdate(Integer... progress) {
            // Check if a listener has been attached
            // to this task.
            if (mProgressListener != null) {
                // Notify the listener that progress has been made.
                mProgressListener.onProgressUpdate(progress[0]);
            }
        }
    }

    // Called when the Fragment is attached
    // to its parent Activity.
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Garder l'instance active lors d'un changement de config.
        setRetainInstance(true);
    }

    public void doStars(Activity parentActivity, int leSoleil, int laLune, int lesEtoiles, int comments, double latitude, double longitude) {
    }

    public Double getResult() {
        return mResult;
    }

    public boolean hasResult() {
        return !Double.isNaN(mResult);
    }

    public void removeProgressListener() {
        mProgressListener = null;
    }

    public void setProgressListener(ProgressListener mProgressListener) {
        this.mProgressListener = mProgressListener;
    }

    /**
     * Each call starts a new task and does not cancel an earlier one, which can still report its
     * own completion.
     */
    public void startLoading() {
        mTask = new LoadingTask();
        mTask.execute();
    }
}
