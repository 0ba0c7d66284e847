/*
 * Settings for one stage: airplane limits and targets, which traffic kinds and features are
 * enabled, and the tutorial steps. Sector.tick reads restrictedAreas from GameConfig.progress for
 * the current stage to decide whether areas change state.
 */
package com.braleza.areacontroller.model;

public class Progress {
    public int maxAirplanes;
    public int targetFlights;
    public int airplaneTypes;
    public boolean sectorOutTraffic;
    public boolean sectorInTraffic;
    public boolean emergencies;
    public boolean restrictedAreas;
    public TutorialStep[] tutorialSteps;

    /**
     * Package-private, so only code in this package can create stages.
     */
    Progress(int maxAirplanes, int targetFlights, int airplaneTypes,
             boolean sectorOutTraffic, boolean sectorInTraffic, boolean emergencies,
             boolean restrictedAreas, TutorialStep[] tutorialSteps) {
        this.maxAirplanes = maxAirplanes;
        this.targetFlights = targetFlights;
        this.airplaneTypes = airplaneTypes;
        this.sectorOutTraffic = sectorOutTraffic;
        this.sectorInTraffic = sectorInTraffic;
        this.emergencies = emergencies;
        this.restrictedAreas = restrictedAreas;
        this.tutorialSteps = tutorialSteps;
    }
}
