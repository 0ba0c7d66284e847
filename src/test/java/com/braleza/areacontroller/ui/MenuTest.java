/*
 * End-to-end tests of the menus through Player's calls. Settings changed in the pause menu and the
 * main menu must survive a restart, and the statistics page is checked before and after a game.
 * Syncing merges with a cloud copy kept in a file under the user's home. The tests also cover the
 * review prompt, sign-in enabling the service buttons, and the link buttons. played feeds a game
 * into the stats the way a finished game does, so the figures on screen can be checked.
 */
package com.braleza.areacontroller.ui;

import static com.braleza.areacontroller.ui.Player.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.utils.Base64Coder;
import com.braleza.areacontroller.AppState;
import com.braleza.areacontroller.AreaController;
import com.braleza.areacontroller.model.Achievement;
import com.braleza.areacontroller.model.GameState;
import com.braleza.areacontroller.model.GameStats;
import com.braleza.areacontroller.model.GlobalStats;
import com.braleza.areacontroller.model.MenuState;
import com.braleza.areacontroller.stubs.StubActionResolver;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;

/** Settings, statistics, cloud sync, review prompt, sign-in and links. */
public class MenuTest {
	@After
	public void end() throws Exception {
		stop();
	}

	private static MainMenuScreen menu() {
		return (MainMenuScreen) screen();
	}

	private static boolean disabled(String name) throws Exception {
		// Looks the button up by actor name on the render thread and reports whether it is
		// disabled.
		return onRender(() -> ((Button) screen().stage.getRoot().findActor(name)).isDisabled());
	}

	private static GameStats game(int score, int aircrafts, int seconds) {
		// Unlike the model tests' helper, this one reports no incident, so tests add incidents
		// themselves.
		GameStats stats = new GameStats();
		stats.addScore(score);
		stats.aircrafts = aircrafts;
		stats.gameTime = seconds;
		return stats;
	}

	/** Adds a played game to the stats, as GameScreen does at the end of a game. */
	private static void played(GameStats stats) throws Exception {
		onRender(() -> {
			AreaController.instance.globalStats.update(stats);
			AreaController.instance.storeStats();
			return null;
		});
	}

	@Test
	public void settingsFromMenuAndPauseAreSavedAndReadBackAtTheNextStart() throws Exception {
		startAtMenu();
		onRender(() -> {
			AreaController.instance.saveGameProgress(3);
			AreaController.instance.showScreen(AppState.PLAYING);
			return null;
		});
		// ESCAPE opens the pause menu, whose SETTINGS page toggles vibration. A tap then goes back
		// to PAUSED.
		key(Keys.ESCAPE);
		click("SETTINGS");
		assertEquals(GameState.SETTINGS, ((GameScreen) screen()).state);
		click("VIBRATION");
		tap();
		assertEquals(GameState.PAUSED, ((GameScreen) screen()).state);

		onRender(() -> {
			AreaController.instance.showScreen(AppState.MAIN_MENU);
			return null;
		});
		click("SETTINGS");
		assertEquals(MenuState.SETTINGS, menu().state);
		click("SOUND");
		click("SHOW_FIX_LABELS");
		onRender(() -> {
			((SelectBox<?>) screen().stage.getRoot().findActor("SHOW_DESTINATIONS")).setSelectedIndex(2);
			return null;
		});
		// RESET_PROGRESS clears the passed stage, which reads back as -1.
		click("RESET_PROGRESS");
		key(Keys.ESCAPE);

		// The values are read from the AreaController created by the restart, so they must come
		// from the saved preferences.
		stop();
		restart();
		AreaController game = AreaController.instance;
		assertFalse(game.pSound);
		assertFalse(game.pVibration);
		assertFalse(game.pShowFixesLabel);
		assertEquals(AreaController.PShowDestMode.NAME, game.pShowDestMode);
		assertEquals(-1, game.pLastStagePassed);
	}

	@Test
	public void statisticsShowDashesBeforeAnyGameThenTheStoredFigures() throws Exception {
		startAtMenu();
		click("STATISTICS");
		assertEquals(MenuState.STATS, menu().state);
		// Before any game, some figures show dashes while others show zeros and a time of 0:00.
		assertTrue(texts().contains("|-\n-\n-\n-\n-\n-|"));
		assertTrue(texts().contains("|0\n0\n1\n0:00|"));
		key(Keys.BACK);

		GameStats stats = game(100, 4, 125);
		stats.reportCollisionAlert();
		played(stats);
		click("STATISTICS");
		String texts = texts();
		assertTrue(texts.contains("|100\n4\n1\n2:05|"));
		// Uses the default locale so the decimal separator matches the screen text. For example,
		// 25 is 100 points over 4 aircraft, and 0.25 is 1 incident over 4 aircraft.
		assertTrue(texts.contains(String.format(Locale.getDefault(), "|%.2f\n%.2f\n2:05\n%.2f\n%.4f\n%.4f|", 100f, 4f, 25f, 1f, 0.25f)));
		// The 125 seconds appear as 2:05 in one column and as 0:02:05 in the totals.
		assertTrue(texts.contains("|1\n4\n0\n0:02:05|"));
		assertTrue(texts.contains("|1\n1\n0\n0\n0|"));
	}

