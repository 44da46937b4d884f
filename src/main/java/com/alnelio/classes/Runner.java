package com.alnelio.classes;

import android.app.Activity;

/**
 * Runs HTTP requests through HttpAsyncTask.
 */

public class Runner extends HttpAsyncTask {

    /**
     * Adds no behaviour; the activity and callId go straight to HttpAsyncTask.
     */
    public Runner(Activity parentActivity, int callId) {
        super(parentActivity, callId);
    }
}
