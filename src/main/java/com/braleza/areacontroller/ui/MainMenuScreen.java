/*
 * Builds the main menu and runs a small state machine in `state` that records which modal dialog,
 * if any, is open. Every button press, and the synthetic presses made in init, goes to event.
 * Event looks up the action from the actor's name, builds and shows a Window for dialog actions,
 * and stores the new state. For other actions it updates and saves a setting or hands the work to
 * AreaController. keyDown and touchDown then use `state` to decide whether to close the dialog or
 * exit, and they clear the dialog widget fields. loggedInGPGS and statsSyncFinished are called
 * from outside and check those fields for null before touching them.
 */
package com.braleza.areacontroller.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.IntMap;
import com.braleza.areacontroller.AppState;
import com.braleza.areacontroller.AreaController;
import com.braleza.areacontroller.model.MenuState;

import java.util.Locale;

public final class MainMenuScreen extends BaseScreen {
	
	private static final String LOG_TAG = "MainMenuScreen";
	/**
	 * Starts as MAIN and is set by each dialog-opening case of event. Every dismiss path sets it
	 * back to MAIN, and keyDown, touchDown and the RELEASE_NOTES case all branch on it.
	 */
	public MenuState state = MenuState.MAIN;
	
	/**
	 * The event cases read these widgets after a click to learn the new value, so they must be the
	 * instances built by the currently open dialog. btnAchievements is set once in init; the
	 * others are rebuilt each time their dialog opens.
	 */
	private SelectBox<String> selboxSetShowDest;
	private CheckBox chbShowFixesLabel, chbSound, chbVibration, chbReset;
	private TextButton btnAchievements, btnIncidents, btnScore, btnSync;
	
	/**
	 * Keys into statsLabelsMap. Each one selects a single multi-line value label whose lines
	 * fillStatsValues fills in.
	 */
	private static final int L_MAIN = 0;
	private static final int L_CUMULATIVE = 1;
	private static final int L_CALCULATED = 2;
	private static final int L_INCIDENTS = 3;
	/**
	 * Created fresh by the STATISTICS case and set to null when a dialog is dismissed, so
	 * statsSyncFinished refreshes values only while the stats dialog exists.
	 */
	private IntMap<Label> statsLabelsMap;
	

	@Override
	public void init() {
		setBg(AreaController.T_MENUBG, 0, false);
		
		Table headerT = new Table(AreaController.instance.skin);
		headerT.setBackground(AreaController.instance.skin.getDrawable("titlebg"));
		headerT.add(createScreenTitle(AreaController.instance.strings.get("title.main"))).expandX().fill().center();
		stageTable.add(headerT).expandX().fillX();
		
		stageTable.row();
		
		final Table mainButtT = new Table(AreaController.instance.skin);
		// Three rows of buttons, with wide text buttons in the outer columns and a centred image
		// button between them.
		mainButtT.add(createButton(AreaController.instance.strings.get("btn.play"), UIAction.PLAY, false)).pad(bigPadding).left().width(512).expand();
		mainButtT.add(createImageButton("emup", "emdown", UIAction.EMAIL)).pad(bigPadding).center();
		mainButtT.add(createButton(AreaController.instance.strings.get("btn.stats"),  UIAction.STATISTICS, false)).pad(bigPadding).right().width(512).expand();
		mainButtT.row();
		mainButtT.add(createButton(AreaController.instance.strings.get("btn.settings"), UIAction.SETTINGS, false)).pad(bigPadding).left().width(512).expand();
		mainButtT.add(createImageButton("gpup", "gpdown", UIAction.GOOGLEPLUS)).pad(bigPadding).center();
		// Disabled when not signed in to the games service; loggedInGPGS enables it later.
		mainButtT.add(btnAchievements = createButton(AreaController.instance.strings.get("btn.achievements"), UIAction.ACHIEVEMENTS, 
				!AreaController.instance.actionResolver.getSignedInGPGS())).pad(bigPadding).right().width(512).expand();
		mainButtT.row();
		mainButtT.add(createButton(AreaController.instance.strings.get("btn.help"), UIAction.HELP, false)).pad(bigPadding).left().width(512).expand();
		mainButtT.add(createImageButton("fbup", "fbdown", UIAction.FACEBOOK)).pad(bigPadding).center();
		mainButtT.add(createButton(AreaController.instance.strings.get("btn.about"), UIAction.ABOUT, false)).pad(bigPadding).right().width(512).expand();

		stageTable.add(mainButtT).expand().fill();
		
		// Shows the release notes once for each newer release note. Otherwise it shows the review
		// prompt once accumulated game time passes the stored request time plus
		// REVIEW_REQUEST_TIME. For example, with a stored time of 1000 the prompt appears once
		// game time exceeds 1000 plus that constant. A stored time of -1 turns the prompt off.
		if (AreaController.instance.pLastRNViewed < AreaController.CURRENT_RELEASE_NOTE) {
			// event dispatches on the actor's name, so a bare Actor named after the action is
			// enough to open a dialog without a real button; the null event is only logged.
			Actor actor = new Actor();
			actor.setName(UIAction.RELEASE_NOTES.toString());
			event(null, actor);
			// Saved right after showing, so the next init does not open the notes again.
			AreaController.instance.saveLastRNViewed();
		} else if (AreaController.instance.pReviewRequestedTime != -1 && 
				AreaController.instance.globalStats.getGameTime() > 
				AreaController.instance.pReviewRequestedTime + AreaController.REVIEW_REQUEST_TIME) {
			Actor actor = new Actor();
			actor.setName(UIAction.REVIEW.toString());
			event(null, actor);
		}	
	}
	
