/*
 * End-to-end tests of the game screen through Player's calls: onRender runs code on the render
 * thread and returns its value, waitFor polls a condition, and click, key and tap send input. play
 * starts a game from a saved stage with tutorial mode on, and add brings aircraft with the ADD
 * button. drag routes an aircraft by touch, and collide forces the crash that ends a game.
 */
package com.braleza.areacontroller.ui;

import static com.braleza.areacontroller.ui.Player.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Base64Coder;
import com.braleza.areacontroller.AppState;
import com.braleza.areacontroller.AreaController;
import com.braleza.areacontroller.model.Achievement;
import com.braleza.areacontroller.model.Airplane;
import com.braleza.areacontroller.model.AirplaneState;
import com.braleza.areacontroller.model.Game;
import com.braleza.areacontroller.model.GameState;
import com.braleza.areacontroller.model.GameStats;
import com.braleza.areacontroller.model.GlobalStats;
import com.braleza.areacontroller.stubs.StubActionResolver;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

/** The tutorial, play, incidents and the end of a game, pause, and what a game leaves. */
public class GameTest {
	@After
	public void end() throws Exception {
		// JUnit runs this after every test, pass or fail, so the app each test starts is stopped.
		stop();
	}

	private static GameScreen gameScreen() {
		return (GameScreen) screen();
	}

	private static Game game() {
		return gameScreen().game;
	}

	/**
	 * Starts sector 0 with the given stages passed and no traffic of its own, as in the tutorial:
	 * the extra aircraft button brings each aircraft.
	 */
	private static void play(int lastStagePassed) throws Exception {
		// Runs on the render thread because it switches screens. The tutorial flag is set after
		// showScreen, on the game the new screen holds.
		onRender(() -> {
			AreaController.instance.saveGameProgress(lastStagePassed);
			AreaController.instance.showScreen(AppState.PLAYING);
			game().inTutorial = true;
			return null;
		});
		waitFor(() -> gameScreen().state == GameState.PLAYING);
	}

	private static Airplane add() throws Exception {
		// Reads the aircraft at the old list size, where the one the button adds is expected to be
		// appended.
		int before = game().airplanes.size();
		click("ADD");
		waitFor(() -> game().airplanes.size() > before);
		return game().airplanes.get(before);
	}

	/** Touches the board at the first point and drags the finger through the others. */
	private static void drag(Vector2... points) throws Exception {
		onRender(() -> {
			// DrawWorldObject gives screen positions with y upward, while touch events count y
			// from the top, hence h minus the value.
			int h = Gdx.graphics.getHeight();
			Vector2 p = points[0];
			Gdx.input.getInputProcessor().touchDown((int) DrawWorldObject.scrX(p.x), h - (int) DrawWorldObject.scrY(p.y), 0, 0);
			for (int i = 1; i < points.length; i++) {
				// Each leg is fed in 20 steps of 5 percent. The 1.001 bound lets the last step
				// land on the leg's end despite float rounding.
				for (float t = 0.05f; t <= 1.001f; t += 0.05f) {
					Vector2 q = points[i - 1].cpy().lerp(points[i], t);
					Gdx.input.getInputProcessor().touchDragged((int) DrawWorldObject.scrX(q.x), h - (int) DrawWorldObject.scrY(q.y), 0);
				}
				p = points[i];
			}
			return Gdx.input.getInputProcessor().touchUp((int) DrawWorldObject.scrX(p.x), h - (int) DrawWorldObject.scrY(p.y), 0, 0);
		});
	}

	private static Vector2 target(Airplane plane) {
		// A local destination is reached at its airport, and an outbound aircraft at its handover
		// fix.
		return plane.destination.local ? plane.destination.pos : plane.handoverFix.pos;
	}

	/** Two flying aircraft at one place: they crash on the next frame. */
	private static void collide() throws Exception {
		Airplane a = add(), b = add();
		onRender(() -> {
			a.flyNow();
			b.flyNow();
			b.pos.set(a.pos);
			return null;
		});
		waitFor(() -> gameScreen().state == GameState.END);
	}

	@Test
	public void tutorialStepsThroughTextsAndItsFirstFlight() throws Exception {
		startAt(AppState.PLAYING);
		assertEquals(GameState.TUTORIAL, gameScreen().state);
		assertTrue(texts().contains("Welcome, controller"));
		click("NEXT");
		assertTrue(texts().contains("takes off by itself"));
		// SPACE advances the tutorial texts as NEXT does, two texts here.
		key(Keys.SPACE);
		key(Keys.SPACE);
		assertTrue(texts().contains("A finished route is blue"));
		click("NEXT");
		waitFor(() -> gameScreen().state == GameState.PLAYING);
		Airplane plane = game().airplanes.get(0);
		assertEquals(0, plane.tutorialId);
		assertEquals("LKKV", plane.destination.code);
		click("FAST");
		// Dragging from the aircraft to its destination routes it, and it is FLYING as soon as the
		// drag ends.
		drag(plane.pos.cpy(), plane.destination.pos);
		assertEquals(AirplaneState.FLYING, plane.state);
		waitFor(() -> texts().contains("Well done"));
		assertEquals(GameState.TUTORIAL, gameScreen().state);
	}

