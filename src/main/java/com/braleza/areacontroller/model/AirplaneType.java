package com.braleza.areacontroller.model;

public enum AirplaneType {
	JET(0.02f, false),
	PROP(0.015f, false),
	HELI(0.01f, true);

	/**
	 * Board units per time unit, also used for fuel time and the six-unit entry offset.
	 */
	public float speed;
	public boolean fromToAnywhere;

	AirplaneType(float speed, boolean fromToAnywhere)
	{
		this.speed = speed;
		this.fromToAnywhere = fromToAnywhere;
	}

}
