/*
 * Checks the splash screen's timing and the main menu's dialog states through Player, with each
 * test starting from fresh preferences and saved game and end stopping the game afterwards. One
 * test times the fade when no key is pressed, another shows that a key cuts the wait short, and
 * the last walks MenuState through the menu's dialogs, quits with ESCAPE and restarts on the same
 * saved home.
 */
package com.braleza.areacontroller.ui;

import static com.braleza.areacontroller.ui.Player.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.braleza.areacontroller.AreaController;
import com.braleza.areacontroller.model.MenuState;

import org.junit.After;
import org.junit.Test;

/** The splash screen, then the main menu and its dialogs. */
public class StartTest {
	@After
	public void end() throws Exception {
		stop();
	}

	@Test
	public void splashLoadsEverythingThenFadesToTheMenuAfterThreeSeconds() throws Exception {
		// Taken before start, so the 3000 ms bound covers start-up as well.
		long t0 = System.currentTimeMillis();
		start();
		// 3200 ms puts the slow frame below inside the fade that follows the three seconds.
		Thread.sleep(3200);
		// a slow frame while the splash fades out
		onRender(() -> {
			Thread.sleep(600);
			return null;
		});
		waitFor(() -> screen() instanceof MainMenuScreen);
		assertTrue(System.currentTimeMillis() - t0 >= 3000);
		assertTrue(onRender(() -> AreaController.instance.am.isFinished()));
		// the menu came once: it is the first start's, with the release notes open
		assertEquals(MenuState.RELEASE_NOTES, ((MainMenuScreen) screen()).state);
	}

	@Test
	public void aKeyFadesAsSoonAsEverythingIsLoaded() throws Exception {
		start();
		// Taken after start, so only the wait from splash to menu counts against 3000 ms.
		long t0 = System.currentTimeMillis();
		key(Keys.SPACE);
		waitFor(() -> screen() instanceof MainMenuScreen);
		assertTrue(System.currentTimeMillis() - t0 < 3000);
	}

	@Test
	public void menuDialogsOpenAndCloseAndEscapeExits() throws Exception {
		start();
		waitFor(() -> screen() instanceof MainMenuScreen);
		MainMenuScreen menu = (MainMenuScreen) screen();
		// the release notes show by themselves on the first start only
		assertEquals(MenuState.RELEASE_NOTES, menu.state);
		assertTrue(texts().contains("Version 1.6.0"));
		// On the release notes, ESCAPE closes the dialog and does not exit.
		key(Keys.ESCAPE);
		assertEquals(MenuState.MAIN, menu.state);
		click("HELP");
		assertEquals(MenuState.HELP, menu.state);
		assertTrue(texts().contains("Area Controller 1.6.0"));
		tap();
		assertEquals(MenuState.MAIN, menu.state);
		// The pressed look has to end, with the button back on its up drawable.
		assertTrue(looksUp("HELP"));
		click("ABOUT");
		assertEquals(MenuState.ABOUT, menu.state);
		click("RELEASE_NOTES");
		assertEquals(MenuState.RELEASE_NOTES, menu.state);
		key(Keys.BACK);
		assertEquals(MenuState.MAIN, menu.state);
		// After BACK, the window is no longer attached to any parent.
		assertEquals(null, onRender(() -> menu.window.getParent()));
		// On MAIN, ESCAPE ends the game, and exited waits up to 20 s for the game thread to stop.
		key(Keys.ESCAPE);
		assertTrue(exited());
		// restart keeps the home folder, so this is not a first start and the menu opens on MAIN.
		restart();
		waitFor(() -> screen() instanceof MainMenuScreen);
		assertEquals(MenuState.MAIN, ((MainMenuScreen) screen()).state);
	}
}
