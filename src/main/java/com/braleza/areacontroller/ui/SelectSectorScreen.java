/*
 * Shows one sector at a time and lets the player cycle through GameConfig.SECTORS, read its info,
 * open its leaderboard and start play. For a locked sector it offers a purchase or a session
 * unlocked by a rewarded ad. The selected index lives in AreaController.instance.pSector, and each
 * change goes through updateViews to refresh the title, the image and the locked look. A MenuState
 * field records which dialog or pending operation is active. Widget events, keys, touches and the
 * purchaseResult and rewardedAdFinished callbacks read and move it, and tick turns a granted
 * reward into the switch to the playing screen.
 */
package com.braleza.areacontroller.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.braleza.areacontroller.AppState;
import com.braleza.areacontroller.AreaController;
import com.braleza.areacontroller.model.GameConfig;
import com.braleza.areacontroller.model.MenuState;
import com.braleza.areacontroller.model.SectorToBuy;

import java.util.Locale;

public class SelectSectorScreen extends BaseScreen {
    private final static String LOG_TAG = "SelectSectorScreen";

    /**
     * Which dialog or pending operation is active; back keys, touches and callbacks branch on it,
     * and init leaves it at MAIN.
     */
    private MenuState state;
    private Label sctName;
    /**
     * Current sector picture, rebuilt from the asset manager on each sector change.
     */
    private Drawable sctImage;
    private MaskedImageButton sctImageView;
    private TextButton btnLeaderboard;
    private TextButton btnBuy;
    private TextButton btnPlayWithAd;

    @Override
    public void init() {
        // Purchased sectors are fetched once and cached on the controller; later visits reuse the
        // cached set, which purchaseResult extends in place.
        if (AreaController.instance.purchasedSectors == null)
            AreaController.instance.purchasedSectors = AreaController.instance.actionResolver.getPurchasedSectors();

        setBg(AreaController.T_MENUBG, 0, false);

        Table t0 = new Table(AreaController.instance.skin);
        t0.setBackground(AreaController.instance.skin.getDrawable("titlebg"));
        // The title combines the generic heading with the sector's localized name; sctName is kept
        // so updateViews can rewrite it on each sector change.
        t0.add(sctName = createScreenTitle(AreaController.instance.strings.get("title.select-sector") + " " + AreaController.instance.strings.get("sector." + GameConfig.SECTORS[AreaController.instance.pSector] + ".name"))).expandX().fillX().center().fillY();

        stageTable.add(t0).colspan(2).expandX().fillX();
        stageTable.row();

        // The sector texture must already be loaded, since AssetManager.get returns only loaded
        // assets.
        sctImage = new TextureRegionDrawable(new TextureRegion(AreaController.instance.am.get(GameConfig.SECTOR_TEXTURES[AreaController.instance.pSector], Texture.class)));
        sctImageView = createImageButton(sctImage);
        // Touch is off, so the picture only displays; its disabled flag serves as the locked look.
        sctImageView.setTouchable(Touchable.disabled);

        stageTable.add(sctImageView).pad(bigPadding).width(640).height(360);

        Table tLevels = new Table(AreaController.instance.skin);

        TextButton btn = createButton("<", UIAction.PREVIOUS, false);
        tLevels.add(btn).pad(bigPadding).center().width(200);
        // An empty cell that expands horizontally pushes the two arrow buttons to opposite edges.
        tLevels.add((Actor) null).expandX();
        tLevels.add(btn = createButton(">", UIAction.NEXT, false)).pad(bigPadding).center().width(200);

        tLevels.row();
        tLevels.add(btn = createButton(AreaController.instance.strings.get("btn.info"), UIAction.INFO, false)).pad(bigPadding).colspan(3).center().fillX();

        tLevels.row();
        // The leaderboard button starts disabled unless getSignedInGPGS reports a sign-in;
        // loggedInGPGS enables it later.
        tLevels.add(btnLeaderboard = createButton(AreaController.instance.strings.get("btn.leaderboard"), UIAction.LEADERBOARD, !AreaController.instance.actionResolver.getSignedInGPGS())).pad(bigPadding).colspan(3).center().fillX();
        tLevels.row();

        stageTable.add(tLevels).expand().fill();
        stageTable.row();

        Table t = new Table(AreaController.instance.skin);
        btn = createButton(AreaController.instance.strings.get("btn.back"), UIAction.BACK, false);
        t.add(btn).pad(bigPadding).left();
        t.add((Actor) null).expandX();

        btn = createButton(AreaController.instance.strings.get("btn.play"), UIAction.PLAY, false);
        t.add(btn).pad(bigPadding).right();
        stageTable.add(t).colspan(3).expandX().fillX();

        // Applies the title, image and locked look for the starting sector.
        updateViews();

        state = MenuState.MAIN;
    }