	@Override
	protected synchronized void event(ChangeListener.ChangeEvent event, Actor actor) {
		Gdx.app.debug(LOG_TAG, "event " + event + ", " + actor);
		switch(UIAction.valueOf(actor.getName())) {
		case SETTINGS:
			Window w = new Window(AreaController.instance.strings.get("title.settings"), AreaController.instance.skin);
			w.add(new Label(AreaController.instance.strings.get("btn.sound-effects"), AreaController.instance.skin)).pad(padding).left();
			// The checkbox is kept in a field so the SOUND case can read its checked state when it
			// changes.
			w.add(chbSound = createCheckBox(AreaController.instance.pSound, UIAction.SOUND)).pad(padding);
			w.row();
			w.add(new Label(AreaController.instance.strings.get("btn.vibration"), AreaController.instance.skin)).pad(padding).left();
			w.add(chbVibration = createCheckBox(AreaController.instance.pVibration, UIAction.VIBRATION)).pad(padding);
			w.row();
			w.add(new Label(AreaController.instance.strings.get("btn.show-dest"), AreaController.instance.skin)).pad(padding).left();
			// The entries must stay in PShowDestMode declaration order. The initial index is
			// pShowDestMode.ordinal(), and SHOW_DESTINATIONS maps the selected index straight back
			// through values().
			w.add(selboxSetShowDest = createSelectBox(new String[] {
					AreaController.instance.strings.get("settings.show-dest-icao"), 
					AreaController.instance.strings.get("settings.show-dest-iata"),
					AreaController.instance.strings.get("settings.show-dest-name")
					}, AreaController.instance.pShowDestMode.ordinal(), 
					UIAction.SHOW_DESTINATIONS)).pad(padding);
			w.row();
			w.add(new Label(AreaController.instance.strings.get("btn.show-fix-labels"), AreaController.instance.skin)).pad(padding).left();
			w.add(chbShowFixesLabel = createCheckBox(AreaController.instance.pShowFixesLabel, UIAction.SHOW_FIX_LABELS)).pad(padding);
			w.row();
			w.add(new Label(AreaController.instance.strings.get("btn.reset-progress"), AreaController.instance.skin)).pad(padding).left();
			// Always starts unticked, so a reset needs a fresh tick every time the settings dialog
			// is opened.
			w.add(chbReset = createCheckBox(false, UIAction.RESET_PROGRESS)).pad(padding);
			w.pack();
			showDialog(w);
			state = MenuState.SETTINGS;
			break;
	
		case HELP:
			w = new Window(AreaController.instance.strings.get("title.help"), AreaController.instance.skin);
			
			// The help text is a format string that receives the version number.
			Label l = new Label(String.format(AreaController.instance.strings.get("text.help"), 
					AreaController.instance.version), AreaController.instance.skin);
			l.setWrap(true);
			ScrollPane scrollPane = new ScrollPane(l, AreaController.instance.skin);
			scrollPane.setFadeScrollBars(false);
			
			// The text pane is sized from the stage rather than the text. For example, a 1920x1080
			// stage gives a 1440 by about 724 pane, and long text scrolls with always-visible
			// bars.
			w.add(scrollPane).pad(padding).width(stage.getWidth() * 0.75f).height(stage.getHeight() * 0.67f);
			w.pack();
			showDialog(w);
			state = MenuState.HELP;
			break;
			
		case ABOUT:
			w = new Window(AreaController.instance.strings.get("title.about"), AreaController.instance.skin);
			
			l = new Label(String.format(AreaController.instance.strings.get("text.about"), 
					AreaController.instance.version), AreaController.instance.skin);
			l.setWrap(true);
			scrollPane = new ScrollPane(l, AreaController.instance.skin);
			scrollPane.setFadeScrollBars(false);
			
			// The pane spans both columns, so the two buttons on the row below share its width.
			w.add(scrollPane).pad(padding).colspan(2).width(stage.getWidth() * 0.75f).height(stage.getHeight() * 0.5f);
			w.row();
			w.add(createButton(AreaController.instance.strings.get("btn.review-now"), UIAction.REVIEW_NOW, false)).pad(padding).center();
			w.add(createButton(AreaController.instance.strings.get("btn.release-notes"), UIAction.RELEASE_NOTES, false)).pad(padding).center();
			w.pack();
			showDialog(w);
			state = MenuState.ABOUT;
			break;
		
		case RELEASE_NOTES:
			// This action is reachable from the About dialog's button, from init, or from a direct
			// event. The About dialog is closed first so that only the release-notes dialog
			// remains on screen.
			if (state == MenuState.ABOUT) {
				dismissDialog();				
			}
			w = new Window(AreaController.instance.strings.get("title.release-notes"), AreaController.instance.skin);
			
			l = new Label(AreaController.instance.strings.get("text.release-notes"), AreaController.instance.skin);
			l.setWrap(true);
			scrollPane = new ScrollPane(l, AreaController.instance.skin);
			scrollPane.setFadeScrollBars(false);
			
			w.add(scrollPane).pad(padding).width(stage.getWidth() * 0.75f).height(stage.getHeight() * 0.67f);
			w.pack();
			showDialog(w);
			state = MenuState.RELEASE_NOTES;
			break;
		
		case REVIEW:
			w = new Window(AreaController.instance.strings.get("title.review"), AreaController.instance.skin);
			
			l = new Label(AreaController.instance.strings.get("text.review"), AreaController.instance.skin);
			l.setWrap(true);
			scrollPane = new ScrollPane(l, AreaController.instance.skin);
			scrollPane.setFadeScrollBars(false);
			
			// The pane spans three columns to sit above the three answer buttons.
			w.add(scrollPane).pad(padding).colspan(3).width(stage.getWidth() * 0.67f).height(stage.getHeight() * 0.33f);
			w.row();
			w.add(createButton(AreaController.instance.strings.get("btn.review-now"), UIAction.REVIEW_NOW, false)).pad(padding).center();
			w.add(createButton(AreaController.instance.strings.get("btn.review-later"), UIAction.REVIEW_LATER, false)).pad(padding).center();
			w.add(createButton(AreaController.instance.strings.get("btn.review-never"), UIAction.REVIEW_NEVER, false)).pad(padding).center();
			w.pack();
			showDialog(w);
			state = MenuState.REVIEW;
			break;
		
		case REVIEW_NOW:
			// Also reached from the About dialog. Storing -1 stops init from ever raising the
			// review prompt again.
			dismissDialog();
			state = MenuState.MAIN;
			AreaController.instance.pReviewRequestedTime = -1;
			AreaController.instance.saveLastReviewTime();
			AreaController.instance.actionResolver.openReviewPage();
			break;

		case REVIEW_LATER:
			dismissDialog();
			state = MenuState.MAIN;
			// Restarts the wait, so the prompt returns after another REVIEW_REQUEST_TIME of game
			// time.
			AreaController.instance.pReviewRequestedTime = AreaController.instance.globalStats.getGameTime();			
			AreaController.instance.saveLastReviewTime();
			break;

		case REVIEW_NEVER:
			dismissDialog();
			state = MenuState.MAIN;
			AreaController.instance.pReviewRequestedTime = -1;			
			AreaController.instance.saveLastReviewTime();
			break;

		case SHOW_DESTINATIONS:
			AreaController.instance.pShowDestMode = 
				AreaController.PShowDestMode.values()[selboxSetShowDest.getSelectedIndex()];
			AreaController.instance.saveSettings();
			break;
		
		case SHOW_FIX_LABELS:
			AreaController.instance.pShowFixesLabel = chbShowFixesLabel.isChecked();
			AreaController.instance.saveSettings();
			break;
	
		case VIBRATION:
			AreaController.instance.pVibration = chbVibration.isChecked();
			AreaController.instance.saveSettings();
			// Gives a sample vibration after storing the new value.
			AreaController.instance.vibrate(250);
			break;
	
		case SOUND:
			AreaController.instance.pSound = chbSound.isChecked();
			AreaController.instance.saveSettings();
			// Plays a sample sound after storing the new value.
			AreaController.instance.playSound(AreaController.S_NEWAIRPLANE);
			break;
		
		case RESET_PROGRESS:
			// The checkbox has already toggled when this runs. A fresh tick triggers
			// saveGameProgress(-1), and an attempt to untick it is reverted, so once ticked it
			// stays ticked for this dialog.
			if (chbReset.isChecked()) {
				AreaController.instance.saveGameProgress(-1);
			} else {
				chbReset.setChecked(true);
			}
			break;
	
		case ACHIEVEMENTS:
			// A false result from the games service gets a short vibration as the only failure
			// feedback.
			if (!AreaController.instance.actionResolver.showAchievementsGPGS()) {
				AreaController.instance.vibrate(250);
			}
			break;
	
		case STATISTICS:
			w = new Window(AreaController.instance.strings.get("title.stats"), 
					AreaController.instance.skin);
			
			Table stTable = new Table();
			  // The map must be recreated before the addLabelRow calls, because they register the
			  // value labels in it.
			  statsLabelsMap = new IntMap<Label>();

				stTable.add(new Label(AreaController.instance.strings.get("stats.group-main"), 
						AreaController.instance.skin)).pad(padding).left().expandX();
				stTable.row();
				addLabelRow(stTable, "stats.main", L_MAIN);
				stTable.add(new Label(AreaController.instance.strings.get("stats.group-calculated"), 
						AreaController.instance.skin)).pad(padding).left().expandX();
				stTable.row();
				addLabelRow(stTable, "stats.calculated", L_CALCULATED);
				stTable.row();
				stTable.add(new Label(AreaController.instance.strings.get("stats.leaderboards"), 
						AreaController.instance.skin)).pad(padding).left().expandX();
				stTable.row();
				stTable.add(btnIncidents = createButton(AreaController.instance.strings.get("btn.gpgs-incidents"), 
						UIAction.GPGS_INCIDENTS, !AreaController.instance.actionResolver.getSignedInGPGS())).pad(padding).center().colspan(2);
				stTable.row();
				stTable.add(btnScore = createButton(AreaController.instance.strings.get("btn.gpgs-score"), 
						UIAction.GPGS_SCORE, !AreaController.instance.actionResolver.getSignedInGPGS())).pad(padding).center().colspan(2);
				stTable.row();
				stTable.add(new Label(AreaController.instance.strings.get("stats.group-cumulative"), 
						AreaController.instance.skin)).pad(padding).left().expandX();
				stTable.row();
				addLabelRow(stTable, "stats.cumulative", L_CUMULATIVE);
				stTable.add(new Label(AreaController.instance.strings.get("stats.group-incidents"), 
						AreaController.instance.skin)).pad(padding).left().expandX();
				stTable.row();
				addLabelRow(stTable, "stats.incidents", L_INCIDENTS);
				
				// Must come after all four addLabelRow calls, because fillStatsValues looks up
				// every L_ key in the map.
				fillStatsValues();
				
				stTable.add(btnSync = createButton(AreaController.instance.strings.get("btn.sync"), UIAction.SYNC, 
						!AreaController.instance.actionResolver.getSignedInGPGS())).pad(padding).center().colspan(2);
			
			ScrollPane scrollPaneStats = new ScrollPane(stTable, AreaController.instance.skin);
			scrollPaneStats.setFadeScrollBars(false);
			
			w.add(scrollPaneStats).pad(padding).width(stage.getWidth() * 0.75f).height(stage.getHeight() * 0.67f).colspan(3);
			w.pack();
			showDialog(w);
			state = MenuState.STATS;
			break;

		case GPGS_INCIDENTS:
			if (!AreaController.instance.actionResolver.showIncidentsPerAircraftLeaderboardGPGS()) {
				AreaController.instance.vibrate(250);
			}
			break;

		case GPGS_SCORE:
			if (!AreaController.instance.actionResolver.showScorePerGameLeaderboardGPGS()) {
				AreaController.instance.vibrate(250);
			}
			break;

		case SYNC:
			// A true result means a sync started. The button stays disabled until
			// statsSyncFinished reports the outcome. On failure it keeps its error text and stays
			// enabled so the user can retry.
			if (AreaController.instance.cloudSync()) {
				btnSync.setText(AreaController.instance.strings.get("btn.syncing"));
				btnSync.setDisabled(true);
			} else {
				btnSync.setText(AreaController.instance.strings.get("btn.sync.err"));
				AreaController.instance.vibrate(250);
			}
			break;

		case EXIT:
			// The ad call runs before the application is asked to exit.
			AreaController.instance.actionResolver.showOrLoadInterstitalAd();
			Gdx.app.exit();
			break;

		case FACEBOOK:
			AreaController.instance.actionResolver.openFacebook();
			break;

		case GOOGLEPLUS:
			AreaController.instance.actionResolver.openGooglePlus();
			break;

		case EMAIL:
			AreaController.instance.actionResolver.openEmailClient();
			break;
			
		case PLAY:
			AreaController.instance.showScreen(AppState.SELECT_SECTOR);
			break;
			
		default:
			break;
		}
	}

