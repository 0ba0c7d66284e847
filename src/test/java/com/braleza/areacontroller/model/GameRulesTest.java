/*
 * Model tests of the game's traffic rules on a headless sector 0: which aircraft types and
 * directions each stage creates, when the stage advances, and how an emergency diverts and scores.
 * traffic(stage) samples aircraft creation by requesting an extra aircraft on each of 100 very
 * short ticks, collecting the list and clearing it after every tick.
 */
package com.braleza.areacontroller.model;

import static com.braleza.areacontroller.model.Headless.flying;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

/** Traffic by stage, stage advance and emergencies. */
public class GameRulesTest {
	private final Game game = Headless.game(0);

	private List<Airplane> traffic(int stage) {
		game.stage = stage;
		List<Airplane> created = new ArrayList<>();
		for (int i = 0; i < 100; i++) {
			// The request is set again before every tick. Clearing the list afterwards means each
			// created aircraft is collected only once.
			game.extraAirplane = true;
			game.tick(0.001f);
			created.addAll(game.airplanes);
			game.airplanes.clear();
		}
		return created;
	}

	@Test
	public void eachStageBringsItsAircraftTypesAndTrafficDirections() {
		for (int stage = 0; stage <= 4; stage++) {
			Progress p = GameConfig.progress[stage];
			Set<AirplaneType> types = EnumSet.noneOf(AirplaneType.class);
			boolean outbound = false, inbound = false;
			for (Airplane plane : traffic(stage)) {
				types.add(plane.type);
				outbound |= !plane.destination.local;
				inbound |= !plane.origin.local;
				// Helicopters, and only helicopters, fly between two virtual airports. An aircraft
				// from outside the sector starts in the ARRIVING state.
				assertEquals(plane.type == AirplaneType.HELI, plane.origin.virtual && plane.destination.virtual);
				assertEquals(!plane.origin.local, plane.state == AirplaneState.ARRIVING);
			}
			// The distinct types seen in 100 samples must equal the stage's airplaneTypes count.
			// Inbound and outbound traffic must appear exactly when the stage's flags allow it.
			assertEquals("stage " + stage, p.airplaneTypes, types.size());
			assertEquals("stage " + stage, p.sectorOutTraffic, outbound);
			assertEquals("stage " + stage, p.sectorInTraffic, inbound);
		}
	}

	@Test
	public void stageAdvancesAtItsTargetOnceNoAircraftIsBeingCreatedButNeverPastTheLast() {
		// At stage 0's target, the next tick still creates an aircraft and keeps stage 0. Only the
		// 6.01-second tick after it moves the game to stage 1 and level 1.
		game.stats.aircrafts = GameConfig.progress[0].targetFlights;
		game.tick(0.01f);
		assertEquals(1, game.airplanes.size());
		assertEquals(0, game.stage);
		game.tick(6.01f);
		assertEquals(1, game.stage);
		assertEquals(1, game.stats.getLevel());

		// In the tutorial at the last stage, any number of flights leaves the stage unchanged.
		game.inTutorial = true;
		game.stage = GameConfig.progress.length - 1;
		game.stats.aircrafts = 100000;
		game.tick(0.01f);
		assertEquals(GameConfig.progress.length - 1, game.stage);
	}

	@Test
	public void emergencyDivertsToTheNearestRealLocalAirportAndScoresDouble() {
		// At stage 6, with every random roll forced to 0 for this one tick, the aircraft is
		// expected to declare an emergency.
		game.stage = 6;
		Airplane plane = flying(game, "LKPR", "LKKV", 0.62f, 0.2f);
		// A virtual local airport placed right beside the aircraft must be skipped. The diversion
		// goes to LKTB and clears the path.
		Airport virtual = new Airport();
		virtual.local = virtual.virtual = true;
		virtual.pos = plane.pos.cpy().add(0.001f, 0);
		game.sector.airports.put("virtual", virtual);
		Headless.certain();
		plane.tick(0.001f);
		Headless.uncertain();
		assertTrue(plane.emg);
		assertSame(plane, game.emg);
		assertEquals("LKTB", plane.destination.code);
		assertEquals(0, plane.path.size);

		// Reaching the new destination finishes the flight, clears game.emg, removes the aircraft
		// and scores 25.
		plane.path.add(plane.destination.pos);
		plane.pos.set(plane.destination.pos).add(0.005f, 0);
		plane.tick(0.001f);
		assertEquals(AirplaneState.FINISHED, plane.state);
		assertNull(game.emg);
		assertEquals(25, game.stats.getScore());
		assertFalse(game.airplanes.contains(plane));
	}
}
