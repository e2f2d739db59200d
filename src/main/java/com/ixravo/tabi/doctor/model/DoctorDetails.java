/*
 * Holds a doctor's name, addresses with opening hours, phones and emails, and converts them to and
 * from JSON with Gson, so toString output can be passed back to fromString.
 */
package com.ixravo.tabi.doctor.model;

import com.google.gson.Gson;

public class DoctorDetails {
    public String name;
    public String[] addressAndOpenHours;
    public String[] phones;
    public String[] emails;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public static DoctorDetails fromString(String str) {
        return new Gson().fromJson(str, DoctorDetails.class);
    }
}