	@Override
	public synchronized boolean keyDown(int keyCode) {
		// Back and Escape behave alike. On the main menu they exit, and in a dialog they close it
		// instead.
		if (keyCode == Keys.BACK || keyCode == Keys.ESCAPE) {
			switch(state) {
			case MAIN:
				// exit
				Gdx.app.exit();
				return true;

			case STATS:
			case SETTINGS:
			case HELP:
			case ABOUT:
			case RELEASE_NOTES:
				dismissDialog();
				// Clearing these makes statsSyncFinished and loggedInGPGS skip widgets of a dialog
				// that is no longer shown.
				chbShowFixesLabel = null;
				selboxSetShowDest = null;
				statsLabelsMap = null;
				btnScore = null;
				btnIncidents = null;
				btnSync = null;
				this.state = MenuState.MAIN;
				return true;

			case REVIEW:
				// Dismissing the review prompt this way counts as "later": it stores the current
				// game time, so the prompt comes back after the delay.
				dismissDialog();
				this.state = MenuState.MAIN;
				AreaController.instance.pReviewRequestedTime = AreaController.instance.globalStats.getGameTime();			
				AreaController.instance.saveLastReviewTime();
				return true;
				
			default:
				break;
			}
		}
		return false;
	}
	
	@Override
	public synchronized boolean touchDown(int x, int y, int pointer, int button) {
		Gdx.app.debug(LOG_TAG, "touchDown("+x+", "+y+", "+pointer+", "+button+")");
		Vector3 touchPoint = new Vector3(x, y, 0);
		camera.unproject(touchPoint);
		Gdx.app.debug(LOG_TAG, "touchDown: x = "+touchPoint.x+", y = "+touchPoint.y+"; window = "+window);
		// Any touch closes the informational dialogs. REVIEW is not listed, so the review prompt
		// closes only through its buttons or Back. Returning true marks the touch as handled.
		switch (state) {
		case SETTINGS:
		case STATS:
		case HELP:
		case ABOUT:
		case RELEASE_NOTES:
			dismissDialog();
			chbShowFixesLabel = null;
			selboxSetShowDest = null;
			statsLabelsMap = null;
			btnScore = null;
			btnIncidents = null;
			btnSync = null;
			this.state = MenuState.MAIN;
			return true;
		default:
			return false;
		}
	}
	
