/*
 * Lists the platform services the game depends on: sharing and review pages, ads, game-services
 * sign-in with scores, leaderboards and achievements, in-app sector purchases, and cloud saves.
 * AreaController calls these methods and receives some of their results through its own callback
 * methods.
 */
package com.braleza.areacontroller;

import com.braleza.areacontroller.model.Achievement;
import com.braleza.areacontroller.model.SectorToBuy;

import java.util.List;
import java.util.Map;

public interface PlatformActionResolver {

	public void openReviewPage();
	public void openFacebook();
	public void openGooglePlus();
	public void openEmailClient();

	public void showOrLoadInterstitalAd();

	public void loadAndShowRewardedAd();
	public void cancelRewardedAd();

	public void loginGPGS();
	public boolean getSignedInGPGS();
	/**
	 * The sector index chooses which leaderboard the score is sent to.
	 */
	public void submitScoreGPGS(int sector, int score);
	public void submitIncidentsPerAircraft(float incidents);
	public void submitScorePerGame(int score);
	public void unlockAchievementGPGS(Achievement ach);
	public boolean showAchievementsGPGS();
	public boolean showLeaderboardGPGS(int sector);
	public boolean showScorePerGameLeaderboardGPGS();
	public boolean showIncidentsPerAircraftLeaderboardGPGS();

	public List<String> getPurchasedSectors();
	public boolean purchase(String sku);
	public Map<String, SectorToBuy> getSectorsForPurchase();

	/**
	 * The boolean result is passed back unchanged by AreaController.cloudSync.
	 */
	public boolean loadCloudData();
	public void saveGameToCloud(byte[] gameData);

	public void getAchievements();

}
