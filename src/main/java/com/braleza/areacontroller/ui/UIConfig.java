/*
 * Gathers fixed drawing values: the black background clear components, radii and fuel-indicator
 * sizes, and the colours for airports, fixes, tags, routes and aircraft circles.
 */
package com.braleza.areacontroller.ui;

import com.badlogic.gdx.graphics.Color;

public final class UIConfig {
	// Drawing
	public final static float BG_COLOR_RED          = 0.0f;
	public final static float BG_COLOR_GREEN        = 0.0f;
	public final static float BG_COLOR_BLUE         = 0.0f;

	/**
	 * Same 0.6 as the alpha of TAG_COLOR_DEP.
	 */
	public final static float DEPARTING_ALPHA       = 0.6f;

	public final static float FIX_RADIUS            = 0.010f;
	public final static float AIRPORT_RADIUS        = 0.020f;
	public final static float AIRPLANE_TAP_RADIUS   = 0.035f;
    public final static float FUEL_INDICATOR_HEIGHT = 0.0075f;
    public final static float FUEL_INDICATOR_WIDTH  = 0.03f;
    public final static float FUEL_INDICATOR_DISTANCE = 0.017f;

	/**
	 * final fixes only the reference: libGDX Color keeps r, g, b and a as public mutable fields,
	 * so a change made through any of these objects is seen by every user of it.
	 */
	public final static Color TEMP_AIRPORT_COLOR    = new Color(0.7f, 0.2f, 0.9f, 1.0f);
	public final static Color AIRPORT_COLOR         = new Color(0.4f, 0.0f, 0.7f, 1.0f);
	public final static Color OUTBOUND_FIX_COLOR    = new Color(0.0f, 0.0f, 1.0f, 1.0f);
	public final static Color INBOUND_FIX_COLOR     = new Color(0.0f, 0.7f, 0.0f, 1.0f);
	public final static Color FIX_NAME_COLOR        = new Color(0.7f, 0.7f, 0.7f, 1.0f);

	public final static Color TAG_COLOR             = new Color(1.0f, 1.0f, 1.0f, 1.0f);
	public final static Color TAG_COLOR_DEP         = new Color(1.0f, 1.0f, 1.0f, 0.6f);
	public final static Color EMG_TAG_COLOR         = new Color(1.0f, 0.0f, 0.0f, 1.0f);
	public final static Color COLLISION_ALERT_COLOR = new Color(1.0f, 0.0f, 0.0f, 1.0f);

	public final static Color ROUTE_COLOR           = new Color(0.4f, 0.7f, 1.0f, 1.0f);
	public final static Color ACTIVE_ROUTE_COLOR    = new Color(1.0f, 0.3f, 0.3f, 1.0f);
	public final static Color UNFINISHED_ROUTE_COLOR = new Color(0.5f, 0.5f, 0.5f, 1.0f);

	public final static Color AIRPLANE_DEP_CIRCLE   = new Color(0.8f, 0.0f, 0.0f, 1.0f);
	public final static Color AIRPLANE_ARR_CIRCLE   = new Color(1.0f, 1.0f, 0.5f, 1.0f);
	public final static Color AIRPLANE_TUTORIAL_CIRCLE = new Color(0.75f, 0.75f, 0.0f, 1.0f);
}