	/**
	 * Adds a two-column row with the caption on the left and an empty right-aligned value label.
	 * The value label is registered under labelKey so fillStatsValues can set its text.
	 * statsLabelsMap must not be null when this is called.
	 */
	private void addLabelRow(Table stTable, String key, int labelKey) {
		stTable.add(new Label(AreaController.instance.strings.get(key), 
				AreaController.instance.skin)).pad(padding).left().expandX();
		Label label = new Label("", AreaController.instance.skin);
		label.setAlignment(Align.right);
		statsLabelsMap.put(labelKey, label);
		stTable.add(label).pad(padding).right();
		stTable.row();
	}
	
	/**
	 * Called when sign-in completes. The stats buttons exist only while that dialog is open, hence
	 * the null checks.
	 */
	public void loggedInGPGS() {
		if (btnAchievements != null) {
			btnAchievements.setDisabled(false);
		}
		if (btnIncidents != null) {
			btnIncidents.setDisabled(false);
		}
		if (btnScore != null) {
			btnScore.setDisabled(false);
		}
		if (btnSync != null) {
			btnSync.setDisabled(false);
		}
	}
	
	/**
	 * Re-enables the sync button that SYNC disabled and shows the result text. Values are
	 * refreshed only if the stats dialog is still open.
	 */
	public synchronized void statsSyncFinished(boolean result) {
		Gdx.app.debug(LOG_TAG, "syncFinished "+result);
		if (btnSync != null) {
			btnSync.setDisabled(false);
			btnSync.setText(AreaController.instance.strings.get(
					result ? "btn.sync.ok" : "btn.sync.err"));
		}
		if (statsLabelsMap != null) {
			fillStatsValues();
		}
	}

