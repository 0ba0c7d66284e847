/*
 * Drives the sector selection screen through Player as a player would, with the stub resolver
 * answering the store and the rewarded ad, and checks AreaController's selected sector, the saved
 * preference and the current screen after each step. Each test begins through startAt with fresh
 * preferences and saved game, and end stops the game after every test so the next one gets a new
 * game thread.
 */
package com.braleza.areacontroller.ui;

import static com.braleza.areacontroller.ui.Player.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.braleza.areacontroller.AppState;
import com.braleza.areacontroller.AreaController;

import org.junit.After;
import org.junit.Test;

/** Choosing a sector, and a locked sector's purchase and rewarded ad. */
public class SectorTest {
	@After
	public void end() throws Exception {
		// Does nothing when the game thread has already ended.
		stop();
	}

	private static int sector() {
		return AreaController.instance.pSector;
	}

	/**
	 * A window that has been removed from its parent counts as closed.
	 */
	private static boolean dialogOpen() throws Exception {
		return onRender(() -> screen().window != null && screen().window.getParent() != null);
	}

	@Test
	public void previousAndNextWrapInfoOpensBackSavesAndPlayStartsAnUnlockedSector() throws Exception {
		startAt(AppState.SELECT_SECTOR);
		click("NEXT");
		assertEquals(1, sector());
		assertTrue(texts().contains("Sector: Germany"));
		for (int i = 0; i < 4; i++)
			click("NEXT");
		// From sector 1, four more NEXTs go 2, 3, 4 and then wrap to 0, so there are five sectors.
		assertEquals(0, sector());
		key(Keys.DPAD_LEFT);
		assertEquals(4, sector());
		click("PREVIOUS");
		assertEquals(3, sector());
		// Two PAGE_DOWNs from 3 go to 4 and then wrap to 0, stepping forward as NEXT does.
		key(Keys.PAGE_DOWN);
		key(Keys.PAGE_DOWN);
		assertEquals(0, sector());
		// Going back to 4 first means the info dialog and the saved preference are both about
		// sector 4.
		key(Keys.DPAD_LEFT);
		click("INFO");
		assertTrue(texts().contains("Eastern China"));
		// A tap away from any widget closes the dialog.
		tap();
		assertTrue(!dialogOpen());
		click("BACK");
		assertTrue(screen() instanceof MainMenuScreen);
		assertEquals(4, (int) onRender(() -> Gdx.app.getPreferences("AreaControllerPrefs").getInteger("Sector")));

		click("PLAY");
		key(Keys.DPAD_RIGHT);
		// The menu's PLAY reopens the selection at the saved sector 4, and DPAD_RIGHT wraps it to
		// 0, which starts at once because it is unlocked.
		click("PLAY");
		assertTrue(screen() instanceof GameScreen);
		assertEquals(0, sector());
	}

	@Test
	public void lockedSectorOffersTheStorePriceAndBuyShowsThePurchaseResult() throws Exception {
		startAt(AppState.SELECT_SECTOR);
		// Sector 1 is locked on a fresh start, and the stub prices every sector from index 1 at
		// 0.99 EUR.
		click("NEXT");
		click("PLAY");
		assertTrue(texts().contains("Buy for 0.99 EUR"));
		key(Keys.BACK);
		assertTrue(!dialogOpen());

		click("PLAY");
		click("BUY");
		// The stub posts the purchase result to a later frame, so the test polls for it.
		waitFor(() -> texts().contains("did not go through"));
		tap();
		assertTrue(!dialogOpen());
		assertTrue(screen() instanceof SelectSectorScreen);

		// The stub reads purchasePaid when purchase is called, so it has to be set before BUY.
		resolver().purchasePaid = true;
		click("PLAY");
		click("BUY");
		waitFor(() -> texts().contains("The sector is yours"));
		assertTrue(AreaController.instance.purchasedSectors.contains("edxx"));
		tap();
		assertTrue(screen() instanceof GameScreen);
		assertEquals(1, sector());
	}

	@Test
	public void playWithAdPlaysOnARewardAndReturnsOnNone() throws Exception {
		startAt(AppState.SELECT_SECTOR);
		// DPAD_LEFT from 0 wraps to sector 4, which is locked.
		key(Keys.DPAD_LEFT);
		click("PLAY");
		click("PLAY_WITH_AD");
		// adRewarded is still false, so the ad answers unrewarded, the dialog closes and the
		// screen stays.
		waitFor(() -> !dialogOpen());
		assertTrue(screen() instanceof SelectSectorScreen);

		resolver().adRewarded = true;
		click("PLAY");
		click("PLAY_WITH_AD");
		waitFor(() -> screen() instanceof GameScreen);
		assertEquals(4, sector());
	}
}
