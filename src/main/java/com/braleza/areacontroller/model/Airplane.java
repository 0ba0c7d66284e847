/*
 * Models one aircraft in the sector and advances it every frame through tick, a state machine over
 * AirplaneState. The constructor places the plane at its local origin airport or just beyond its
 * takeover fix, and budgets fuel from the route length. dragPath appends waypoints from the
 * player's touch input, and flyNow or delay move it out of the departure states. While FLYING it
 * follows waypoints, burns fuel, and checks collisions, the sector border, restricted areas and
 * random emergencies. It reports each event through the shared GameScreen.instance.game and sets
 * alert for the current frame.
 */
package com.braleza.areacontroller.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.braleza.areacontroller.AreaController;
import com.braleza.areacontroller.ui.GameScreen;

import static com.braleza.areacontroller.model.AirplaneState.*;

public class Airplane {
	private static final String LOG_TAG = "Airplane";

	// Takeover fix
	public SectorPoint takeoverFix;
	// Handover fix
	public SectorPoint handoverFix;

	// Origin airport
	public Airport origin;
	// Destination airport
	public Airport destination;
	/**
	 * True once this plane has declared an emergency; it suppresses the fuel, border and
	 * restricted-area penalties.
	 */
	public boolean emg;
	boolean added;

	public AirplaneType type;
	public AirplaneState state;
	public Vector2 pos;
	public int dir;
	public float fuel;
	/**
	 * Time spent in the current state; setState resets it to zero.
	 */
	public float time;

	public int tutorialId;

	/**
	 * Recomputed on every tick: true when this plane is near another plane, outside the border, or
	 * inside an active restricted area.
	 */
	public boolean alert;
	/**
	 * Time the below-minimum-fuel penalty began, 0 when none; it advances by one each time a
	 * repeat alert fires.
	 */
	private float minimumFuelPenaltyTime;
	// Time of the last penalty for being inside a restricted area, 0 when none
	private float insideRestrictedAreaPenaltyTime;
	private float outOfBorderPenaltyTime;
	private float collisionAlertPenaltyTime;

	/**
	 * Waypoints still to fly, consumed from the front as each one is reached.
	 */
	public Array<Vector2> path;
	/**
	 * Cleared by any penalty, so it stays true only for a plane that never triggered one.
	 */
	boolean clean;

	/**
	 * A local origin starts the plane DEPARTING at the airport. An external origin starts it
	 * ARRIVING, offset past the takeover fix by the distance flown in CREATE_TIME, with the fix as
	 * its first waypoint.
	 */
	Airplane(AirplaneType type, Airport origin, SectorPoint takeoverFix, SectorPoint handoverFix,
			 Airport destination, boolean added)
	{
		this.type = type;
		this.added = added;
		if (!origin.local) {
			this.state = ARRIVING;
		}
		else {
			this.state = DEPARTING;
		}
		this.origin = origin;
		this.destination = destination;
		this.takeoverFix = takeoverFix;
		this.handoverFix = handoverFix;
		this.path = new Array<>();
		if (origin.local) {
			pos = origin.pos.cpy();
			Vector2 v = (destination.local ? destination.pos.cpy() : this.handoverFix.pos.cpy()).sub(origin.pos);
			// 350 plus random(0..20), modulo 360, gives the target angle with an offset from -10
			// to +10 degrees; an angle of 45 yields 35 to 55.
			dir = (350 + (int)v.angle() + MathUtils.random(20)) % 360;
		}
		else {
			pos = this.takeoverFix.pos.cpy();
			pos.add(new Vector2(type.speed * GameConfig.CREATE_TIME, 0).rotate(90 - this.takeoverFix.vector));
			path.add(this.takeoverFix.pos);
			// This is the opposite of the offset direction 90 - vector used above, so the plane
			// heads back toward the fix.
			dir = (int)(90 - this.takeoverFix.vector + 180);
		}
		Vector2 routeDest = destination.local ? destination.pos : this.handoverFix.pos;
		Vector2 routeOrigin = origin.local ? origin.pos : this.takeoverFix.pos;
		float dst = routeDest.dst(routeOrigin);
		float t = dst / type.speed;
		// Fuel covers the straight-line flight time plus contingency and reserve; a route of 0.5
		// at speed 0.01 gives t = 50, so fuel = contingency + 50 * consumption + minimum.
		fuel = GameConfig.FUEL_CONTINGENCY + GameConfig.FUEL_CONSUMPTION * t + GameConfig.MINIMUM_FUEL;
		clean = true;
		tutorialId = -1;
		Gdx.app.debug(LOG_TAG, "Fuel - dst: " + dst + ", time = " + t + ", fuel = " + fuel);
	}

