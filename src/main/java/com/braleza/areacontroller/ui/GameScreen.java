/*
 * Runs one play session of the air traffic game: it builds the score bar and speed/add buttons,
 * advances the Game model each frame, turns touches into picking and steering one airplane, and
 * shows a dialog for each state that needs one. A GameState value drives everything, and the
 * time/stateTime pair times the countdowns and the input guards. The field active is the one
 * airplane a touch is holding; many paths clear it, and the tutorial and stage flags wait until it
 * is null. Tutorial progress moves through nextTutorialStep, tutorialAirplaneEvent and
 * stageCompletedEvent, which set flags that tick applies later.
 */
package com.braleza.areacontroller.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.braleza.areacontroller.AppState;
import com.braleza.areacontroller.AreaController;
import com.braleza.areacontroller.Utils;
import com.braleza.areacontroller.model.Airplane;
import com.braleza.areacontroller.model.AirplaneState;
import com.braleza.areacontroller.model.AirplaneType;
import com.braleza.areacontroller.model.Game;
import com.braleza.areacontroller.model.GameConfig;
import com.braleza.areacontroller.model.GameState;
import com.braleza.areacontroller.model.TutorialStepType;
import com.braleza.areacontroller.model.WaitAction;

import java.util.Locale;

public final class GameScreen extends BaseScreen {
    private static final String LOG_TAG = "GameScreen";
    /**
     * Static handle to the last screen built, set in the constructor and set back to null in
     * dispose.
     */
    public static GameScreen instance;
    public Game game;
    private Label levelLabel, incidentsLabel, scoreLabel, aircraftsLabel;
    /**
     * One sprite per AirplaneType, indexed by the enum ordinal, built in init and rescaled in
     * resize.
     */
    Sprite[] apSprites;
    Sprite crashSprite;
    /**
     * Airplane the current touch holds, or null. touchUp, setState and tick can all clear it.
     */
    public Airplane active;
    /**
     * fast doubles the simulated time step. nextTutorial and nextStage are deferred requests that
     * tick acts on only when no airplane is held.
     */
    private boolean fast, nextTutorial, nextStage;
    public GameState state;
    /**
     * Value of time when the state last changed. Countdowns and input guards compare time -
     * stateTime against fixed seconds.
     */
    private float stateTime;
    /**
     * Simulated seconds, advanced by the doubled step while fast is on, so the 2-second countdowns
     * take 1 real second in fast mode.
     */
    public float time;
    private SelectBox<String> selboxSetShowDest;
    private CheckBox chbShowFixesLabel, chbVibration, chbSound;
    private Button fastButton;
    private BitmapFont tagFont;
    private int tutorialStep;
    /**
     * Real elapsed seconds, never doubled. It is stored in the stats as whole seconds when the
     * game ends.
     */
    private float gameTime;

    public GameScreen() {
        instance = this;
        game = new Game();
    }