	@Test
	public void heldAircraftRoutedToItsTargetScoresAndAdvancesTheStage() throws Exception {
		startAtMenu();
		play(0);
		onRender(() -> {
			// Stage 1 with 19 flights done: the next finished flight reaches 20, which the test
			// expects to advance the game to stage 2.
			game().stage = 1;
			game().stats.aircrafts = 19;
			return null;
		});
		Airplane plane = add();
		assertTrue(looksUp("ADD"));
		// a touch holds a departing aircraft on the ground
		onRender(() -> Gdx.input.getInputProcessor().touchDown((int) DrawWorldObject.scrX(plane.pos.x),
				Gdx.graphics.getHeight() - (int) DrawWorldObject.scrY(plane.pos.y), 0, 0));
		assertEquals(AirplaneState.DELAYED, plane.state);
		drag(plane.pos.cpy(), target(plane));
		assertEquals(AirplaneState.FLYING, plane.state);
		click("FAST");
		assertFalse(looksUp("FAST"));
		waitFor(() -> game().stats.aircrafts == 20);
		// 10 for the destination, 2 for an added aircraft, 5 for a clean game
		assertEquals(17, game().stats.getScore());
		waitFor(() -> gameScreen().state == GameState.TUTORIAL);
		assertEquals(2, game().stage);
		assertTrue(texts().contains("Propeller aircraft"));
		// The passed stage, 1, is saved under LastStagePassed in the AreaControllerPrefs
		// preferences.
		assertEquals(1, (int) onRender(() -> Gdx.app.getPreferences("AreaControllerPrefs").getInteger("LastStagePassed")));
	}

	@Test
	public void aCrashEndsTheGameThenStatsThenSectorSelectionWithAnInterstitial() throws Exception {
		startAtMenu();
		play(11);
		boolean[] interstitial = new boolean[1];
		// Swaps the resolver on the render thread for one that records the interstitial request.
		onRender(() -> AreaController.instance.actionResolver = new StubActionResolver() {
			@Override
			public void showOrLoadInterstitalAd() {
				interstitial[0] = true;
			}
		});
		collide();
		assertTrue(game().gameFailed);
		// taps count only after a short while on each screen
		waitFor(() -> {
			tap();
			return gameScreen().state == GameState.SHOW_STATS;
		});
		// The collision shows up in the end-of-game stats text as a column of 1, 1 and three
		// zeros.
		assertTrue(texts().contains("|1\n1\n0\n0\n0|"));
		waitFor(() -> {
			tap();
			return screen() instanceof SelectSectorScreen;
		});
		assertTrue(interstitial[0]);
	}

	@Test
	public void pauseByKeyOrSystemResumesAndQuitAsksFirst() throws Exception {
		startAtMenu();
		play(11);
		// ESCAPE pauses. A second ESCAPE enters RESUMING, which returns to PLAYING by itself,
		// while after a system pause a tap leaves RESUMING at once.
		key(Keys.ESCAPE);
		assertEquals(GameState.PAUSED, gameScreen().state);
		key(Keys.ESCAPE);
		assertEquals(GameState.RESUMING, gameScreen().state);
		waitFor(() -> gameScreen().state == GameState.PLAYING);
		onRender(() -> {
			AreaController.instance.pause();
			return null;
		});
		assertEquals(GameState.PAUSED, gameScreen().state);
		click("RESUME");
		assertEquals(GameState.RESUMING, gameScreen().state);
		tap();
		assertEquals(GameState.PLAYING, gameScreen().state);
		// BACK also pauses. QUIT asks for confirmation, NO returns to the pause menu, and YES
		// leaves for sector selection.
		key(Keys.BACK);
		click("QUIT");
		assertEquals(GameState.CONFIRM, gameScreen().state);
		click("NO");
		assertEquals(GameState.PAUSED, gameScreen().state);
		click("QUIT");
		click("YES");
		assertTrue(screen() instanceof SelectSectorScreen);
	}

	@Test
	public void aFinishedGameIsStoredAndReportedWhileSignedIn() throws Exception {
		startAtMenu();
		onRender(() -> {
			// Nineteen earlier one-aircraft games plus this game's 3 aircraft give 22 aircraft.
			// One collision incident is then 1/22 per aircraft, and the per-game score is the
			// score divided by 20 games.
			for (int i = 0; i < 19; i++) {
				GameStats old = new GameStats();
				old.aircrafts = 1;
				AreaController.instance.globalStats.update(old);
			}
			return null;
		});
		play(11);
		onRender(() -> {
			// The 2500 points are added before the crash, so the clean score, which stops at the
			// first incident, also includes them.
			game().stats.addScore(2500);
			game().stats.aircrafts = 3;
			return null;
		});
		collide();
		int score = game().stats.getScore();
		// Each leaderboard must have received exactly one submission.
		assertEquals(Arrays.asList(score), resolver().leaderboards.get("score.lkaa"));
		assertEquals(Arrays.asList(score / 20), resolver().leaderboards.get("score-per-game"));
		assertEquals(Arrays.asList(1f / 22), resolver().leaderboards.get("incidents-per-aircraft"));
		assertEquals(Arrays.asList(Achievement.SCORE_1000, Achievement.SCORE_CLEAN_500, Achievement.SCORE_2000, Achievement.SCORE_CLEAN_1000),
				AreaController.instance.achievements);
		GlobalStats stored = new GlobalStats();
		// The stored local copy is Base64 text under LocalData, decoded and read as the local
		// copy.
		stored.processData(Base64Coder.decode(onRender(() -> Gdx.app.getPreferences("AreaControllerPrefs").getString("LocalData"))), true);
		assertEquals(20, stored.getGames());
		assertEquals(score, stored.getBestScore());
	}
}
