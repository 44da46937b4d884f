/*
 * Wraps four server calls. Each builds a URL from the base URL held by the GlobVar singleton and
 * starts a new Runner bound to the given activity and call id. sendMail is a POST that carries a
 * JSON body. The other three are GETs with an empty body.
 */
package com.alnelio.classes;

import android.app.Activity;

import com.alnelio.pdge.GlobVar;

import org.json.JSONObject;

public class Email {

    GlobVar global;
    /**
     * Keeps the shared GlobVar instance. The base URL is still read from it on every call rather
     * than once here.
     */
    public Email() {
        global = GlobVar.getInstance();
    }

    public void send(String nom, String prenom, String mail, String comment, String phone, Activity parentActivity, int callid)  {
        String urlBase = global.getUrlBase();
        Runner runner = new Runner(parentActivity, callid);
        // Values are quoted so that user text cannot break the JSON body.
        runner.execute(urlBase + "/sendMail", "POST", "", "{\"nom\":" + JSONObject.quote(nom) + "," + "\"prenom\":" + JSONObject.quote(prenom) + "," + "\"mail\":" + JSONObject.quote(mail) + ","+ "\"comment\":" + JSONObject.quote(comment) + "," + "\"phone\":" + JSONObject.quote(phone) + "}");
    }

    /**
     * The code is appended to the path exactly as given, with no encoding and no separator check.
     */
    public void getMasses(String code, Activity parentActivity, int callid)  {
        String urlBase = global.getUrlBase();
        Runner runner = new Runner(parentActivity, callid);
        runner.execute(urlBase + "/getMasses/"+code, "GET", "", "");
    }

    public void getCurrentVersion(Activity parentActivity, int callid)  {
        String urlBase = global.getUrlBase();
        Runner runner = new Runner(parentActivity, callid);
        runner.execute(urlBase + "/getCurrentVersion/", "GET", "", "");
    }

    public void getMasseById(String code, Activity parentActivity, int callid)  {
        String urlBase = global.getUrlBase();
        Runner runner = new Runner(parentActivity, callid);
        runner.execute(urlBase + "/getMasseById/"+code, "GET", "", "");
    }

}
