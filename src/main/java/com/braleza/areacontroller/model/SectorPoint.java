/*
 * A named sector point, outbound or not, with its vector, as loaded by Sector.
 */
package com.braleza.areacontroller.model;

public class SectorPoint extends Fix {
    public String name;
    public boolean outbound;
    public float vector;

    @Override
    public String toString() {
        return "SectorPoint{" + super.toString() + ", " + name +
                ", " + outbound + ", " + vector + "}";
    }
}
