/*
 * Shows one long toast with a fixed notice each time missing is called. Only the activity is kept,
 * so the toast uses that activity's context.
 */
package com.alnelio.classes;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

/**
 * Tells the user that the screen needs an Internet connection. The fragment manager is taken for
 * the callers' sake; the notice needs only the activity.
 */
public class miss {

    private final Activity activity;

    public miss(Activity activity, FragmentManager fragmentManager) {
        this.activity = activity;
    }

    public void missing() {
        Toast.makeText(activity, "Este contenido necesita una conexión a Internet", Toast.LENGTH_LONG).show();
    }
}
