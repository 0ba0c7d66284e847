package com.braleza.areacontroller.stubs;

import com.badlogic.gdx.Gdx;
import com.braleza.areacontroller.AreaController;
import com.braleza.areacontroller.PlatformActionResolver;
import com.braleza.areacontroller.model.Achievement;
import com.braleza.areacontroller.model.GameConfig;
import com.braleza.areacontroller.model.SectorToBuy;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the phone's platform services: Google Play Games sign-in, leaderboards,
 * achievements and saved games, in-app billing, ads and Android's links. Sign-in always succeeds,
 * scores and achievements are kept in memory, the saved game is a local file (the system property
 * areacontroller.cloud, else under the user's home), the store answers unpaid, no rewarded ad is
 * ever shown, and links are only printed. Every answer reaches AreaController on a later frame.
 */
public class StubActionResolver implements PlatformActionResolver {
	private static final String LOG_TAG = "StubActionResolver";

	/** Set only by a test's own call: purchases are then answered as paid. */
	public boolean purchasePaid;
	/** Set only by a test's own call: the rewarded ad is then answered as watched. */
	public boolean adRewarded;
	/** Leaderboard name to the values submitted to it, oldest first. */
	public final Map<String, List<Number>> leaderboards = new LinkedHashMap<String, List<Number>>();

	private boolean signedIn;
	private final List<Achievement> unlocked = new ArrayList<Achievement>();
	private final File cloudFile = new File(System.getProperty("areacontroller.cloud",
			System.getProperty("user.home") + File.separator + ".areacontroller" + File.separator + "cloud.sav"));

	@Override
	public void openReviewPage() {
		Gdx.app.log(LOG_TAG, "would open the store's review page");
	}

	@Override
	public void openFacebook() {
		Gdx.app.log(LOG_TAG, "would open the game's Facebook page");
	}

	@Override
	public void openGooglePlus() {
		Gdx.app.log(LOG_TAG, "would open the game's Google+ page");
	}

	@Override
	public void openEmailClient() {
		Gdx.app.log(LOG_TAG, "would open an e-mail to the developer");
	}

	@Override
	public void showOrLoadInterstitalAd() {
		Gdx.app.log(LOG_TAG, "interstitial ad requested");
	}

	@Override
	public void loadAndShowRewardedAd() {
		final boolean rewarded = adRewarded;
		Gdx.app.log(LOG_TAG, "rewarded ad requested, rewarded: " + rewarded);
		Gdx.app.postRunnable(() -> AreaController.instance.rewardedAdFinished(rewarded));
	}

	@Override
	public void cancelRewardedAd() {
		Gdx.app.log(LOG_TAG, "rewarded ad cancelled");
	}

	@Override
	public void loginGPGS() {
		signedIn = true;
		Gdx.app.postRunnable(() -> AreaController.instance.loggedInGPGS());
	}

	@Override
	public boolean getSignedInGPGS() {
		return signedIn;
	}

	@Override
	public void submitScoreGPGS(int sector, int score) {
		record("score." + GameConfig.SECTORS[sector], score);
	}

	@Override
	public void submitIncidentsPerAircraft(float incidents) {
		record("incidents-per-aircraft", incidents);
	}

	@Override
	public void submitScorePerGame(int score) {
		record("score-per-game", score);
	}

	private void record(String leaderboard, Number value) {
		if (!leaderboards.containsKey(leaderboard))
			leaderboards.put(leaderboard, new ArrayList<Number>());
		leaderboards.get(leaderboard).add(value);
	}

	@Override
	public void unlockAchievementGPGS(Achievement ach) {
		if (!unlocked.contains(ach))
			unlocked.add(ach);
	}

	@Override
	public boolean showAchievementsGPGS() {
		Gdx.app.log(LOG_TAG, "achievements: " + unlocked);
		return signedIn;
	}

	@Override
	public boolean showLeaderboardGPGS(int sector) {
		return show("score." + GameConfig.SECTORS[sector]);
	}

	@Override
	public boolean showScorePerGameLeaderboardGPGS() {
		return show("score-per-game");
	}

	@Override
	public boolean showIncidentsPerAircraftLeaderboardGPGS() {
		return show("incidents-per-aircraft");
	}

	private boolean show(String leaderboard) {
		Gdx.app.log(LOG_TAG, "leaderboard " + leaderboard + ": " + leaderboards.get(leaderboard));
		return signedIn;
	}

	@Override
	public List<String> getPurchasedSectors() {
		return new ArrayList<String>();
	}

	@Override
	public boolean purchase(String sku) {
		final boolean paid = purchasePaid;
		Gdx.app.log(LOG_TAG, "purchase of " + sku + ", paid: " + paid);
		Gdx.app.postRunnable(() -> AreaController.instance.purchaseResult(paid));
		return true;
	}

	@Override
	public Map<String, SectorToBuy> getSectorsForPurchase() {
		Map<String, SectorToBuy> sectors = new HashMap<String, SectorToBuy>();
		for (int i = 1; i < GameConfig.SECTORS.length; i++) {
			SectorToBuy sb = new SectorToBuy();
			sb.id = GameConfig.SECTORS[i];
			sb.price = "0.99 EUR";
			sectors.put(sb.id, sb);
		}
		return sectors;
	}

	@Override
	public boolean loadCloudData() {
		final byte[] data;
		try {
			data = cloudFile.exists() ? Files.readAllBytes(cloudFile.toPath()) : new byte[0];
		} catch (IOException e) {
			Gdx.app.error(LOG_TAG, "loadCloudData", e);
			return false;
		}
		Gdx.app.postRunnable(() -> AreaController.instance.processCloudData(data));
		return true;
	}

	@Override
	public void saveGameToCloud(byte[] gameData) {
		boolean saved;
		try {
			cloudFile.getAbsoluteFile().getParentFile().mkdirs();
			Files.write(cloudFile.toPath(), gameData);
			saved = true;
		} catch (IOException e) {
			Gdx.app.error(LOG_TAG, "saveGameToCloud", e);
			saved = false;
		}
		final boolean result = saved;
		Gdx.app.postRunnable(() -> AreaController.instance.savedCloudData(result));
	}

	@Override
	public void getAchievements() {
		final List<Achievement> result = new ArrayList<Achievement>(unlocked);
		Gdx.app.postRunnable(() -> AreaController.instance.achievementsResult(result));
	}
}
