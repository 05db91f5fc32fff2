package com.selvirel.util.location;

/**
 * One location fix as LocationResolver.getBestLocation hands it out.
 */
public class LocationItem {
    public double latitude;
    public double longitude;
    public float accuracy;
    public double altitude;
    public float radius;
}
