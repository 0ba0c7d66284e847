/*
 * Id and price text of a sector offered for purchase.
 */
package com.braleza.areacontroller.model;

public class SectorToBuy {
    public String id;
    public String price;

    @Override
    public String toString() {
        return "SectorToBuy{" + id + ", " + price + "}";
    }
}
