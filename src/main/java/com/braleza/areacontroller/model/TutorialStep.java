/*
 * One tutorial step: its type, a text reference and a flight id. Only code in this package can
 * construct it.
 */
package com.braleza.areacontroller.model;

public class TutorialStep {
    public TutorialStepType type;
    public String textRef;
    public int flightId;

    TutorialStep(TutorialStepType type, String textRef, int flightId) {
        this.type = type;
        this.textRef = textRef;
        this.flightId = flightId;
    }

    @Override
    public String toString() {
        return "TutorialStep{" + type + ", " + textRef + ", " + flightId + "}";
    }
}