	void tick(float deltaTime) {
		time += deltaTime;
		switch (state) {
			case DEPARTING:
				// A departing plane takes off on its own once CREATE_TIME has passed in this
				// state.
				if (time >= GameConfig.CREATE_TIME) {
					setState(FLYING);
					if (origin.virtual)
					{
						// A virtual origin airport is removed from the sector once its plane
						// leaves.
						GameScreen.instance.game.sector.airports.values().remove(origin);
					}
					GameScreen.instance.game.airplaneDeparted(this);
				}
				break;
			case ARRIVING:
			case TAKEN:
			case AFTER_HO:
				// An arriving plane with no path flies straight on and becomes FLYING within 0.015
				// of the takeover fix, since 0.000225 is 0.015 squared.
				if (((state == ARRIVING) || (state == TAKEN)) && (path.size == 0))
				{
					if (takeoverFix.pos.dst2(pos) < 0.000225f)
					{
						setState(FLYING);
						GameScreen.instance.game.airplaneDeparted(this);
					}
				}
				else if (path.size > 0) {
					Vector2 next = path.first();
					// At the first waypoint an arriving plane switches to FLYING, while an
					// AFTER_HO plane finishes and is removed. The turn toward the waypoint still
					// runs in this frame.
					if (next.dst(pos) < GameConfig.DIST_FOR_TURN) {
						if ((state == ARRIVING) || (state == TAKEN))
						{
							setState(FLYING);
							GameScreen.instance.game.airplaneDeparted(this);
						}
						else
						{
							setState(FINISHED);
							GameScreen.instance.game.removeAirplane(this);
						}
					}
					Vector2 v = next.cpy();
					v.sub(pos);
					turnto((int) v.angle(), deltaTime);
				}
				// No fuel is burned in these states; the plane only moves along dir.
				Vector2 v = new Vector2(type.speed * deltaTime, 0);
				v.rotate(dir);
				pos.add(v);
				alert = false;
				break;
			case FLYING:
				fuel -= GameConfig.FUEL_CONSUMPTION * deltaTime;
				if ((fuel < GameConfig.MINIMUM_FUEL) && !emg) {
					// The first dip below the reserve fires a full alert. After that,
					// belowMinimumFuelAlert(false) fires about once per time unit; a start at 3.0
					// repeats after 4.0, then after 5.0.
					if (minimumFuelPenaltyTime == 0) {
						minimumFuelPenaltyTime = time;
						AreaController.instance.playSound(AreaController.S_ALERT);
						AreaController.instance.vibrate(300);
						GameScreen.instance.game.belowMinimumFuelAlert(true);
						clean = false;
					}
					else if ((time - minimumFuelPenaltyTime) > 1)
					{
						minimumFuelPenaltyTime += 1;
						GameScreen.instance.game.belowMinimumFuelAlert(false);
					}
				}
				if (fuel <= 0)
				{
					fuel = 0;
					setState(CRASHED);
					AreaController.instance.playSound(AreaController.S_EXPLOSION);
					AreaController.instance.vibrate(1500);
					GameScreen.instance.game.outOfFuelCrash();
					// A crash ends the tick, so no movement or other checks run.
					break;
				}
				// Every waypoint already within turning distance is dropped in one frame. The
				// handover fix switches the plane to AFTER_HO and it keeps following the remaining
				// points; a local destination finishes the flight.
				while (path.size > 0) {
					Vector2 next = path.first();
					if (next.dst(pos) < GameConfig.DIST_FOR_TURN) {
						if ((destination.local) && (next == destination.pos)) {
							setState(FINISHED);
							GameScreen.instance.game.airplaneDestReached(this);
							GameScreen.instance.game.removeAirplane(this);
						}
						else if ((!destination.local) && (next == handoverFix.pos))
						{
							setState(AFTER_HO);
							GameScreen.instance.game.airplaneDestReached(this);
							path.removeIndex(0);
							continue;
						}
						else
						{
							path.removeIndex(0);
							continue;
						}
					}
					// v reuses the variable declared in the ARRIVING branch, which shares the
					// switch's scope.
					v = next.cpy();
					v.sub(pos);
					turnto((int)v.angle(), deltaTime);
					break;
				}
				v = new Vector2(type.speed * deltaTime, 0);
				v.rotate(dir);
				pos.add(v);
				alert = false;
				// The loop stops at this plane, so only planes listed earlier are compared with
				// it. Each pair is checked once per frame, when the later plane ticks.
				for (int i = 0; i < GameScreen.instance.game.airplanes.size(); i++)
				{
					Airplane a2 = GameScreen.instance.game.airplanes.get(i);
					if (a2 == this)
					{
						break;
					}
					if (a2.state == FLYING)
					{
						// A squared distance under 0.0009 (0.03 apart) crashes both planes; under
						// 0.0018 (about 0.042 apart) it only raises a proximity alert.
						if (((a2.pos.x - pos.x) * (a2.pos.x - pos.x) + (a2.pos.y - pos.y) * (a2.pos.y - pos.y) < 0.0009f))
						{
							if (collisionAlertPenaltyTime == 0)
							{
								GameScreen.instance.game.collisionAlert(true);
								clean = false;
								a2.clean = false;
							}
							setState(CRASHED);
							a2.setState(CRASHED);
							AreaController.instance.vibrate(1500);
							AreaController.instance.playSound(AreaController.S_EXPLOSION);
							GameScreen.instance.game.collision();
							break;
						}
						else if (((a2.pos.x - pos.x) * (a2.pos.x - pos.x) + (a2.pos.y - pos.y) * (a2.pos.y - pos.y) < 0.0018f))
						{
							alert = true;
							a2.alert = true;
							if (collisionAlertPenaltyTime == 0)
							{
								collisionAlertPenaltyTime = time;
								a2.collisionAlertPenaltyTime = a2.time;
								AreaController.instance.playSound(AreaController.S_ALERT);
								AreaController.instance.vibrate(300);
								GameScreen.instance.game.collisionAlert(true);
								clean = false;
								a2.clean = false;
							}
							else if ((time - collisionAlertPenaltyTime) > 1)
							{
								GameScreen.instance.game.collisionAlert(false);
								collisionAlertPenaltyTime += 1;
							}
						}
						else
						{
							// Once the pair is apart and more than a time unit has passed since
							// the last alert, the timer clears, so the next approach fires a full
							// alert again.
							if ((collisionAlertPenaltyTime != 0) && (time - collisionAlertPenaltyTime) > 1)
							{
								collisionAlertPenaltyTime = 0;
							}
						}
					}
				}
				// Leaving the sector border polygon raises an alert, repeated about once per time
				// unit; the timer clears as soon as the plane is back inside.
				if (!Intersector.isPointInPolygon(GameScreen.instance.game.sector.border, pos)) {
					alert = true;
					if (!emg) {
						if (outOfBorderPenaltyTime == 0) {
							outOfBorderPenaltyTime = time;
							AreaController.instance.playSound(AreaController.S_ALERT);
							AreaController.instance.vibrate(300);
							GameScreen.instance.game.outOfSectorAlert(true);
							clean = false;
						}
						else if ((time - outOfBorderPenaltyTime) > 1)
						{
							GameScreen.instance.game.outOfSectorAlert(false);
							outOfBorderPenaltyTime += 1;
						}
					}
				}
				else
				{
					outOfBorderPenaltyTime = 0;
				}

				boolean atRestrictedArea = false;
				for (RestrictedArea ra: GameScreen.instance.game.sector.restrictedAreas)
				{
					// An active restricted area counts only if neither the origin nor the
					// destination lies inside it.
					if ((ra.state == RAStatus.ACTIVE) && Intersector.isPointInPolygon(ra.border, pos)
							&& !Intersector.isPointInPolygon(ra.border, origin.pos)
							&& !Intersector.isPointInPolygon(ra.border, destination.pos))
					{
						atRestrictedArea = true;
						break;
					}
				}
				if (atRestrictedArea) {
					alert = true;
					if (!emg) {
						if (insideRestrictedAreaPenaltyTime == 0) {
							insideRestrictedAreaPenaltyTime = time;
							AreaController.instance.playSound(AreaController.S_ALERT);
							AreaController.instance.vibrate(300);
							GameScreen.instance.game.insideRestrictedAreaAlert(true);
							clean = false;
						} else if ((time - insideRestrictedAreaPenaltyTime) > 1) {
							GameScreen.instance.game.insideRestrictedAreaAlert(false);
							insideRestrictedAreaPenaltyTime += 1;
						}
					}
				}
				else
				{
					insideRestrictedAreaPenaltyTime = 0;
				}

				// Leaving the map bounds (x from 0 to 1, y from 0 to Sector.TOP) counts as a
				// crash.
				if ((pos.y < 0) || (pos.y > Sector.TOP) || (pos.x > 1) || (pos.x < 0))
				{
					setState(CRASHED);
					AreaController.instance.vibrate(1500);
					AreaController.instance.playSound(AreaController.S_EXPLOSION);
					GameScreen.instance.game.collision();
				}

				// Emergencies happen only in stages that enable them, only one at a time, and only
				// when the plane is more than 0.06 from its destination.
				if (GameConfig.progress[GameScreen.instance.game.stage].emergencies &&
						(GameScreen.instance.game.emg == null) && (pos.dst2(destination.pos) > 0.0036f))
				{
					// random(10000) returns 0 to 10000 inclusive, so the chance per tick is 1 in
					// 10001.
					if (MathUtils.random(10000) < 1)
					{
						emg = true;
						GameScreen.instance.game.emergency(this);
						resetPath();
						if (destination.virtual)
						{
							GameScreen.instance.game.sector.airports.values().remove(destination);
						}
						destination = null;
						// The new destination is the nearest local, non-virtual airport. The path
						// was cleared, so the player must route the plane again.
						float min = Float.MAX_VALUE;
						for (Airport a: GameScreen.instance.game.sector.airports.values())
						{
							if (a.local && !a.virtual && (pos.dst2(a.pos) < min))
							{
								destination = a;
								min = pos.dst2(a.pos);
							}
						}
					}
				}
				break;
			case DELAYED:
			case FINISHED:
			case CRASHED:
			case MINIMUMFUEL:
				break;
		}
	}