    @Override
    public void init() {
        // Background comes from the texture of the selected sector.
        setBg(GameConfig.SECTOR_TEXTURES[AreaController.instance.pSector], 0xff082104, true);
        // Labels use half the usual padding, which keeps the top row compact.
        float pad = padding / 2f;
        stageTable.add(new Label(AreaController.instance.strings.get("lbl.level"), AreaController.instance.skin)).pad(pad).top();
        // Width is fixed to the rendered width of "10", so the row does not shift as the level
        // number changes.
        stageTable.add(levelLabel = new Label("" + (game.stage + 1), AreaController.instance.skin)).pad(pad).top().width(Utils.textWidth(AreaController.instance.skin.getFont("default-font"), "10"));
        stageTable.add(new Label(AreaController.instance.strings.get("lbl.incidents"), AreaController.instance.skin)).pad(pad).top();
        // The starting text is replaced by the incident count on the first tick.
        stageTable.add(incidentsLabel = new Label("" + (game.stage + 1), AreaController.instance.skin)).pad(pad).top().width(Utils.textWidth(AreaController.instance.skin.getFont("default-font"), "999"));
        stageTable.add(new Label("", AreaController.instance.skin)).pad(pad).top().expandX();
        stageTable.add(new Label(AreaController.instance.strings.get("lbl.score"), AreaController.instance.skin)).pad(pad).top();
        stageTable.add(scoreLabel = new Label("", AreaController.instance.skin)).pad(pad).top().width(Utils.textWidth(AreaController.instance.skin.getFont("default-font"), "999999"));
        stageTable.add(new Label(AreaController.instance.strings.get("lbl.aircrafts"), AreaController.instance.skin)).pad(pad).top();
        // Width allows for "9999*" because tick appends an asterisk when the stats are not dirty.
        stageTable.add(aircraftsLabel = new Label("9999", AreaController.instance.skin)).pad(pad).top().width(Utils.textWidth(AreaController.instance.skin.getFont("default-font"), "9999*"));
        // The first row holds nine HUD cells. In TOP_RIGHT the fast button becomes a tenth cell,
        // and the next row puts a 9-column spacer before the add button so both buttons share the
        // last column.
        if (GameConfig.GAME_BUTTONS_PLACING[AreaController.instance.pSector] == GameConfig.GameButtonsPlacing.TOP_RIGHT) {
            stageTable.add(fastButton = createInGameButton("btnfast", UIAction.FAST, true)).pad(padding);
        }
        stageTable.row();
        if (GameConfig.GAME_BUTTONS_PLACING[AreaController.instance.pSector] == GameConfig.GameButtonsPlacing.TOP_RIGHT) {
            stageTable.add(new Label("", AreaController.instance.skin)).pad(pad).top().colspan(9).expandX();
            stageTable.add(createInGameButton("btnplus", UIAction.ADD, false)).pad(padding);
        } else if (GameConfig.GAME_BUTTONS_PLACING[AreaController.instance.pSector] == GameConfig.GameButtonsPlacing.TOP_LEFT) {
            stageTable.add(fastButton = createInGameButton("btnfast", UIAction.FAST, true)).pad(padding);
            stageTable.row();
            stageTable.add(createInGameButton("btnplus", UIAction.ADD, false)).pad(padding);
        } else {
            // For any other placement, a row that grows vertically pushes the buttons down. Each
            // button then follows an 8-column spacer, so it sits in column nine at the bottom
            // right.
            stageTable.add(new Label("", AreaController.instance.skin)).pad(pad).top().colspan(9).expandY();
            stageTable.row();
            stageTable.add(new Label("", AreaController.instance.skin)).pad(pad).top().colspan(8).expandX();
            stageTable.add(fastButton = createInGameButton("btnfast", UIAction.FAST, true)).pad(padding);
            stageTable.row();
            stageTable.add(new Label("", AreaController.instance.skin)).pad(pad).top().colspan(8).expandX();
            stageTable.add(createInGameButton("btnplus", UIAction.ADD, false)).pad(padding);
        }
        // The airplane texture is a strip of square frames, one per type, each as wide as the
        // texture is tall.
        Texture aptex = AreaController.instance.am.get(AreaController.T_AIRPLANES, Texture.class);
        apSprites = new Sprite[AirplaneType.values().length];
        for (int i = 0; i < AirplaneType.values().length; i++) {
            // Frame i starts at x = i * height. With a 64-pixel-high strip, type 2 is cut from x =
            // 128 to 192.
            Sprite apsp = new Sprite(aptex, i * aptex.getHeight(), 0, aptex.getHeight(), aptex.getHeight());
            // Centre origin so scaling and rotation act about the middle of the frame.
            apsp.setOrigin(apsp.getHeight() / 2f, apsp.getHeight() / 2f);
            apSprites[i] = apsp;
        }
        Texture ctex = AreaController.instance.am.get(AreaController.T_EXPLOSION, Texture.class);
        crashSprite = new Sprite(ctex);
        crashSprite.setOrigin(crashSprite.getWidth() / 2f, crashSprite.getHeight() / 2f);
        // Sector 0 with no stage passed yet (pLastStagePassed == -1) opens with the first tutorial
        // dialog. Every other start goes through the STARTING countdown.
        if (AreaController.instance.pSector == 0 && AreaController.instance.pLastStagePassed == -1) {
            setState(GameState.TUTORIAL);
            game.inTutorial = true;
            buildStateDialog();
        } else {
            setState(GameState.STARTING);
        }
    }

