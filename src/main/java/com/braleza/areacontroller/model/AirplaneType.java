/*
 * Lists the aircraft kinds, each with its flight speed from GameConfig and a fromToAnywhere flag,
 * which only HELI sets.
 */
package com.braleza.areacontroller.model;

public enum AirplaneType {
	JET(GameConfig.JET_SPEED, false),
	PROP(GameConfig.PROP_SPEED, false),
	HELI(GameConfig.HELI_SPEED, true);

	public float speed;
	public boolean fromToAnywhere;

	AirplaneType(float speed, boolean fromToAnywhere)
	{
		this.speed = speed;
		this.fromToAnywhere = fromToAnywhere;
	}

}
