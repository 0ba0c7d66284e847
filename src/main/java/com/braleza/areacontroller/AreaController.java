/*
 * Runs the game's lifecycle and holds the state that all screens share. create sets up the
 * renderers and GL blending, reads settings and saved statistics from preferences, queues every
 * texture and sound, then opens the splash screen. Screens reach this object through the static
 * instance and use it to switch screens, save settings, play sounds and share one SpriteBatch and
 * ShapeRenderer. Platform work such as sign-in, purchases, ads, achievements and cloud saves goes
 * through PlatformActionResolver. Its results come back through public callbacks that update
 * shared state or pass the result on to whichever screen is showing.
 */
package com.braleza.areacontroller;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.SkinLoader.SkinParameter;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.I18NBundle;
import com.braleza.areacontroller.model.Achievement;
import com.braleza.areacontroller.model.GameConfig;
import com.braleza.areacontroller.model.GlobalStats;
import com.braleza.areacontroller.model.SectorToBuy;
import com.braleza.areacontroller.ui.GameScreen;
import com.braleza.areacontroller.ui.MainMenuScreen;
import com.braleza.areacontroller.ui.SelectSectorScreen;
import com.braleza.areacontroller.ui.SplashScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AreaController extends Game {

	private static final String LOG_TAG = "AreaController";
	private static final String SK_SKIN = "uiskin.json";

	public static final String T_MENUBG = "menubg.jpg";
	public static final String T_EXPLOSION = "explosion.png";
	public static final String T_AIRPLANES = "airplanes.png";
	public static final String T_S_LKAA = "lkaa.png";
	public static final String T_S_EDXX = "edxx.png";
	public static final String T_S_LOVV = "lovv.png";
	public static final String T_S_USA = "usa.png";
	public static final String T_S_CHINA = "china.png";

	public static final String S_ALERT = "alert.mp3";
	public static final String S_EXPLOSION = "explosion.mp3";
	public static final String S_NEWAIRPLANE = "newairplane.mp3";
	public static final String S_LEVEL = "level.mp3";

	/**
	 * Records which renderer currently has begin() open, so the getters below know when to end one
	 * and begin another.
	 */
	private static enum RenderMode {OFF, SHAPES_FILLED, SHAPES_LINE, SPRITES}
	private static final String PREF_VIBRATION = "Vibration";
	private static final String PREF_SOUND = "Sound";
	private static final String PREF_SHOW_DEST_MODE = "ShowDestinationMode";
	private static final String PREF_SHOW_FIXES_LABEL = "ShowFixesLabel";
	private static final String PREF_LAST_STAGE_PASSED = "LastStagePassed";
	private static final String PREF_SECTOR = "Sector";
	private static final String PREF_LAST_RN_VIEWED = "LastRN";
	private static final String PREF_REVIEW_TIME = "LastReviewTime";
	private static final String PREF_STATISTICS_LOCAL = "LocalData";
	private static final String PREF_STATISTICS_CLOUD = "CloudData";
	/**
	 * Holds 30*60 = 1800; it is declared here but not read anywhere in this class.
	 */
	public static final int REVIEW_REQUEST_TIME = 30*60;

	/**
	 * saveLastRNViewed stores this value as the last release note viewed.
	 */
	public static final int CURRENT_RELEASE_NOTE = 141;

	/**
	 * Assigned in the constructor so that screens can reach the single game object without having
	 * it passed to them.
	 */
	public static AreaController instance;

	public enum PShowDestMode {
		ICAO, IATA, NAME;

		/**
		 * Cycles through the modes in declaration order and wraps at the end: NAME has ordinal 2,
		 * and (2+1) % 3 = 0 gives ICAO.
		 */
		public PShowDestMode next() {
			return PShowDestMode.values()[(ordinal()+1) % PShowDestMode.values().length];
		}
	}
	public PShowDestMode pShowDestMode;
	public boolean pShowFixesLabel;
	public int pLastStagePassed;
	public boolean pVibration;
	public boolean pSound;
	public int pSector;
	public int pLastRNViewed;
	public int pReviewRequestedTime;

	public AssetManager am;
	public Skin skin;
	public I18NBundle strings;
	public PlatformActionResolver actionResolver;
	public Map<String, SectorToBuy> sectorsForPurchase;
	public List<String> purchasedSectors;
	/**
	 * Starts as an empty list so that the contains checks in lastGame work before
	 * achievementsResult supplies the real list.
	 */
	public List<Achievement> achievements = new ArrayList<Achievement>(0);
	public String version;
	public GlobalStats globalStats;

	/**
	 * Read only by the debug log in showScreen and by toString.
	 */
	private AppState appState;
	private SpriteBatch batch;
	private ShapeRenderer shapeRenderer;
	private RenderMode renderer;
	private Preferences prefs;



	public AreaController(String version, PlatformActionResolver actionResolver) {
		instance = this;
		this.version = version;
		this.actionResolver = actionResolver;
		globalStats = new GlobalStats();
	}

	@Override
	public void create() {
		Gdx.app.debug(LOG_TAG, "create");
		this.batch = new SpriteBatch();
		this.shapeRenderer = new ShapeRenderer();
		this.renderer = RenderMode.OFF;
		Gdx.input.setCatchBackKey(true);
		Gdx.input.setCatchMenuKey(true);
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		// Enables standard alpha blending for everything drawn afterwards; the line width applies
		// to line-mode shapes.
		Gdx.gl.glLineWidth(3);

		//init prefs
		prefs = Gdx.app.getPreferences("AreaControllerPrefs");
		pVibration = prefs.getBoolean(PREF_VIBRATION, true);
		pSound = prefs.getBoolean(PREF_SOUND, true);
		// getInteger without a default returns 0 when the key is absent, so a fresh install starts
		// in ICAO mode.
		pShowDestMode = PShowDestMode.values()[prefs.getInteger(PREF_SHOW_DEST_MODE)];
		pShowFixesLabel = prefs.getBoolean(PREF_SHOW_FIXES_LABEL, true);
		// -1 stands for "nothing stored yet", so it never matches a real stage index.
		pLastStagePassed = prefs.getInteger(PREF_LAST_STAGE_PASSED, -1);
		pSector = prefs.getInteger(PREF_SECTOR, 0);
		pLastRNViewed = prefs.getInteger(PREF_LAST_RN_VIEWED);
		pReviewRequestedTime = prefs.getInteger(PREF_REVIEW_TIME, 0);

		//init stats
		String localStats = prefs.getString(PREF_STATISTICS_LOCAL);
		Gdx.app.debug(LOG_TAG, "create - local stats: " + localStats);
		if (localStats != null && localStats.length() > 0) {
			byte[] data = Base64Coder.decode(align4(localStats));
			globalStats.processData(data, true);
		}
		localStats = prefs.getString(PREF_STATISTICS_CLOUD);
		Gdx.app.debug(LOG_TAG, "create - cloud stats: " + localStats);
		if (localStats != null && localStats.length() > 0) {
			byte[] data = Base64Coder.decode(align4(localStats));
			globalStats.processData(data, false);
		}

		//init asset manager
		this.am = new AssetManager();
		am.load(T_MENUBG, Texture.class);
		// Tells the skin loader which atlas holds the skin's images.
		SkinParameter sp = new SkinParameter("uiskin.atlas");
		am.load(SK_SKIN, Skin.class, sp);
		am.load(T_AIRPLANES, Texture.class);
		am.load(T_EXPLOSION, Texture.class);
		am.load(T_S_LKAA, Texture.class);
		am.load(T_S_EDXX, Texture.class);
		am.load(T_S_LOVV, Texture.class);
		am.load(T_S_USA, Texture.class);
		am.load(T_S_CHINA, Texture.class);
		am.load(S_EXPLOSION, Sound.class);
		am.load(S_ALERT, Sound.class);
		am.load(S_NEWAIRPLANE, Sound.class);
		am.load(S_LEVEL, Sound.class);

		strings = I18NBundle.createBundle(Gdx.files.internal("strings"));
		// Both lists come from the platform at startup and are kept for the screens to read later.
		sectorsForPurchase = actionResolver.getSectorsForPurchase();
		purchasedSectors = actionResolver.getPurchasedSectors();

		showScreen(AppState.SPLASH_SCREEN);
	}

	// pads a Base64 string with '=' up to a multiple of 4 characters
	private char[] align4(String src) {
		if (src.length() % 4 == 0) return src.toCharArray();
		char[] n = new char[((src.length()+3)/4)*4];
		for (int i=n.length-1; i>=src.length(); i--) {
			n[i] = '=';
		}
		System.arraycopy(src.toCharArray(), 0, n, 0, src.length());
		return n;
	}

	/**
	 * Must run after the asset manager has loaded the skin, because am.get fails for assets that
	 * are not loaded. Turning on markup lets both fonts read colour tags inside strings.
	 */
	public void initResources() {
		skin = am.get(SK_SKIN, Skin.class);
		skin.getFont("default-font").getData().markupEnabled = true;
		skin.getFont("title").getData().markupEnabled = true;
	}

	@Override
	public void dispose() {
		Gdx.app.debug(LOG_TAG, "dispose");
		am.dispose();
		shapeRenderer.dispose();
		batch.dispose();
	}

	/**
	 * Each call builds a new screen object rather than reusing an earlier one; setScreen hides the
	 * screen that was showing before.
	 */
	public void showScreen (AppState as) {
		Gdx.app.debug(LOG_TAG, "showScreen(" + as + ")/" + appState);
		switch (as) {
		case SPLASH_SCREEN:
			appState = AppState.SPLASH_SCREEN;
			setScreen(new SplashScreen());
			break;
		case MAIN_MENU:
			appState = AppState.MAIN_MENU;
			setScreen(new MainMenuScreen());
			break;
		case SELECT_SECTOR:
			appState = AppState.PLAYING;
			setScreen(new SelectSectorScreen());
			break;
		case PLAYING:
			appState = AppState.PLAYING;
			setScreen(new GameScreen());
			break;
		default:
			Gdx.app.error(LOG_TAG, "showScreen: invalid state!");
			break;
		}
	}

	/**
	 * Does nothing unless the player is signed in. The achievements list keeps each unlock from
	 * being sent more than once per session.
	 */
	public void lastGame(int score, int cleanScore) {
		Gdx.app.debug(LOG_TAG, "lastGame(" + score + ")");
		if (actionResolver.getSignedInGPGS()) {
			actionResolver.submitScoreGPGS(instance.pSector, score);
			if (globalStats.getGames() >= GameConfig.MINIMUM_GAMES_FOR_STATS_SCORING) {
				// The float cast keeps the fraction, while the score-per-game average below uses
				// integer division, so 2500 / 3 becomes 833.
				actionResolver.submitIncidentsPerAircraft((float)globalStats.getTotalIncidents()/globalStats.getAircrafts());
				actionResolver.submitScorePerGame(globalStats.getTotalScore()/globalStats.getGames());
			}
			if (score >= 1000 && !achievements.contains(Achievement.SCORE_1000)) {
				actionResolver.unlockAchievementGPGS(Achievement.SCORE_1000);
				achievements.add(Achievement.SCORE_1000);
			}
			if (cleanScore >= 500 && !achievements.contains(Achievement.SCORE_CLEAN_500)) {
				actionResolver.unlockAchievementGPGS(Achievement.SCORE_CLEAN_500);
				achievements.add(Achievement.SCORE_CLEAN_500);
			}
			if (score >= 2000 && !achievements.contains(Achievement.SCORE_2000)) {
				actionResolver.unlockAchievementGPGS(Achievement.SCORE_2000);
				achievements.add(Achievement.SCORE_2000);
			}
			if (cleanScore >= 1000 && !achievements.contains(Achievement.SCORE_CLEAN_1000)) {
				actionResolver.unlockAchievementGPGS(Achievement.SCORE_CLEAN_1000);
				achievements.add(Achievement.SCORE_CLEAN_1000);
			}
			// Only the achievement for the sector being played can unlock, selected by pSector 0
			// to 4 in this chain.
			if (instance.pSector == 0 && score >= 3000 && !achievements.contains(Achievement.MASTER_CONTROLLER_LKAA)) {
				actionResolver.unlockAchievementGPGS(Achievement.MASTER_CONTROLLER_LKAA);
				achievements.add(Achievement.MASTER_CONTROLLER_LKAA);
			} else if (instance.pSector == 1 && score >= 3000 && !achievements.contains(Achievement.MASTER_CONTROLLER_EDXX)) {
				actionResolver.unlockAchievementGPGS(Achievement.MASTER_CONTROLLER_EDXX);
				achievements.add(Achievement.MASTER_CONTROLLER_EDXX);
			} else if (instance.pSector == 2 && score >= 3000 && !achievements.contains(Achievement.MASTER_CONTROLLER_LOVV)) {
				actionResolver.unlockAchievementGPGS(Achievement.MASTER_CONTROLLER_LOVV);
				achievements.add(Achievement.MASTER_CONTROLLER_LOVV);
			} else if (instance.pSector == 3 && score >= 3000 && !achievements.contains(Achievement.MASTER_CONTROLLER_USA)) {
				actionResolver.unlockAchievementGPGS(Achievement.MASTER_CONTROLLER_USA);
				achievements.add(Achievement.MASTER_CONTROLLER_USA);
			} else if (instance.pSector == 4 && score >= 3000 && !achievements.contains(Achievement.MASTER_CONTROLLER_CHINA)) {
				actionResolver.unlockAchievementGPGS(Achievement.MASTER_CONTROLLER_CHINA);
				achievements.add(Achievement.MASTER_CONTROLLER_CHINA);
			}
		}
	}

	/**
	 * Only the local blob is written here; the cloud blob is updated only after a successful cloud
	 * save.
	 */
	public void storeStats() {
		String data = new String(Base64Coder.encode(globalStats.buildLocalData()));
		Gdx.app.debug(LOG_TAG, "updateStats - local stats: " + data);
		prefs.putString(PREF_STATISTICS_LOCAL, data);
		prefs.flush();
	}

	/**
	 * Saves the display and feedback toggles only; the sector, progress, release note and review
	 * time each have their own save method.
	 */
	public void saveSettings() {
		prefs.putInteger(PREF_SHOW_DEST_MODE, pShowDestMode.ordinal());
		prefs.putBoolean(PREF_SOUND, pSound);
		prefs.putBoolean(PREF_VIBRATION, pVibration);
		prefs.putBoolean(PREF_SHOW_FIXES_LABEL, pShowFixesLabel);
		prefs.flush();
	}

	public void saveSelectedSector() {
		prefs.putInteger(PREF_SECTOR, pSector);
		prefs.flush();
	}

	public void saveLastRNViewed() {
		pLastRNViewed = CURRENT_RELEASE_NOTE;
		prefs.putInteger(PREF_LAST_RN_VIEWED, pLastRNViewed);
		prefs.flush();
	}

	public void saveLastReviewTime() {
		prefs.putInteger(PREF_REVIEW_TIME, pReviewRequestedTime);
		prefs.flush();
	}

	public void saveGameProgress(int lastStagePassed) {
		pLastStagePassed = lastStagePassed;
		prefs.putInteger(PREF_LAST_STAGE_PASSED, pLastStagePassed);
		prefs.flush();
	}

	/**
	 * When vibration is turned off in settings, the call is simply dropped.
	 */
	public void vibrate(int ms) {
		if (pVibration)
			Gdx.input.vibrate(ms);
	}

	/**
	 * The sound must already be loaded by the asset manager; while sound is turned off, the asset
	 * is not even looked up.
	 */
	public void playSound(String name) {
		Gdx.app.debug(LOG_TAG, "playSound(" + name + ")");
		if (!pSound) return;
		Sound sound = am.get(name, Sound.class);
		if (sound != null)
			sound.play();
	}

	public void stopSound(String name) {
		Gdx.app.debug(LOG_TAG, "stopSound(" + name + ")");
		if (!pSound) return;
		Sound sound = am.get(name, Sound.class);
		if (sound != null)
			sound.stop();
	}

	/**
	 * With needsSwiching false the batch is returned as it is, so the caller must already have it
	 * begun. With true, any open renderer is ended, the batch is begun and the mode is recorded.
	 */
	public SpriteBatch getSpriteRenderer(boolean needsSwiching) {
		if (renderer != RenderMode.SPRITES && needsSwiching) {
			endRendering();
			batch.begin();
			renderer = RenderMode.SPRITES;
			return batch;
		}
		return batch;
	}

	/**
	 * The filled and line modes share one ShapeRenderer, so moving between them ends the shapes
	 * and begins them again with the new ShapeType.
	 */
	public ShapeRenderer getFilledShapeRenderer(boolean needsSwiching) {
		if (renderer != RenderMode.SHAPES_FILLED && needsSwiching) {
			endRendering();
			shapeRenderer.begin(ShapeType.Filled);
			renderer = RenderMode.SHAPES_FILLED;
			return shapeRenderer;
		}
		return shapeRenderer;
	}

	public ShapeRenderer getLineShapeRenderer(boolean needsSwiching) {
		if (renderer != RenderMode.SHAPES_LINE && needsSwiching) {
			endRendering();
			shapeRenderer.begin(ShapeType.Line);
			renderer = RenderMode.SHAPES_LINE;
			return shapeRenderer;
		}
		return shapeRenderer;
	}

	/**
	 * Ends whichever renderer is open and resets the mode to OFF, so the next getter call with
	 * switching begins a fresh pass.
	 */
	public void endRendering() {
		switch (renderer) {
		case SHAPES_FILLED:
		case SHAPES_LINE:
			shapeRenderer.end();
			break;
		case SPRITES:
			batch.end();
			break;
		default:
			break;
		}
		renderer = RenderMode.OFF;
	}

	@Override
	public String toString() {
		return "AreaController {" + appState + "}";
	}

	/**
	 * Asks the platform for the achievement list, then tells the main menu or sector screen, if
	 * one is showing, that sign-in has completed.
	 */
	public void loggedInGPGS() {
		actionResolver.getAchievements();
		Screen scr = getScreen();
		if (scr instanceof MainMenuScreen) {
			((MainMenuScreen)scr).loggedInGPGS();
		} else if (scr instanceof SelectSectorScreen) {
			((SelectSectorScreen)scr).loggedInGPGS();
		}
	}

	public void rewardedAdFinished(boolean finished) {
		Screen scr = getScreen();
		if (scr instanceof SelectSectorScreen)
			((SelectSectorScreen)scr).rewardedAdFinished(finished);
	}

	/**
	 * Returns whatever the resolver reports when asked to load cloud data.
	 */
	public boolean cloudSync() {
		return actionResolver.loadCloudData();
	}

	/**
	 * Merges the cloud bytes as non-local data, then writes the merged result straight back to the
	 * cloud.
	 */
	public void processCloudData(byte[] data) {
		globalStats.processData(data, false);
		actionResolver.saveGameToCloud(globalStats.buildSyncedCloudData());
	}

	/**
	 * On success the sync is marked done and both blobs are saved, so the next create starts from
	 * the synced state. The main menu is told the outcome either way.
	 */
	public void savedCloudData(boolean gamesSynced) {
		if (gamesSynced) {
			globalStats.syncSucceeded();
			String data = new String(Base64Coder.encode(globalStats.buildSyncedCloudData()));
			Gdx.app.debug(LOG_TAG, "savedCloudData - cloud stats: " + data);
			prefs.putString(PREF_STATISTICS_CLOUD, data);
			data = new String(Base64Coder.encode(globalStats.buildLocalData()));
			Gdx.app.debug(LOG_TAG, "savedCloudData - local stats: " + data);
			prefs.putString(PREF_STATISTICS_LOCAL, data);
			prefs.flush();
		}
		Screen scr = getScreen();
		if (scr instanceof MainMenuScreen)
			((MainMenuScreen)scr).statsSyncFinished(gamesSynced);
	}

	public void purchaseResult(boolean success) {
		Gdx.app.debug(LOG_TAG, "purchaseResult: " + success);
		Screen scr = getScreen();
		if (scr instanceof SelectSectorScreen)
			((SelectSectorScreen)scr).purchaseResult(success);
	}

	/**
	 * Replaces the list reference outright; lastGame then checks against this list.
	 */
	public void achievementsResult(List<Achievement> achievements) {
		Gdx.app.debug(LOG_TAG, "achievementsResult: " + achievements);
		this.achievements = achievements;
	}
}
