/*
 * Polygon border, current state, and a state-dependent time used by Sector.tick.
 */
package com.braleza.areacontroller.model;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class RestrictedArea {
    public Array<Vector2> border = new Array<Vector2>();
    public RAStatus state = RAStatus.INACTIVE;
    public float time;

    RestrictedArea() {
    }
}
