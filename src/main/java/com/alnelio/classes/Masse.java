/*
 * Plain holder for one record's fields, which Gson sets by reflection. There are no setters, and a
 * field absent from the JSON stays null.
 */
package com.alnelio.classes;

/**
 * One record of the content server, filled by Gson from "data". photo is Base64 from /getMasses
 * and a path on the server from /getMassesBis.
 */
public class Masse {

    private String title;
    private String date;
    private String summary;
    private String detail;
    private String photo;

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getSummary() {
        return summary;
    }

    public String getDetail() {
        return detail;
    }

    public String getPhoto() {
        return photo;
    }
}