	/**
	 * Resetting time here is what the departure timer and the per-state checks rely on.
	 */
	public void setState(AirplaneState state) {
		this.state = state;
		time = 0;
	}

	/**
	 * Turns dir toward heading d along the shorter arc by delta * TURN_RATE degrees, snapping to d
	 * instead of passing it. For example, with dir 350, d 10 and a step of 30: dir becomes 380,
	 * which is above d + 360, so it snaps to 10.
	 */
	private void turnto(int d, float delta) {

		// Brings sums such as 270 - vector from the constructor back under 360 before the
		// half-circle tests.
		dir = dir % 360;

		// Turn by at most 180 degrees per time unit, the shorter way

		if (dir >= 180) {
			if ((d < dir) && (d > dir - 180)) {
				dir = (int)(dir - delta * GameConfig.TURN_RATE);
				if (dir < d) {
					dir = d;
				}
			} else {
				dir = (int)(dir + delta * GameConfig.TURN_RATE);
				// stop at d once the turn has passed it
				if (((d > 180) && (dir > d)) || (dir > d + 360)) {
					dir = d;
				}
				if (dir >= 360) {
					dir -= 360;
				}
			}
		} else {
			if ((d > dir) && (d < dir + 180)) {
				dir = (int)(dir + delta * GameConfig.TURN_RATE);
				if (dir > d) {
					dir = d;
				}
			} else {
				dir = (int)(dir - delta * GameConfig.TURN_RATE);
				// stop at d once the turn has passed it
				if (((d < 180) && (dir < d)) || (dir < d - 360)) {
					dir = d;
				}
				if (dir < 0) {
					dir += 360;
				}
			}
		}
	}