	private void fillStatsValues() {
		// Each value is one line, in the same order as the lines of the matching caption string.
		// The best level is shown one-based. The longest game, in seconds, is shown as m:ss, so
		// 125 seconds becomes 2:05.
		statsLabelsMap.get(L_MAIN).setText(
				String.format(Locale.getDefault(), "%d\n%d\n%d\n%d:%02d", 
						AreaController.instance.globalStats.getBestScore(), 
					AreaController.instance.globalStats.getBestAircrafts(), 
					AreaController.instance.globalStats.getBestLevel() + 1, 
					AreaController.instance.globalStats.getLongestGame() / 60, 
					AreaController.instance.globalStats.getLongestGame() % 60
				));
		// With no games played, every average would divide by zero, so a dash is shown on each of
		// the six lines instead. The per-aircraft ratios have their own aircraft-count guard and
		// fall back to 0. The average game time uses integer division: 3700 seconds over 2 games
		// gives 1850, shown as 30:50.
		statsLabelsMap.get(L_CALCULATED).setText(
				AreaController.instance.globalStats.getGames() > 0 ? String.format(Locale.getDefault(), "%.2f\n%.2f\n%d:%02d\n%.2f\n%.4f\n%.4f",
				(float) AreaController.instance.globalStats.getTotalScore() / AreaController.instance.globalStats.getGames(),
				(float) AreaController.instance.globalStats.getAircrafts() / AreaController.instance.globalStats.getGames(),
				AreaController.instance.globalStats.getGameTime() / AreaController.instance.globalStats.getGames() / 60,
				AreaController.instance.globalStats.getGameTime() / AreaController.instance.globalStats.getGames() % 60,
				AreaController.instance.globalStats.getAircrafts() > 0 ? (float) AreaController.instance.globalStats.getTotalScore() / 
						AreaController.instance.globalStats.getAircrafts() : 0f,
				(float) AreaController.instance.globalStats.getTotalIncidents() / AreaController.instance.globalStats.getGames(),
				AreaController.instance.globalStats.getAircrafts() > 0 ? (float) AreaController.instance.globalStats.getTotalIncidents() / 
						AreaController.instance.globalStats.getAircrafts() : 0f
				) : "-\n-\n-\n-\n-\n-"
				);
		// Total game time is split into h:mm:ss, so 3700 seconds becomes 1:01:40. The default
		// locale decides number formatting, such as the decimal separator used in the averages
		// above.
		statsLabelsMap.get(L_CUMULATIVE).setText(
				String.format(Locale.getDefault(), "%d\n%d\n%d\n%d:%02d:%02d",
				AreaController.instance.globalStats.getGames(),
				AreaController.instance.globalStats.getAircrafts(),
				AreaController.instance.globalStats.getCleanAircrafts(),
				AreaController.instance.globalStats.getGameTime() / 3600, 
				(AreaController.instance.globalStats.getGameTime() / 60) % 60, 
				AreaController.instance.globalStats.getGameTime() % 60
				));
		statsLabelsMap.get(L_INCIDENTS).setText(
				String.format(Locale.getDefault(), "%d\n%d\n%d\n%d\n%d",
						AreaController.instance.globalStats.getTotalIncidents(),
						AreaController.instance.globalStats.getCollisionAlerts(),
						AreaController.instance.globalStats.getBorderCrossed(),
						AreaController.instance.globalStats.getRestrictedAreas(),
						AreaController.instance.globalStats.getMinimumFuel()
				));
	}

}
