package com.braleza.areacontroller.ui;

import com.braleza.areacontroller.model.Sector;

public abstract class DrawWorldObject {

	/*
	 * Conversion between world coordinates and screen window coordinates.
	 * The world has a 16:9 aspect (height = 0.5625 of the width) and is fitted into the screen, centred.
	 */

	public static void setupDraw(float maxX, float maxY) {
		float mw = maxY / maxX;
		// Taller than 16:9: full width with bars above and below, e.g. 1000x750 gives mul 1000,
		// zeroY 93. Otherwise full height with side bars.
		if (mw > Sector.TOP) {
			mul = maxX;
			zeroX = 0;
			zeroY = (int) ((maxY - Sector.TOP*maxY/mw) / 2);
		} else {
			mul = maxY / Sector.TOP;
			zeroX = (maxX - (int)mul) / 2;
			zeroY = 0;
		}
	}

	public static float scrX(float x) {
		return zeroX + x*mul;
	}

	public static float scrY(float y) {
		return zeroY + y*mul;
	}

	public static float scrD(float s) {
		return s*mul;
	}

	public static float worldX(float x) {
		return (x - zeroX) / mul;
	}

	public static float worldY(float y) {
		return (y - zeroY) / mul;
	}

	public static float mul;
	public static float zeroX;
	public static float zeroY;
}