    @Override
    protected void tick(float deltaTime) {
        // Real time is added before the fast doubling below.
        gameTime += deltaTime;
        if (fast) {
            deltaTime *= 2f;
        }
        time += deltaTime;
        // HUD text is rebuilt every frame from the model's stats.
        levelLabel.setText("" + (game.stage + 1));
        incidentsLabel.setText("" + game.stats.totalIncidents());
        scoreLabel.setText("" + game.stats.getScore());
        aircraftsLabel.setText("" + game.stats.aircrafts + (game.stats.dirty() ? "" : "*"));
        switch (state) {
            case STARTING:
                // STARTING and RESUMING both hold for 2 simulated seconds and then start play.
                if (time - stateTime > 2) {
                    setState(GameState.PLAYING);
                }
                break;
            case RESUMING:
                if (time - stateTime > 2) {
                    setState(GameState.PLAYING);
                }
                break;
            case PLAYING:
                // Only PLAYING advances the model, so every other state freezes the game.
                game.tick(deltaTime);
                if (game.gameFailed) {
                    setState(GameState.END);
                    // gameTime must be written into the stats before the global stats merge them
                    // and they are stored.
                    game.stats.gameTime = (int) gameTime;
                    AreaController.instance.globalStats.update(game.stats);
                    AreaController.instance.storeStats();
                    AreaController.instance.lastGame(game.stats.getScore(), game.stats.getCleanScore());
                }
                // A finished stage is handled only after the player lets go of any airplane, so a
                // drag in progress is not cut off by a tutorial dialog.
                if (nextStage && active == null) {
                    nextStage = false;
                    // Progress is saved only in sector 0, and only when this stage is beyond the
                    // last one saved. Example: pLastStagePassed 1 and game.stage 3 saves 2 as
                    // passed.
                    if (AreaController.instance.pSector == 0 && AreaController.instance.pLastStagePassed < game.stage) {
                        AreaController.instance.saveGameProgress(game.stage - 1);
                        if (AreaController.instance.pSector == 0) {
                            // A tutorial starts only when the new stage's config defines tutorial
                            // steps.
                            if (GameConfig.progress[game.stage].tutorialSteps != null) {
                                setState(GameState.TUTORIAL);
                                game.inTutorial = true;
                                // Starts the new stage's step list from its first entry.
                                tutorialStep = 0;
                                buildStateDialog();
                            }
                        }
                    }
                }
                break;
        }
        // A held airplane is dropped once its state leaves flying, arriving, taken, departing or
        // delayed, so the rest of the code never steers it after that.
        if (active != null && active.state != AirplaneState.FLYING && active.state != AirplaneState.ARRIVING && active.state != AirplaneState.TAKEN && active.state != AirplaneState.DEPARTING && active.state != AirplaneState.DELAYED) {
            active = null;
        }
        // Tutorial advances requested by tutorialAirplaneEvent also wait until no airplane is
        // held.
        if (nextTutorial && active == null) {
            nextTutorial = false;
            nextTutorialStep();
        }
    }

    @Override
    protected void draw() {
        // tagFont is created in resize. Until that has run there is nothing to draw labels with,
        // so the frame is skipped.
        if (tagFont == null) {
            return;
        }
        DrawSector.draw(game.sector, tagFont);
        // Airplanes are hidden during STARTING, PAUSED, SETTINGS, CONFIRM and SHOW_STATS. The held
        // airplane is skipped in the loop and drawn last so it appears on top.
        if (state == GameState.PLAYING || state == GameState.RESUMING || state == GameState.END || state == GameState.TUTORIAL) {
            for (Airplane ap : game.airplanes) {
                if (ap == active) {
                    continue;
                }
                DrawAirplane.draw(this, ap, false, tagFont);
            }
            if (active != null) {
                DrawAirplane.draw(this, active, true, tagFont);
            }
        }
        // Title font is set to opaque yellow before each overlay message.
        AreaController.instance.skin.getFont("title").setColor(1, 1, 0, 1);
        switch (state) {
            case STARTING:
            case RESUMING:
                // The message is placed at 35% of the screen width and half its height, in the
                // sprite renderer that getSpriteRenderer(true) returns.
                AreaController.instance.skin.getFont("title").draw(AreaController.instance.getSpriteRenderer(true), AreaController.instance.strings.get("game.prepare"), Gdx.graphics.getWidth() * 0.35f, Gdx.graphics.getHeight() * 0.5f);
                break;
            case END:
                AreaController.instance.skin.getFont("title").draw(AreaController.instance.getSpriteRenderer(true), AreaController.instance.strings.get("game.failed"), Gdx.graphics.getWidth() * 0.35f, Gdx.graphics.getHeight() * 0.5f);
                break;
        }
    }

