package com.ixravo.tabi.doctor.model;

import com.google.gson.Gson;

/**
 * Converted to and from JSON with Gson. The public field names are the JSON keys, so renaming a
 * field breaks stored strings.
 */
public class DoctorDetails {
    public String name;
    public String[] addressAndOpenHours;
    public String[] phones;
    public String[] emails;

    @Override
    public String toString() {
        Gson gson = new Gson();
        String result = gson.toJson(this);
        return result;
    }

    public static DoctorDetails fromString(String str) {
        Gson gson = new Gson();
        DoctorDetails result = gson.fromJson(str, DoctorDetails.class);
        return result;
    }
}
