/*
 * Kinds of step a TutorialStep can be.
 */
package com.braleza.areacontroller.model;

public enum TutorialStepType {

    TEXT, FLIGHT, WAIT;

}