    /**
     * Records the change time and switches state. The held airplane is kept only when leaving
     * RESUMING or entering PLAYING. This lets a touch during the countdown keep its airplane as
     * play starts.
     */
    public void setState(GameState gameState) {
        Gdx.app.debug(LOG_TAG, "setState(" + gameState + ")/" + state);
        if (state != GameState.RESUMING && gameState != GameState.PLAYING) {
            active = null;
        }
        stateTime = time;
        state = gameState;
        // When play starts with an airplane held, delayed airplanes keep waiting; touchUp launches
        // the held one if it is departing or delayed.
        if (gameState == GameState.PLAYING && active == null) {
            // release all delayed aircraft once play continues
            for (Airplane ap : game.airplanes) {
                if (ap.state == AirplaneState.DELAYED) {
                    ap.flyNow();
                }
            }
        }
    }

    /**
     * State must be set before buildStateDialog, which picks the window by the current state.
     */
    private void pauseGame() {
        setState(GameState.PAUSED);
        buildStateDialog();
    }

    /**
     * Resuming goes through RESUMING, so the player gets the 2-second prepare message before the
     * model runs again.
     */
    private void resumeGame() {
        dismissDialog();
        setState(GameState.RESUMING);
    }

    /**
     * Returns the interactive airplane closest to (x, y) within the tap radius, or null. Squared
     * distances are compared, so no square root is needed. Example: radius 10 gives a limit of
     * 100, and an airplane 3,4 away (25) qualifies.
     */
    private Airplane findNearestAirplane(float x, float y) {
        Airplane res = null;
        float dist = Float.MAX_VALUE;
        for (int i = 0; i < game.airplanes.size(); i++) {
            Airplane ap = game.airplanes.get(i);
            if (ap.state.isInteractive()) {
                float apd = ap.pos.dst2(x, y);
                if (apd < UIConfig.AIRPLANE_TAP_RADIUS * UIConfig.AIRPLANE_TAP_RADIUS) {
                    if (res == null || apd < dist) {
                        res = ap;
                        dist = apd;
                    }
                }
            }
        }
        return res;
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        if (tagFont != null) {
            tagFont.dispose();
        }
        // The old font is disposed before it is replaced. The new font's size is height / 30 in
        // integer division, so 720 pixels gives 24.
        tagFont = Utils.createFont("consola.ttf", height / 30);
        DrawWorldObject.setupDraw(width, height);
        for (int i = 0; i < AirplaneType.values().length; i++) {
            // Each airplane is scaled to 3% of the screen width. Example: a 64-pixel frame on a
            // 1280-wide screen gets scale 0.6, or 38.4 pixels.
            apSprites[i].setScale(width / apSprites[i].getWidth() * 0.03f);
        }
        // The explosion is scaled to 5% of the screen width in the same way.
        crashSprite.setScale(width / crashSprite.getWidth() * 0.05f);
    }

    @Override
    public void pause() {
        // Only running or counting-down states switch to the pause dialog. States already showing
        // a dialog, or the end states, stay as they are.
        switch (state) {
            case STARTING:
            case RESUMING:
            case PLAYING:
                pauseGame();
                break;
        }
    }

    @Override
    public void dispose() {
        if (tagFont != null) {
            tagFont.dispose();
        }
        instance = null;
        super.dispose();
    }

