/*
 * Airport fix with local and virtual flags, three identifiers, and a route map from destination
 * airports to sector points. getName chooses which identifier to show.
 */
package com.braleza.areacontroller.model;

import com.braleza.areacontroller.AreaController;

import java.util.HashMap;
import java.util.Map;

public class Airport extends Fix {
	public boolean local;
	public boolean virtual;
	public String code;
	public String iata;
	public String name;
	public Map<Airport, SectorPoint> routes = new HashMap<Airport, SectorPoint>();

	Airport()
	{
		super();
	}


	/**
	 * Returns the name, IATA or ICAO code according to AreaController's pShowDestMode, and an
	 * empty string for any other mode.
	 */
	public String getName() {
		switch (AreaController.instance.pShowDestMode) {
			case NAME:
				return name;
			case IATA:
				return iata;
			case ICAO:
				return code;
			default:
				return "";
		}
	}

	@Override
	public String toString() {
		return "Airport{" + super.toString() +
				", " + local +
				", " + virtual +
				", " + code +
				", " + iata +
				", " + name +
				'}';
	}
}
