/*
 * Holds settings shared across the process through one lazily created, synchronized singleton: the
 * server base URL that MainActivity sets and an online flag that NetworkChangeReceiver writes.
 */
package com.alnelio.pdge;

public class GlobVar {
    private static GlobVar instance;
    private String urlBase;
    private boolean onLine;

    public synchronized static GlobVar getInstance() {
        if (instance == null) {
            instance = new GlobVar();
        }
        return instance;
    }

    public String getUrlBase() {
        return urlBase;
    }

    public void setUrlBase(String urlBase) {
        this.urlBase = urlBase;
    }


    public boolean isOnLine() {
        return onLine;
    }

    public void setOnLine(boolean onLine) {
        this.onLine = onLine;
    }
}