    @Override
    protected void tick(float delta) {
        // The switch happens on the frame after rewardedAdFinished sets REWARDED; the sector was
        // already saved when the ad was requested.
        if (state == MenuState.REWARDED)
            AreaController.instance.showScreen(AppState.PLAYING);
    }

    @Override
    protected void event(ChangeListener.ChangeEvent event, Actor actor) {
        Gdx.app.debug(LOG_TAG, "event " + event + ", " + actor);
        Window w;
        Label l;
        // Dispatch is by actor name, so every widget wired to this listener needs a name equal to
        // a UIAction constant, since valueOf throws for any other string.
        switch (UIAction.valueOf(actor.getName())) {
            default:
                break;

            case PLAY:
                playButton();
                break;

            case BACK:
                AreaController.instance.saveSelectedSector();
                AreaController.instance.showScreen(AppState.MAIN_MENU);
                break;

            case NEXT:
                // Wraps around: with four sectors, index 3 steps to 4, which is reset to 0.
                AreaController.instance.pSector++;
                if (AreaController.instance.pSector >= GameConfig.SECTORS.length)
                    AreaController.instance.pSector = 0;
                updateViews();
                break;

            case PREVIOUS:
                // From index 0 the decrement gives -1, which wraps to the last index.
                AreaController.instance.pSector--;
                if (AreaController.instance.pSector < 0)
                    AreaController.instance.pSector = GameConfig.SECTORS.length - 1;
                updateViews();
                break;

            case INFO:
                w = new Window(AreaController.instance.strings.get("title.sector-info"), AreaController.instance.skin);
                l = new Label(AreaController.instance.strings.get("sector." + GameConfig.SECTORS[AreaController.instance.pSector] + ".info"), AreaController.instance.skin);
                l.setWrap(true);
                ScrollPane sp = new ScrollPane(l, AreaController.instance.skin);
                sp.setFadeScrollBars(false);
                // The wrapped label sits in a ScrollPane 75% of the stage width, so long info text
                // scrolls instead of widening the window.
                w.add(sp).pad(padding).width(stage.getWidth() * 0.75f);
                w.pack();
                showDialog(w);
                state = MenuState.INFO;
                break;

            case LEADERBOARD:
                // A false result from showLeaderboardGPGS gets a vibrate(250) call as the only
                // feedback.
                if (!AreaController.instance.actionResolver.showLeaderboardGPGS(AreaController.instance.pSector))
                    AreaController.instance.vibrate(250);
                break;

            case BUY:
                // A true result means the purchase flow has started; the outcome arrives later
                // through purchaseResult.
                boolean purchaseAction = AreaController.instance.actionResolver.purchase(GameConfig.SECTORS[AreaController.instance.pSector]);

                if (purchaseAction) {
                    // Both dialog buttons are disabled so a second purchase or an ad cannot start
                    // while BUYING.
                    btnBuy.setDisabled(true);
                    btnPlayWithAd.setDisabled(true);
                    state = MenuState.BUYING;
                } else {
                    // The buy dialog is replaced by a failure message; in BUY_STATUS the next back
                    // key or touch closes it.
                    dismissDialog();
                    w = new Window(AreaController.instance.strings.get("title.purchase-result"), AreaController.instance.skin);
                    l = new Label(AreaController.instance.strings.get("purchase.fail"), AreaController.instance.skin);
                    l.setWrap(true);
                    w.add(l).pad(padding).width(stage.getWidth() * 0.75f);
                    w.pack();
                    showDialog(w);
                    state = MenuState.BUY_STATUS;
                }
                break;

            case PLAY_WITH_AD:
                // The sector is saved first, since a granted reward leads through REWARDED
                // straight to the playing screen.
                AreaController.instance.saveSelectedSector();
                dismissDialog();
                w = new Window(AreaController.instance.strings.get("title.loading"), AreaController.instance.skin);
                w.add(new Label(AreaController.instance.strings.get("text.please-wait"), AreaController.instance.skin)).pad(padding).width(stage.getWidth() * 0.75f);
                w.pack();
                showDialog(w);
                // State is set before the ad request, so a result delivered during
                // loadAndShowRewardedAd already passes rewardedAdFinished's REWARD_AD check.
                state = MenuState.REWARD_AD;
                AreaController.instance.actionResolver.loadAndShowRewardedAd();
                break;
        }
    }