    @Override
    protected void event(ChangeListener.ChangeEvent event, Actor actor) {
        Gdx.app.debug(LOG_TAG, "event " + event + ", " + actor);
        // Each widget's name must be a UIAction constant name. Enum valueOf throws on an unknown
        // name.
        UIAction action = UIAction.valueOf(actor.getName());
        switch (action) {
            case RESUME:
                resumeGame();
                break;
            case SETTINGS:
                // State is set first because buildStateDialog reads it. The old dialog is then
                // removed before the settings window opens.
                setState(GameState.SETTINGS);
                dismissDialog();
                buildStateDialog();
                break;
            case QUIT:
                setState(GameState.CONFIRM);
                dismissDialog();
                buildStateDialog();
                break;
            case SHOW_DESTINATIONS:
                // The selected index is used as a PShowDestMode ordinal, so the option order built
                // in buildStateDialog must match the enum order.
                AreaController.instance.pShowDestMode = AreaController.PShowDestMode.values()[selboxSetShowDest.getSelectedIndex()];
                AreaController.instance.saveSettings();
                break;
            case SHOW_FIX_LABELS:
                AreaController.instance.pShowFixesLabel = chbShowFixesLabel.isChecked();
                AreaController.instance.saveSettings();
                break;
            case VIBRATION:
                AreaController.instance.pVibration = chbVibration.isChecked();
                AreaController.instance.saveSettings();
                // Vibrating here lets the player feel the new setting.
                AreaController.instance.vibrate(250);
                break;
            case SOUND:
                AreaController.instance.pSound = chbSound.isChecked();
                AreaController.instance.saveSettings();
                // A sample sound is played right after the sound setting changes.
                AreaController.instance.playSound(AreaController.S_NEWAIRPLANE);
                break;
            case FAST:
                // fast follows the toggle state of the fast button.
                fast = fastButton.isChecked();
                break;
            case ADD:
                // Only sets a request flag on the model, which acts on it.
                game.extraAirplane = true;
                break;
            case NEXT:
                // Only TEXT steps have a dialog to remove before the next step is chosen.
                if (GameConfig.progress[game.stage].tutorialSteps[tutorialStep].type == TutorialStepType.TEXT) {
                    dismissDialog();
                }
                nextTutorialStep();
                break;
            case YES:
                AreaController.instance.showScreen(AppState.SELECT_SECTOR);
                // An interstitial ad is requested in sector 0 and in any sector not in
                // purchasedSectors.
                if (AreaController.instance.pSector == 0 || !AreaController.instance.purchasedSectors.contains(GameConfig.SECTORS[AreaController.instance.pSector])) {
                    AreaController.instance.actionResolver.showOrLoadInterstitalAd();
                }
                break;
            case NO:
                // Declining to quit goes back to the pause dialog.
                dismissDialog();
                pauseGame();
                break;
        }
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Screen pixels are unprojected through the camera and then mapped to world coordinates,
        // the same system used by findNearestAirplane and dragPath.
        Vector3 wc = camera.unproject(new Vector3(screenX, screenY, 0));
        float x = DrawWorldObject.worldX(wc.x);
        float y = DrawWorldObject.worldY(wc.y);
        switch (state) {
            case RESUMING:
            case PLAYING:
                // A new airplane is picked only when none is held. Departing airplanes are delayed
                // while held. Arriving ones become TAKEN, and flying or taken ones have their path
                // cleared for a new drag. Any other state releases the pick.
                if (active == null) {
                    active = findNearestAirplane(x, y);
                    if (active != null) {
                        switch (active.state) {
                            case DEPARTING:
                                active.delay();
                                break;
                            case DELAYED:
                                break;
                            case TAKEN:
                            case ARRIVING:
                            case FLYING:
                                if (active.state == AirplaneState.ARRIVING) {
                                    active.setState(AirplaneState.TAKEN);
                                }
                                active.resetPath();
                                break;
                            default:
                                active = null;
                                break;
                        }
                    }
                }
                // A touch during the RESUMING countdown ends it at once.
                if (state == GameState.RESUMING) {
                    setState(GameState.PLAYING);
                }
                return true;
            case END:
                // Touches in the first half second after the crash are ignored, so a tap already
                // in progress does not skip the message.
                if (time - stateTime > 0.5f) {
                    setState(GameState.SHOW_STATS);
                    buildStateDialog();
                    return true;
                }
                break;
            // Any touch that reaches this handler while paused resumes play.
            case PAUSED:
                resumeGame();
                break;
            case CONFIRM:
            // A touch reaching this handler closes the settings or quit dialog and returns to the
            // pause dialog.
            case SETTINGS:
                dismissDialog();
                pauseGame();
                break;
            case SHOW_STATS:
                // The stats window must stay up for 1 second before a touch leaves it. Looping
                // alert and explosion sounds are stopped before the sector selection screen opens.
                if (time - stateTime > 1) {
                    AreaController.instance.stopSound(AreaController.S_ALERT);
                    AreaController.instance.stopSound(AreaController.S_EXPLOSION);
                    AreaController.instance.showScreen(AppState.SELECT_SECTOR);
                    if (AreaController.instance.pSector == 0 || !AreaController.instance.purchasedSectors.contains(GameConfig.SECTORS[AreaController.instance.pSector])) {
                        AreaController.instance.actionResolver.showOrLoadInterstitalAd();
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        Vector3 wc = camera.unproject(new Vector3(screenX, screenY, 0));
        float x = DrawWorldObject.worldX(wc.x);
        float y = DrawWorldObject.worldY(wc.y);
        switch (state) {
            case RESUMING:
            case PLAYING:
                // When dragPath returns true the airplane is released, so further drag events do
                // not extend its path.
                if (active != null && active.dragPath(x, y)) {
                    active = null;
                }
                return true;
        }
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        switch (state) {
            case RESUMING:
            case PLAYING:
                // Releasing a departing or delayed airplane launches it. Any release clears the
                // held airplane.
                if (active != null && (active.state == AirplaneState.DEPARTING || active.state == AirplaneState.DELAYED)) {
                    active.flyNow();
                }
                active = null;
                return true;
        }
        return true;
    }

    @Override
    public boolean keyDown(int keycode) {
        Gdx.app.debug(LOG_TAG, "keyDown(" + keycode + ")");
        // SETTINGS and CONFIRM remove their dialog and then fall through to the back-key check
        // below.
        switch (state) {
            case SETTINGS:
            case CONFIRM:
                dismissDialog();
            case STARTING:
            case RESUMING:
            case PLAYING:
                if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
                    pauseGame();
                    return true;
                }
                break;
            case END:
                // Keys need 1 second after the crash, where touches need only 0.5.
                if (time - stateTime > 1) {
                    setState(GameState.SHOW_STATS);
                    buildStateDialog();
                    return true;
                }
                break;
            case PAUSED:
                if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
                    resumeGame();
                    return true;
                }
                break;
            case SHOW_STATS:
                if (time - stateTime > 1) {
                    AreaController.instance.stopSound(AreaController.S_ALERT);
                    AreaController.instance.stopSound(AreaController.S_EXPLOSION);
                    AreaController.instance.showScreen(AppState.SELECT_SECTOR);
                    if (AreaController.instance.pSector == 0 || !AreaController.instance.purchasedSectors.contains(GameConfig.SECTORS[AreaController.instance.pSector])) {
                        AreaController.instance.actionResolver.showOrLoadInterstitalAd();
                    }
                    return true;
                }
                break;
            case TUTORIAL:
                // Any key advances the tutorial. A TEXT step's dialog is closed first.
                if (GameConfig.progress[game.stage].tutorialSteps[tutorialStep].type == TutorialStepType.TEXT) {
                    dismissDialog();
                }
                nextTutorialStep();
                break;
        }
        return false;
    }

    /**
     * Builds and shows the window for the current state. States without a case here show nothing.
     */
    private void buildStateDialog() {
        switch (state) {
            case PAUSED:
                Window wPaused = new Window(AreaController.instance.strings.get("game.paused"), AreaController.instance.skin);
                wPaused.add(createButton(AreaController.instance.strings.get("btn.resume"), UIAction.RESUME, false)).pad(padding);
                wPaused.row();
                wPaused.add(createButton(AreaController.instance.strings.get("btn.settings"), UIAction.SETTINGS, false)).pad(padding);
                wPaused.row();
                wPaused.add(createButton(AreaController.instance.strings.get("btn.quit"), UIAction.QUIT, false)).pad(padding);
                wPaused.pack();
                showDialog(wPaused);
                break;
            case SETTINGS:
                Window wSettings = new Window(AreaController.instance.strings.get("title.settings"), AreaController.instance.skin);
                wSettings.add(new Label(AreaController.instance.strings.get("btn.sound-effects"), AreaController.instance.skin)).pad(padding).left();
                wSettings.add(chbSound = createCheckBox(AreaController.instance.pSound, UIAction.SOUND)).pad(padding);
                wSettings.row();
                wSettings.add(new Label(AreaController.instance.strings.get("btn.vibration"), AreaController.instance.skin)).pad(padding).left();
                wSettings.add(chbVibration = createCheckBox(AreaController.instance.pVibration, UIAction.VIBRATION)).pad(padding);
                wSettings.row();
                wSettings.add(new Label(AreaController.instance.strings.get("btn.show-dest"), AreaController.instance.skin)).pad(padding).left();
                // Options are listed in ICAO, IATA, name order, and the SHOW_DESTINATIONS handler
                // turns the chosen index into a PShowDestMode ordinal.
                wSettings.add(selboxSetShowDest = createSelectBox(new String[]{AreaController.instance.strings.get("settings.show-dest-icao"), AreaController.instance.strings.get("settings.show-dest-iata"), AreaController.instance.strings.get("settings.show-dest-name")}, AreaController.instance.pShowDestMode.ordinal(), UIAction.SHOW_DESTINATIONS)).pad(padding);
                wSettings.row();
                wSettings.add(new Label(AreaController.instance.strings.get("btn.show-fix-labels"), AreaController.instance.skin)).pad(padding).left();
                wSettings.add(chbShowFixesLabel = createCheckBox(AreaController.instance.pShowFixesLabel, UIAction.SHOW_FIX_LABELS)).pad(padding);
                wSettings.pack();
                showDialog(wSettings);
                break;
            case CONFIRM:
                Window wConfirm = new Window(AreaController.instance.strings.get("title.quit"), AreaController.instance.skin);
                wConfirm.add(new Label(AreaController.instance.strings.get("text.quit"), AreaController.instance.skin)).left().colspan(2);
                wConfirm.row();
                wConfirm.add(createButton(AreaController.instance.strings.get("btn.no"), UIAction.NO, false)).pad(padding);
                wConfirm.add(createButton(AreaController.instance.strings.get("btn.yes"), UIAction.YES, false)).pad(padding);
                wConfirm.row();
                wConfirm.pack();
                showDialog(wConfirm);
                break;
            case SHOW_STATS:
                Window wStats = new Window(AreaController.instance.strings.get("title.stats"), AreaController.instance.skin);
                wStats.add(new Label(AreaController.instance.strings.get("stats.group-main"), AreaController.instance.skin)).pad(padding, padding, 0, padding).left();
                wStats.row();
                wStats.add(new Label(AreaController.instance.strings.get("stats.main-last"), AreaController.instance.skin)).pad(padding, padding, 0, padding).left();
                // Game time is shown as minutes:seconds, so 125 seconds prints as "2:05". The
                // level is shown from 1.
                Label labelMainLast = new Label(String.format(Locale.getDefault(), "%d\n%d\n%d\n%d\n%d:%02d", game.stats.getScore(), game.stats.aircrafts, game.stats.cleanAircrafts, game.stats.getLevel() + 1,
                        game.stats.gameTime / 60, game.stats.gameTime % 60), AreaController.instance.skin);
                wStats.add(labelMainLast).pad(padding, 0, 0, padding).right();
                labelMainLast.setAlignment(Align.right);
                wStats.row();
                wStats.add(new Label(AreaController.instance.strings.get("stats.group-incidents"), AreaController.instance.skin)).pad(padding, padding, 0, padding).left();
                wStats.row();
                wStats.add(new Label(AreaController.instance.strings.get("stats.incidents"), AreaController.instance.skin)).pad(padding, padding, 0, padding).left();
                // Total incidents come first, followed by the four counts by kind, one per line to
                // match the label text.
                Label labelIncidentsList = new Label(String.format(Locale.getDefault(), "%d\n%d\n%d\n%d\n%d", game.stats.totalIncidents(), game.stats.collisionAlerts, game.stats.borderCrossed, game.stats.restrictedAreas, game.stats.minimumFuel), AreaController.instance.skin);
                wStats.add(labelIncidentsList).pad(padding, 0, 0, padding).right();
                labelIncidentsList.setAlignment(Align.right);
                wStats.row();
                wStats.pack();
                showDialog(wStats);
                break;
            case TUTORIAL:
                Window wTutorial = new Window(AreaController.instance.strings.get("title.tutorial"), AreaController.instance.skin);
                Label t = new Label(AreaController.instance.strings.get(GameConfig.progress[game.stage].tutorialSteps[tutorialStep].textRef), AreaController.instance.skin);
                t.setAlignment(Align.topLeft);
                t.setWrap(true);
                ScrollPane sp = new ScrollPane(t, AreaController.instance.skin);
                sp.setFadeScrollBars(false);
                // Wrapped tutorial text scrolls inside a fixed area of 75% of the stage width and
                // 50% of its height. Scroll bars stay visible so long text is clearly scrollable.
                wTutorial.add(sp).pad(padding).width(stage.getWidth() * 0.75f).height(stage.getHeight() * 0.5f);
                wTutorial.row();
                wTutorial.add(createButton(AreaController.instance.strings.get("btn.next"), UIAction.NEXT, false)).pad(padding).right();
                wTutorial.pack();
                showDialog(wTutorial);
                break;
        }
    }

    /**
     * Moves to the next step before reading it, so the step already shown is not repeated. TEXT
     * opens a dialog, WAIT returns to play until an airplane event, and FLIGHT spawns the tutorial
     * flight and returns to play. Past the last step, tutorial mode ends and play resumes through
     * the countdown.
     */
    private void nextTutorialStep() {
        tutorialStep++;
        Gdx.app.debug(LOG_TAG, "nextTutorialStep() / " + game.stage + ", " + tutorialStep);
        if (tutorialStep < GameConfig.progress[game.stage].tutorialSteps.length) {
            Gdx.app.debug(LOG_TAG, "nextTutorialStep() step " + GameConfig.progress[game.stage].tutorialSteps[tutorialStep]);
            switch (GameConfig.progress[game.stage].tutorialSteps[tutorialStep].type) {
                case TEXT:
                    if (state != GameState.TUTORIAL) {
                        setState(GameState.TUTORIAL);
                    }
                    buildStateDialog();
                    break;
                case WAIT:
                    if (state != GameState.PLAYING) {
                        setState(GameState.RESUMING);
                    }
                    break;
                case FLIGHT:
                    game.createTutorialAirplane(GameConfig.progress[game.stage].tutorialSteps[tutorialStep].flightId);
                    game.inTutorial = true;
                    if (state != GameState.PLAYING) {
                        setState(GameState.RESUMING);
                    }
                    break;
            }
        } else {
            game.inTutorial = false;
            setState(GameState.RESUMING);
        }
    }

    /**
     * Sets a flag only; tick moves the tutorial on once no airplane is held. A FLIGHT step
     * finishes when its flight reports DEPARTURE. A WAIT step finishes when the flight reports
     * DESTINATION. Events for other ids or actions are ignored.
     */
    public void tutorialAirplaneEvent(int id, WaitAction waitAction) {
        Gdx.app.debug(LOG_TAG, "tutorialAirplaneEvent(" + id + ", " + waitAction + ")");
        switch (GameConfig.progress[game.stage].tutorialSteps[tutorialStep].type) {
            case FLIGHT:
                if (GameConfig.progress[game.stage].tutorialSteps[tutorialStep].flightId == id && waitAction == WaitAction.DEPARTURE) {
                    nextTutorial = true;
                }
                break;
            case WAIT:
                if (GameConfig.progress[game.stage].tutorialSteps[tutorialStep].flightId == id && waitAction == WaitAction.DESTINATION) {
                    nextTutorial = true;
                }
                break;
            default:
                break;
        }
    }

    /**
     * The flag is handled in tick while PLAYING, once no airplane is held.
     */
    public void stageCompletedEvent() {
        nextStage = true;
    }

}
