/*
 * Read-only record of one company: id, name, image, a LatLng position and a distance to the user,
 * all fixed in the constructor and read through getters.
 */
package com.dalvavik.sosialbispoint.model;

import com.google.android.gms.maps.model.LatLng;

public class Company {
    private String id;
    private String company_name;
    private String image;
    private LatLng position;
    /**
     * Kept as the caller passes it, in the caller's unit; nothing here recomputes it from
     * position.
     */
    private double distanceToUser;

    public Company(String id, String company_name, String image, LatLng position, double distanceToUser) {
        this.id = id;
        this.company_name = company_name;
        this.image = image;
        this.position = position;
        this.distanceToUser = distanceToUser;
    }

    public String getId() {
        return id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getImage() {
        return image;
    }

    public LatLng getPosition() {
        return position;
    }

    public double getDistanceToUser() {
        return distanceToUser;
    }
}
