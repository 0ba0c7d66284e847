/*
 * A point on the sector map that holds only a position; Airport extends it.
 */
package com.braleza.areacontroller.model;

import com.badlogic.gdx.math.Vector2;

public class Fix {
	public Vector2 pos;

	@Override
	public String toString() {
		return "Fix{" + pos + '}';
	}
}
