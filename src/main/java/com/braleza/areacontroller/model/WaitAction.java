/*
 * Two kinds of action to wait for.
 */
package com.braleza.areacontroller.model;

public enum WaitAction {

    DEPARTURE, DESTINATION;
}
