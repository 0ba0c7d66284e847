/*
 * Checks every configured sector's data through a headless game, then the time cycle of sector 0's
 * first restricted area. For each sector, every local airport and fix must lie inside the border
 * polygon and outside all restricted areas. Each must also sit over a pixel of the sector picture
 * that differs from the picture's corner pixel. Every tutorial flight must resolve to its listed
 * airports, with a position or a fix at both ends.
 */
package com.braleza.areacontroller.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Each sector's data, and the cycle of its restricted areas. */
public class SectorRulesTest {
	@Test
	public void everySectorLoadsWithItsPlacesInsideAndTheTutorialFlightsResolve() {
		for (int s = 0; s < GameConfig.SECTORS.length; s++) {
			Sector sector = Headless.game(s).sector;
			List<Vector2> places = new ArrayList<>();
			for (Airport a : sector.airports.values())
				if (a.local)
					places.add(a.pos);
			for (SectorPoint p : sector.sectorPoints.values())
				places.add(p.pos);
			// places minus the fixes leaves the local airports, so airportList must hold more
			// entries than there are local airports.
			assertTrue(sector.airportList.size() > places.size() - sector.sectorPoints.size());
			// the picture behind the board shows the sector's area apart from its surround
			Pixmap picture = new Pixmap(Gdx.files.internal(GameConfig.SECTOR_TEXTURES[s]));
			int w = picture.getWidth(), h = picture.getHeight();
			for (Vector2 place : places) {
				assertTrue(GameConfig.SECTORS[s] + place, Intersector.isPointInPolygon(sector.border, place));
				// Both axes are scaled by the picture width, and y is flipped because Pixmap rows
				// count from the top. The corner pixel serves as the surround's colour.
				assertNotEquals(picture.getPixel(0, 0), picture.getPixel((int) (place.x * w), (int) (h - place.y * w)));
				for (RestrictedArea area : sector.restrictedAreas)
					assertFalse(Intersector.isPointInPolygon(area.border, place));
			}
		}
		Game game = Headless.game(0);
		// TUTORIAL_FLIGHTS holds origin and destination codes in pairs, so flight n reads entries
		// 2n and 2n+1.
		for (int flight = 0; flight < GameConfig.TUTORIAL_FLIGHTS.length / 2; flight++) {
			game.createTutorialAirplane(flight);
			Airplane plane = game.airplanes.get(flight);
			assertEquals(GameConfig.TUTORIAL_FLIGHTS[2 * flight], plane.origin.code);
			assertEquals(GameConfig.TUTORIAL_FLIGHTS[2 * flight + 1], plane.destination.code);
			// An end outside the sector needs a takeover or handover fix in place of an airport
			// position.
			assertNotNull(plane.origin.local ? plane.origin.pos : plane.takeoverFix);
			assertNotNull(plane.destination.local ? plane.destination.pos : plane.handoverFix);
		}
	}

	@Test
	public void restrictedAreasActivateAfterTenSecondsStayActiveFifteenToThirtyOnlyInTheirStages() {
		Game game = Headless.game(0);
		RestrictedArea area = game.sector.restrictedAreas.get(0);
		// With rolls forced to 0, the area stays INACTIVE at stage 0 and time 0, but starts
		// ACTIVATING at stage 5 and time 100.
		Headless.certain();
		game.sector.tick();
		assertEquals(RAStatus.INACTIVE, area.state);
		game.stage = 5;
		game.time = 100;
		game.sector.tick();
		Headless.uncertain();
		assertEquals(RAStatus.ACTIVATING, area.state);
		// Activation takes just over ten seconds: the area is still ACTIVATING at 110 and ACTIVE
		// at 110.1. area.time is then set to an end 15 to 30 seconds later.
		game.time = 110;
		game.sector.tick();
		assertEquals(RAStatus.ACTIVATING, area.state);
		game.time = 110.1f;
		game.sector.tick();
		assertEquals(RAStatus.ACTIVE, area.state);
		assertTrue(area.time >= 125.1f && area.time <= 140.1f);
		// The end time itself still counts as active. At 0.01 past it, the area is INACTIVE again.
		game.time = area.time;
		game.sector.tick();
		assertEquals(RAStatus.ACTIVE, area.state);
		game.time = area.time + 0.01f;
		game.sector.tick();
		assertEquals(RAStatus.INACTIVE, area.state);
	}
}
