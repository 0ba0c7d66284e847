/*
 * Model tests of one aircraft's per-tick rules on a headless game of sector 0: separation alerts
 * and crashes, leaving the sector or the board, restricted areas, low fuel, and the routes
 * dragPath builds. Each test places JET aircraft straight into the FLYING state with
 * Headless.flying and calls tick by hand. It then reads the counters and score in game.stats and
 * the gameFailed flag.
 */
package com.braleza.areacontroller.model;

import static com.braleza.areacontroller.model.Headless.flying;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;

import org.junit.Test;

/** An aircraft's alerts and penalties, and the routes a drag gives it. */
public class AirplaneTest {
	private final Game game = Headless.game(0);

	@Test
	public void collisionAlertCountsOncePenalisesEachSecondAndCloserCrashes() {
		// The score starts at 10 so penalties show. After 0.1 + 0.5 + 0.6 = 1.2 seconds of alert,
		// the test expects one counted alert, a score of 8 and no failure.
		game.stats.addScore(10);
		// The two aircraft sit 0.035 apart on one line, close enough to raise the alert but not
		// close enough to crash.
		Airplane a = flying(game, "LKPR", "LKTB", 0.5f, 0.3f), b = flying(game, "LKTB", "LKPR", 0.535f, 0.3f);
		a.dir = b.dir = 0;
		for (float dt : new float[] {0.1f, 0.5f, 0.6f}) {
			a.tick(dt);
			b.tick(dt);
			assertTrue(a.alert && b.alert);
		}
		assertEquals(1, game.stats.collisionAlerts);
		assertEquals(8, game.stats.getScore());
		assertFalse(game.gameFailed);
		// Closing the gap to 0.02 and ticking only b is enough to crash both aircraft and fail the
		// game.
		b.pos.set(a.pos).add(0.02f, 0);
		b.tick(0.01f);
		assertEquals(AirplaneState.CRASHED, a.state);
		assertEquals(AirplaneState.CRASHED, b.state);
		assertTrue(game.gameFailed);
	}

	@Test
	public void leavingTheSectorIsAnIncidentButNotForAnEmergencyAndLeavingTheBoardCrashes() {
		Airplane plane = flying(game, "LKPR", "LKKV", 0.06f, 0.3f);
		// At x 0.06 with heading 180, one 0.1-second tick is expected to cross the sector border,
		// raising the alert and counting one border incident.
		plane.dir = 180;
		plane.tick(0.1f);
		assertTrue(plane.alert);
		assertEquals(1, game.stats.borderCrossed);
		Airplane emergency = flying(game, "LKPR", "LKKV", 0.06f, 0.25f);
		// An emergency aircraft at the same x crosses without adding to the border count.
		emergency.emg = true;
		emergency.tick(0.1f);
		assertEquals(1, game.stats.borderCrossed);
		assertFalse(game.gameFailed);
		// At x 0.001 the next tick takes the aircraft off the board, which crashes it and fails
		// the game.
		plane.pos.x = 0.001f;
		plane.tick(0.1f);
		assertEquals(AirplaneState.CRASHED, plane.state);
		assertTrue(game.gameFailed);
	}

	@Test
	public void restrictedAreaCountsOnlyWhileActiveAndNotHoldingOriginOrDestination() {
		RestrictedArea area = game.sector.restrictedAreas.get(0);
		// The midpoint between border vertices 0 and 2 of the first restricted area is used as a
		// point inside it.
		Vector2 inside = area.border.get(0).cpy().lerp(area.border.get(2), 0.5f);
		Airplane plane = flying(game, "LKPR", "LKTB", inside.x, inside.y);
		// While the area is not ACTIVE, a tick inside it counts nothing.
		plane.tick(0.01f);
		assertEquals(0, game.stats.restrictedAreas);
		area.state = RAStatus.ACTIVE;
		plane.tick(0.01f);
		assertEquals(1, game.stats.restrictedAreas);
		Airplane fromInside = flying(game, "LKPR", "LKTB", inside.x, inside.y);
		// An aircraft whose origin airport lies at that same inside point is exempt, so there is
		// no count and no alert.
		fromInside.origin = new Airport();
		fromInside.origin.pos = inside.cpy();
		fromInside.tick(0.01f);
		assertEquals(1, game.stats.restrictedAreas);
		assertFalse(fromInside.alert);
	}

	@Test
	public void minimumFuelCountsOnceThenPenalisesEachSecondAndEmptyTanksCrash() {
		game.stats.addScore(10);
		Airplane plane = flying(game, "LKPR", "LKKV", 0.4f, 0.3f);
		plane.dir = 0;
		// Starting from fuel 3050, 2.1 seconds of ticks are expected to count minimum fuel once
		// and take the score from 10 to 8.
		plane.fuel = 3050;
		for (float dt : new float[] {1f, 0.5f, 0.6f})
			plane.tick(dt);
		assertEquals(1, game.stats.minimumFuel);
		assertEquals(8, game.stats.getScore());
		// With only 50 fuel left, a one-second tick empties the tanks and the aircraft crashes.
		plane.fuel = 50;
		plane.tick(1f);
		assertEquals(AirplaneState.CRASHED, plane.state);
		assertTrue(game.gameFailed);
	}

	@Test
	public void dragEndsAtTheDestinationOrTheHandoverFix() {
		Airplane local = flying(game, "LKPR", "LKKV", 0.345f, 0.342f);
		// Short drags near the aircraft return false and leave a single path point. Only the drag
		// that reaches the destination returns true, and it ends the path with the destination's
		// own position object.
		assertFalse(local.dragPath(0.3f, 0.35f));
		assertFalse(local.dragPath(0.31f, 0.35f));
		assertEquals(1, local.path.size);
		assertTrue(local.dragPath(0.186f, 0.361f));
		assertSame(local.destination.pos, local.path.peek());

		// Tutorial flight 3 leaves through fix ERMAL. A drag ending there completes the route, and
		// a second point 0.12 to the right of the fix is appended after it.
		game.createTutorialAirplane(3);
		Airplane outbound = game.airplanes.get(game.airplanes.size() - 1);
		outbound.setState(AirplaneState.FLYING);
		SectorPoint exit = game.sector.sectorPoints.get("ERMAL");
		assertSame(exit, outbound.handoverFix);
		assertTrue(outbound.dragPath(exit.pos.x, exit.pos.y));
		assertSame(exit.pos, outbound.path.get(0));
		assertEquals(exit.pos.x + 0.12f, outbound.path.get(1).x, 1e-4f);

		game.createTutorialAirplane(4);
		Airplane inbound = game.airplanes.get(game.airplanes.size() - 1);
		assertEquals(AirplaneState.ARRIVING, inbound.state);
		// a touch takes the arriving aircraft over: its route starts again at its takeover fix
		inbound.setState(AirplaneState.TAKEN);
		inbound.resetPath();
		// After resetPath, a taken-over inbound aircraft ignores a drag away from its takeover fix
		// and keeps an empty path. A drag at the fix starts the path there but does not complete
		// the route.
		assertFalse(inbound.dragPath(0.5f, 0.3f));
		assertEquals(0, inbound.path.size);
		assertFalse(inbound.dragPath(inbound.takeoverFix.pos.x, inbound.takeoverFix.pos.y));
		assertSame(inbound.takeoverFix.pos, inbound.path.first());
	}
}