    @Override
    public boolean keyDown(int keycode) {
        switch (keycode) {

            case Input.Keys.BACK:
            case Input.Keys.ESCAPE:
                // Back behaviour depends on the open dialog; BUYING and REWARDED fall to default,
                // leave the key unconsumed and return false.
                switch (state) {
                    default:
                        break;

                    case MAIN:
                        AreaController.instance.saveSelectedSector();
                        AreaController.instance.showScreen(AppState.MAIN_MENU);
                        return true;

                    case BUY:
                    case INFO:
                        dismissDialog();
                        state = MenuState.MAIN;
                        return true;

                    case BUY_STATUS:
                        dismissDialog();
                        state = MenuState.MAIN;

                        // Closing the result of a successful purchase goes straight to play; after
                        // a failure the player stays on this screen.
                        if (AreaController.instance.purchasedSectors != null && AreaController.instance.purchasedSectors.contains(GameConfig.SECTORS[AreaController.instance.pSector])) {
                            AreaController.instance.saveSelectedSector();
                            AreaController.instance.showScreen(AppState.PLAYING);
                        }
                        return true;

                    case REWARD_AD:
                        // Cancelling and returning to MAIN makes a later rewardedAdFinished
                        // ignored; unlike the other cases this one breaks, so keyDown returns
                        // false.
                        AreaController.instance.actionResolver.cancelRewardedAd();
                        dismissDialog();
                        state = MenuState.MAIN;
                        break;
                }
                break;

            case Input.Keys.DPAD_LEFT:
            case Input.Keys.PAGE_UP:
                // Arrow and page keys change sector only while no dialog is open, wrapping exactly
                // as NEXT and PREVIOUS do.
                switch (state) {
                    default:
                        break;

                    case MAIN:
                        AreaController.instance.pSector--;
                        if (AreaController.instance.pSector < 0)
                            AreaController.instance.pSector = GameConfig.SECTORS.length - 1;
                        updateViews();
                        break;
                }
                break;

            case Input.Keys.DPAD_RIGHT:
            case Input.Keys.PAGE_DOWN:
                switch (state) {
                    default:
                        break;

                    case MAIN:
                        AreaController.instance.pSector++;
                        if (AreaController.instance.pSector >= GameConfig.SECTORS.length)
                            AreaController.instance.pSector = 0;
                        updateViews();
                        break;
                }
                break;

            case Input.Keys.ENTER:
                switch (state) {
                    default:
                        break;

                    case MAIN:
                        // ENTER starts play only for sector 0 or a purchased sector; a sector
                        // unlocked by achievement, or a locked one, gets neither play nor the buy
                        // dialog from this key.
                        if (AreaController.instance.pSector == 0 || (AreaController.instance.purchasedSectors != null && AreaController.instance.purchasedSectors.contains(GameConfig.SECTORS[AreaController.instance.pSector]))) {
                            playButton();
                        }
                        break;
                }
                break;
        }
        return false;
    }

    @Override
    public synchronized boolean touchDown(int screenX, int screenY, int pointer, int button) {
        Gdx.app.debug(LOG_TAG, "touchDown(" + screenX + ", " + screenY + ", " + pointer + ", " + button + ")");
        // The unprojected point is only logged.
        Vector3 point = camera.unproject(new Vector3(screenX, screenY, 0));
        Gdx.app.debug(LOG_TAG, "touchDown: x = " + point.x + ", y = " + point.y + "; window = " + window);
        // A touch anywhere closes the info, buy or result dialog and is consumed; in other states
        // it returns false, marking the touch as unhandled.
        switch (state) {
            case INFO:
            case BUY:
                dismissDialog();
                state = MenuState.MAIN;
                return true;

            case BUY_STATUS:
                dismissDialog();
                state = MenuState.MAIN;

                if (AreaController.instance.purchasedSectors != null && AreaController.instance.purchasedSectors.contains(GameConfig.SECTORS[AreaController.instance.pSector])) {
                    AreaController.instance.saveSelectedSector();
                    AreaController.instance.showScreen(AppState.PLAYING);
                }
                return true;

            default:
                return false;
        }
    }

