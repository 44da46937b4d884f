/*
 * Static helpers shared by the screens: a connectivity check through the application's context, a
 * reformatter for record dates, and a decoder for Base64 pictures.
 */
package com.alnelio.classes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.alnelio.pdge.NetworkUtil;
import com.alnelio.pdge.VolleyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Commun {

    /**
     * Whether the device has a connection now.
     */
    public static boolean isOnline() {
        // Needs VolleyApplication.onCreate to have run, since its instance is the context that
        // gets checked.
        return NetworkUtil.isConnected(VolleyApplication.getInstance());
    }

    /**
     * Turns "YYYY-MM-DD hh:mm" or the server's "YYYY-MM-DDThh:mm:ss..." into "DD/MM/YYYY hh:mm".
     * A date in neither form is returned as it came.
     */
    public static String convDate(String date) {
        try {
            // A new formatter on each call, so no instance is shared between threads. Strict
            // parsing turns month 13 or day 45 into a ParseException.
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
            in.setLenient(false);
            // Replaces T with a space and keeps the first 16 characters:
            // "2016-03-14T10:30:00.000Z" becomes "2016-03-14 10:30" and then "14/03/2016 10:30". A
            // text shorter than 16 characters, such as "mañana", throws
            // StringIndexOutOfBoundsException and is returned unchanged.
            String head = date.replace('T', ' ').substring(0, 16);
            return new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US).format(in.parse(head));
        } catch (ParseException | IndexOutOfBoundsException e) {
            return date;
        }
    }

    /**
     * The picture in a Base64 text, or null when the text holds none.
     */
    public static Bitmap decodeFromBase64(String input) {
        try {
            byte[] bytes = Base64.decode(input, Base64.DEFAULT);
            // decodeByteArray also gives null when the bytes are not a picture it can read.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
