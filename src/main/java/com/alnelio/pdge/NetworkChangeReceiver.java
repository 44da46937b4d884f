/*
 * Records connectivity, as judged by NetworkUtil.isConnected, into the shared GlobVar online flag,
 * then toasts whether the connection was lost or restored.
 */
package com.alnelio.pdge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class NetworkChangeReceiver extends BroadcastReceiver {
    GlobVar global = GlobVar.getInstance();

    @Override
    public void onReceive(final Context context, final Intent intent) {

        boolean isConnected = NetworkUtil.isConnected(context);
        // The flag is stored before the toast, so isOnLine reflects the new state right away.
        global.setOnLine(isConnected);
        if (!isConnected) {
            Toast.makeText(context, "La conexión a Internet se pierde", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, "La conexión a Internet se restaura", Toast.LENGTH_LONG).show();
        }
    }
}