    private void playButton() {
        // A sector is playable when it is index 0, is in the purchased set, or its
        // SECTORS_MASTER_REQUIREMENT achievement has been earned; updateViews uses the same three
        // tests.
        if (AreaController.instance.pSector == 0 || (AreaController.instance.purchasedSectors != null && AreaController.instance.purchasedSectors.contains(GameConfig.SECTORS[AreaController.instance.pSector])) || AreaController.instance.achievements.contains(GameConfig.SECTORS_MASTER_REQUIREMENT[AreaController.instance.pSector])) {
            AreaController.instance.saveSelectedSector();
            AreaController.instance.showScreen(AppState.PLAYING);
        } else {
            // Price comes from the sectorsForPurchase map when loaded; without an entry the button
            // shows "?" and is disabled.
            SectorToBuy sb = (AreaController.instance.sectorsForPurchase != null) ? AreaController.instance.sectorsForPurchase.get(GameConfig.SECTORS[AreaController.instance.pSector]) : null;

            Window w = new Window(AreaController.instance.strings.get("title.buy"), AreaController.instance.skin);
            w.add(new Label(AreaController.instance.strings.get("lbl.sector-name"), AreaController.instance.skin)).pad(padding).left();
            w.add(new Label(AreaController.instance.strings.get("sector." + GameConfig.SECTORS[AreaController.instance.pSector] + ".name"), AreaController.instance.skin)).pad(padding).left();
            w.row();

            Label locked = new Label(AreaController.instance.strings.get("text.locked-sector"), AreaController.instance.skin);
            locked.setWrap(true);
            w.add(locked).pad(padding).colspan(2).left().width(stage.getWidth() * 0.67f);

            w.row();
            // The btn.buy-sector string is a format template filled with the price.
            w.add(btnBuy = createButton(String.format(Locale.getDefault(), AreaController.instance.strings.get("btn.buy-sector"), (sb != null) ? sb.price : "?"), UIAction.BUY, false)).pad(bigPadding).colspan(2).center();
            if (sb == null)
                btnBuy.setDisabled(true);
            w.row();
            w.add(btnPlayWithAd = createButton(AreaController.instance.strings.get("btn.play-ad"), UIAction.PLAY_WITH_AD, false)).pad(bigPadding).colspan(2).center();
            w.pack();
            showDialog(w);
            // In BUY a back key or touch closes the dialog, while its BUY and PLAY_WITH_AD buttons
            // route back through event.
            state = MenuState.BUY;
        }
    }

    private void updateViews() {
        // Title, image and locked look are refreshed together after init, each sector change and a
        // successful purchase.
        sctName.setText(AreaController.instance.strings.get("title.select-sector") + " " + AreaController.instance.strings.get("sector." + GameConfig.SECTORS[AreaController.instance.pSector] + ".name"));
        sctImage = new TextureRegionDrawable(new TextureRegion(AreaController.instance.am.get(GameConfig.SECTOR_TEXTURES[AreaController.instance.pSector], Texture.class)));
        sctImageView.setImage(sctImage);

        // Same unlock tests as playButton; any sector failing all three is drawn with the
        // disabled, locked look.
        if (AreaController.instance.pSector == 0)
            sctImageView.setDisabled(false);
        else if (AreaController.instance.purchasedSectors != null && AreaController.instance.purchasedSectors.contains(GameConfig.SECTORS[AreaController.instance.pSector]))
            sctImageView.setDisabled(false);
        else if (AreaController.instance.achievements.contains(GameConfig.SECTORS_MASTER_REQUIREMENT[AreaController.instance.pSector]))
            sctImageView.setDisabled(false);
        else
            sctImageView.setDisabled(true);
    }

    public void loggedInGPGS() {
        // btnLeaderboard is null until init has run, so the call does nothing before then.
        if (btnLeaderboard != null)
            btnLeaderboard.setDisabled(false);
    }

    public void purchaseResult(boolean status) {
        Gdx.app.debug(LOG_TAG, "purchaseResult: " + status);
        dismissDialog();
        Window w = new Window(AreaController.instance.strings.get("title.purchase-result"), AreaController.instance.skin);
        Label l;
        if (status) {
            l = new Label(AreaController.instance.strings.get("purchase.success"), AreaController.instance.skin);
            // On success the sector joins the cached purchased set and the view is refreshed, so
            // the locked look clears and closing the dialog starts play.
            AreaController.instance.purchasedSectors.add(GameConfig.SECTORS[AreaController.instance.pSector]);
            updateViews();
        } else {
            l = new Label(AreaController.instance.strings.get("purchase.fail"), AreaController.instance.skin);
        }
        l.setWrap(true);
        w.add(l).pad(padding).width(stage.getWidth() * 0.75f);
        w.pack();
        showDialog(w);
        // BUY_STATUS makes the next back key or touch close this dialog and, for a now-owned
        // sector, start play.
        state = MenuState.BUY_STATUS;
    }

    /**
     * Results are ignored unless a rewarded ad is pending, so one arriving after the player
     * cancelled with back changes nothing.
     */
    public void rewardedAdFinished(boolean status) {
        if (state != MenuState.REWARD_AD)
            return;

        dismissDialog();

        // Success sets REWARDED for tick to act on; failure returns to MAIN with the dialog
        // already closed.
        if (status)
            state = MenuState.REWARDED;
        else
            state = MenuState.MAIN;
    }
}
