/*
 * Declares a callback that receives a string result together with the id of the caller.
 */
package com.alnelio.classes;

import org.json.JSONException;

public interface Callback {
    void run(String result, int callerId ) throws JSONException;
}
