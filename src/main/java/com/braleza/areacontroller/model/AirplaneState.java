/*
 * Lists the states an aircraft passes through. The interactive flag is true for every state except
 * AFTER_HO, FINISHED and CRASHED.
 */
package com.braleza.areacontroller.model;

public enum AirplaneState {
	DEPARTING(true),
	DELAYED(true),
	ARRIVING(true),
	TAKEN(true),
	FLYING(true),
	AFTER_HO(false),
	FINISHED(false),
	MINIMUMFUEL(true),
	CRASHED(false);

	private boolean interactive;

	AirplaneState(boolean interactive)
	{
		this.interactive = interactive;
	}

	public boolean isInteractive() {
		return interactive;
	}
}