	public void resetPath()
	{
		// Clears all waypoints in place.
		path.truncate(0);
	}

	/**
	 * Adds touch point (x, y) to the path. It returns true only when the point snaps to the final
	 * target, a local destination or the handover fix. An arriving plane with no path must first
	 * be dragged from near its takeover fix. Points within the minimum step of the last point are
	 * ignored. For a DELAYED plane, the first accepted point launches it toward that point.
	 */
	public boolean dragPath(float x, float y) {

		if (((state == ARRIVING) || (state == TAKEN)) && (path.size == 0)) {
			if (this.takeoverFix.pos.dst2(x, y) < GameConfig.MIN_PATH_STEP_2) {
				path.add(this.takeoverFix.pos);
			}
			return false;
		}

		if (destination.local) {
			if (destination.pos.dst2(x, y) < GameConfig.MIN_PATH_STEP_2) {
				path.add(destination.pos);
				if (state == AirplaneState.DELAYED) {
					Vector2 v = destination.pos.cpy().sub(pos);
					dir = (350 + (int)v.angle() + MathUtils.random(20)) % 360;
					flyNow();
				}
				return true;
			}
		}
		else if (handoverFix.pos.dst2(x, y) < GameConfig.MIN_PATH_STEP_2)
		{
			path.add(handoverFix.pos);
			// A second point, six time units of flight past the handover fix along its outbound
			// direction, keeps the plane flying away after handover.
			path.add(handoverFix.pos.cpy().add(new Vector2(type.speed * 6, 0).rotate(90 - handoverFix.vector)));

			if (state == AirplaneState.DELAYED) {
				Vector2 v = this.handoverFix.pos.cpy().sub(pos);
				dir = (350 + (int) v.angle() + MathUtils.random(20)) % 360;
				flyNow();
			}

			return true;
		}

		// Spacing is measured from the last waypoint, or from the plane itself when the path is
		// empty, using squared distances.
		Vector2 last = path.size > 0 ? path.get(path.size - 1) : pos;
		if (last.dst2(x, y) > GameConfig.MIN_PATH_STEP_2) {
			Vector2 next = new Vector2(x, y);
			path.add(next);
			if (state == AirplaneState.DELAYED) {
				Vector2 v = next.cpy().sub(pos);
				dir = (350 + (int) v.angle() + MathUtils.random(20)) % 360;
				flyNow();
			}
		}

		return false;
	}

	public void delay() {
		// Only a plane that is still waiting to depart can be held.
		if (state == AirplaneState.DEPARTING) {
			setState(AirplaneState.DELAYED);
		}
	}

	/**
	 * Launches a departing or delayed plane at once, with the same effects as the departure timer
	 * in tick.
	 */
	public void flyNow() {
		if ((state == AirplaneState.DEPARTING) || (state == AirplaneState.DELAYED)) {
			setState(AirplaneState.FLYING);
			if (origin.virtual)
			{
				GameScreen.instance.game.sector.airports.values().remove(origin);
			}
			GameScreen.instance.game.airplaneDeparted(this);
		}
	}

	@Override
	public String toString() {
		return "Airplane{" +
				"" + state +
				", " + origin +
				", " + destination +
				", " + pos +
				", " + dir +
				", " + alert +
				'}';
	}
}
