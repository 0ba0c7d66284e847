/*
 * Unit tests of GlobalStats persistence and merging, and of GameStats scoring. The game helper
 * builds a finished game with one minimum-fuel incident and one fewer clean aircraft than
 * aircraft. data writes big-endian ints through DataOutputStream to hand-build byte records for
 * processData.
 */
package com.braleza.areacontroller.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/** GlobalStats' two copies and their data, and GameStats' score and clean score. */
public class StatsTest {
	@BeforeClass
	public static void app() {
		// Creates the headless application and AreaController once, before any stats object is
		// used.
		Headless.game(0);
	}

	private static GameStats game(int score, int aircrafts, int seconds, int level) {
		GameStats stats = new GameStats();
		stats.addScore(score);
		stats.aircrafts = aircrafts;
		stats.cleanAircrafts = aircrafts - 1;
		stats.gameTime = seconds;
		stats.setLevel(level);
		stats.reportMinimumFuel();
		return stats;
	}

	private static byte[] data(int... ints) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bos);
		for (int i : ints)
			out.writeInt(i);
		return bos.toByteArray();
	}

	@Test
	public void localAndCloudDataAreWrittenReadBackMergedAndFolded() {
		GlobalStats here = new GlobalStats();
		here.update(game(100, 5, 300, 2));
		here.update(game(40, 3, 100, 4));
		here.update(game(999, 0, 50, 9));
		GlobalStats cloud = new GlobalStats();
		cloud.update(game(200, 2, 60, 1));

		GlobalStats merged = new GlobalStats();
		// The true flag reads bytes as the local copy and false as the cloud copy. The 999-point
		// game with no aircraft is left out of every figure, so games = 3, best score 200, total
		// 100+40+200 = 340, aircraft 5+3+2 = 10, clean 4+2+1 = 7, time 300+100+60 = 460, and one
		// incident per game gives 3.
		merged.processData(here.buildLocalData(), true);
		merged.processData(cloud.buildLocalData(), false);
		assertEquals(3, merged.getGames());
		assertEquals(200, merged.getBestScore());
		assertEquals(5, merged.getBestAircrafts());
		assertEquals(4, merged.getBestLevel());
		assertEquals(300, merged.getLongestGame());
		assertEquals(340, merged.getTotalScore());
		assertEquals(10, merged.getAircrafts());
		assertEquals(7, merged.getCleanAircrafts());
		assertEquals(460, merged.getGameTime());
		assertEquals(3, merged.getTotalIncidents());

		byte[] synced = merged.buildSyncedCloudData();
		// Rebuilding the cloud data after syncSucceeded gives the same bytes. The local copy, once
		// read back, holds no games and no score.
		merged.syncSucceeded();
		assertArrayEquals(synced, merged.buildSyncedCloudData());
		GlobalStats local = new GlobalStats();
		local.processData(merged.buildLocalData(), true);
		assertEquals(0, local.getGames());
		assertEquals(0, local.getTotalScore());
	}

	@Test
	public void olderAndDamagedDataFollowTheVersionRules() throws IOException {
		GlobalStats stats = new GlobalStats();
		// VERSION_4 has no longest game
		stats.processData(data(GlobalStats.VERSION_4, 50, 6, 3, 500, 7, 30, 20, 900, 1, 2, 3, 4), true);
		// The expectations map this record's 7 to games, 900 to game time and its last int 4 to
		// minimum fuel, while longest game reads 0.
		assertEquals(0, stats.getLongestGame());
		assertEquals(7, stats.getGames());
		assertEquals(900, stats.getGameTime());
		assertEquals(4, stats.getMinimumFuel());
		// a truncated copy changes nothing
		byte[] full = stats.buildLocalData();
		// Cutting two bytes off a valid copy leaves the stats as they were.
		stats.processData(Arrays.copyOf(full, full.length - 2), true);
		assertEquals(7, stats.getGames());
		// below VERSION_4 the content is dropped: the copy is emptied
		stats.processData(data(GlobalStats.VERSION_3, 50, 6), true);
		assertEquals(0, stats.getGames());
		assertEquals(0, stats.getBestScore());
	}

	@Test
	public void scoreStaysAtZeroOrAboveAndCleanScoreStopsAtTheFirstIncident() {
		GameStats stats = new GameStats();
		stats.addScore(10);
		stats.addScore(-3);
		// The clean score follows the score only until the first incident: 10 - 3 = 7 stays fixed
		// while the score goes on to 7 - 1 + 20 = 26.
		assertEquals(7, stats.getCleanScore());
		stats.reportCollisionAlert();
		stats.addScore(-1);
		stats.addScore(20);
		assertEquals(26, stats.getScore());
		assertEquals(7, stats.getCleanScore());
		// Subtracting 40 from 26 stops at 0 rather than going negative. The three report calls
		// then total 3 incidents.
		stats.addScore(-40);
		assertEquals(0, stats.getScore());
		stats.reportBorderCrossed();
		stats.reportRestrictedAreas();
		assertEquals(3, stats.totalIncidents());
	}
}