	@Test
	public void syncMergesTheCloudCopyAndSavesBothCopies() throws Exception {
		startAtMenu();
		GlobalStats other = new GlobalStats();
		other.update(game(50, 5, 60));
		other.update(game(70, 6, 60));
		// The cloud copy is a file under the user's home. It starts with two other games, the 50
		// and 70 point ones.
		File cloud = new File(System.getProperty("user.home"), ".areacontroller/cloud.sav");
		cloud.getParentFile().mkdirs();
		Files.write(cloud.toPath(), other.buildLocalData());
		played(game(30, 2, 40));

		click("STATISTICS");
		click("SYNC");
		// Waits for the Synced text, after which the SYNC button must be enabled again.
		waitFor(() -> texts().contains("|Synced|"));
		assertFalse(disabled("SYNC"));
		assertEquals(3, AreaController.instance.globalStats.getGames());
		// Merging gives 3 games and 2+5+6 = 13 aircraft over 40+60+60 = 160 seconds, shown as
		// 0:02:40.
		assertTrue(texts().contains("|3\n13\n0\n0:02:40|"));

		GlobalStats saved = new GlobalStats();
		// The file has been rewritten and now holds all 3 merged games.
		saved.processData(Files.readAllBytes(cloud.toPath()), false);
		assertEquals(3, saved.getGames());
		String cloudCopy = onRender(() -> Gdx.app.getPreferences("AreaControllerPrefs").getString("CloudData"));
		String localCopy = onRender(() -> Gdx.app.getPreferences("AreaControllerPrefs").getString("LocalData"));
		// Reading the saved local and cloud preference copies together also gives 3 games and
		// 30+50+70 = 150 points, so no game is counted twice.
		saved.processData(Base64Coder.decode(localCopy), true);
		saved.processData(Base64Coder.decode(cloudCopy), false);
		assertEquals(3, saved.getGames());
		assertEquals(150, saved.getTotalScore());
	}

	@Test
	public void reviewIsAskedAfter1800SecondsBackMeansLaterAndNeverStopsIt() throws Exception {
		startAtMenu();
		// 1801 seconds of play passes the 1800-second mark, so the next main menu opens on the
		// review prompt.
		played(game(10, 1, 1801));
		onRender(() -> {
			AreaController.instance.showScreen(AppState.MAIN_MENU);
			return null;
		});
		assertEquals(MenuState.REVIEW, menu().state);
		// BACK postpones the prompt. It stores the request time, 1801, and later menus open
		// normally until more play is added.
		key(Keys.BACK);
		assertEquals(MenuState.MAIN, menu().state);
		assertEquals(1801, AreaController.instance.pReviewRequestedTime);
		onRender(() -> {
			AreaController.instance.showScreen(AppState.MAIN_MENU);
			return null;
		});
		assertEquals(MenuState.MAIN, menu().state);

		// Another 1801 seconds brings the prompt back. REVIEW_NEVER then stores -1 as the last
		// review time.
		played(game(10, 1, 1801));
		onRender(() -> {
			AreaController.instance.showScreen(AppState.MAIN_MENU);
			return null;
		});
		assertEquals(MenuState.REVIEW, menu().state);
		click("REVIEW_NEVER");
		assertEquals(-1, (int) onRender(() -> Gdx.app.getPreferences("AreaControllerPrefs").getInteger("LastReviewTime")));
	}

	@Test
	public void signInEnablesTheServiceButtonsAndFetchesAchievements() throws Exception {
		startAtMenu();
		// The StubActionResolver starts signed out, with one achievement already unlocked, which
		// sign-in is expected to fetch.
		StubActionResolver signedOut = new StubActionResolver();
		signedOut.unlockAchievementGPGS(Achievement.MASTER_CONTROLLER_LKAA);
		onRender(() -> {
			AreaController.instance.actionResolver = signedOut;
			AreaController.instance.showScreen(AppState.SELECT_SECTOR);
			return null;
		});
		assertTrue(disabled("LEADERBOARD"));
		onRender(() -> {
			AreaController.instance.showScreen(AppState.MAIN_MENU);
			return null;
		});
		assertTrue(disabled("ACHIEVEMENTS"));
		onRender(() -> {
			// Sign-in runs on the render thread. The wait covers both the buttons being enabled
			// and the achievement list filling.
			signedOut.loginGPGS();
			return null;
		});
		waitFor(() -> !disabled("ACHIEVEMENTS") && !AreaController.instance.achievements.isEmpty());
		assertEquals(Arrays.asList(Achievement.MASTER_CONTROLLER_LKAA), AreaController.instance.achievements);
		click("STATISTICS");
		// Once signed in, the SYNC, GPGS_SCORE and GPGS_INCIDENTS buttons on the statistics page
		// are all enabled.
		assertFalse(disabled("SYNC") || disabled("GPGS_SCORE") || disabled("GPGS_INCIDENTS"));
		key(Keys.BACK);
		onRender(() -> {
			AreaController.instance.showScreen(AppState.SELECT_SECTOR);
			return null;
		});
		assertFalse(disabled("LEADERBOARD"));
		// the master achievement of sector 0 unlocks sector 1
		click("NEXT");
		click("PLAY");
		waitFor(() -> screen() instanceof GameScreen);
	}

	@Test
	public void linkButtonsHandTheirRequestToThePlatform() throws Exception {
		startAtMenu();
		List<String> calls = new ArrayList<>();
		// Each overridden link method records a name, so the order of platform calls can be
		// checked.
		StubActionResolver platform = new StubActionResolver() {
			@Override public void openEmailClient() { calls.add("email"); }
			@Override public void openGooglePlus() { calls.add("google+"); }
			@Override public void openFacebook() { calls.add("facebook"); }
			@Override public void openReviewPage() { calls.add("review"); }
		};
		onRender(() -> AreaController.instance.actionResolver = platform);
		click("EMAIL");
		click("GOOGLEPLUS");
		click("FACEBOOK");
		// ABOUT adds no entry to the list. REVIEW_NOW calls openReviewPage, and the menu ends back
		// on MAIN.
		click("ABOUT");
		click("REVIEW_NOW");
		assertEquals(Arrays.asList("email", "google+", "facebook", "review"), calls);
		assertEquals(MenuState.MAIN, menu().state);
	}
}
