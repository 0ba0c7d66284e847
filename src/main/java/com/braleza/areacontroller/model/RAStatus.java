/*
 * Restricted-area lifecycle stepped by Sector.tick, returning to INACTIVE.
 */
package com.braleza.areacontroller.model;

public enum RAStatus {

    INACTIVE, ACTIVATING, ACTIVE;
}
