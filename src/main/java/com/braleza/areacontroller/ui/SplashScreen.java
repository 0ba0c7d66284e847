/*
 * Shows a splash image fading in over 1.5 s while the asset manager loads in steps, one update per
 * tick, with a red progress bar along the bottom. The screen fades out and opens the main menu
 * once loading has finished and either the user has touched or pressed a key, or 3000 ms have
 * passed since init. resourcesLoaded, userAction and fadeOut carry that progress between tick and
 * the input handlers.
 */
package com.braleza.areacontroller.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.braleza.areacontroller.AppState;
import com.braleza.areacontroller.AreaController;

public class SplashScreen extends BaseScreen {
	private static final long SCREEN_MINIMUM_TIME = 3000;
	private volatile boolean resourcesLoaded;
	private volatile boolean userAction;
	private boolean fadeOut;
	private long time, time0;
	private int width, height;
	private Texture texture = new Texture("splash.jpg");
	private Image splash = new Image(texture);

	@Override
	protected void init() {
		splash.getColor().a = 0;
		splash.addAction(Actions.fadeIn(1.5f));
		stageTable.addActor(splash);
		time0 = System.currentTimeMillis();
	}

	@Override
	protected void event(ChangeListener.ChangeEvent event, Actor actor) {
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		stage.getRoot().clearActions();
		synchronized (this) {
			userAction = true;
			// time is the value stored by the last tick; acting before loading finishes only
			// records userAction, so tick fades out as soon as loading completes.
			if (resourcesLoaded && time - time0 <= SCREEN_MINIMUM_TIME)
				fadeOut();
			return true;
		}
	}

	@Override public boolean keyDown(int keycode) {
		stage.getRoot().clearActions();
		synchronized (this) {
			userAction = true;
			if (resourcesLoaded && time - time0 <= SCREEN_MINIMUM_TIME)
				fadeOut();
			return true;
		}
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		this.width = width;
		this.height = height;
	}

	@Override protected void tick(float delta) {
		super.tick(delta);
		time = System.currentTimeMillis();
		if (!resourcesLoaded) {
			boolean loaded = AreaController.instance.am.update();
			if (loaded) {
				synchronized (this) {
					// initResources runs once, on the tick where loading completes, since later
					// ticks skip this branch.
					AreaController.instance.initResources();
					resourcesLoaded = true;
					if (userAction || time - time0 > SCREEN_MINIMUM_TIME)
						fadeOut();
				}
			}
		}
		else if (time - time0 > SCREEN_MINIMUM_TIME && !userAction && !fadeOut)
			synchronized (this) {
				fadeOut();
			}
	}

	@Override
	protected void postDraw() {
		super.postDraw();
		// Bar width is the load fraction times the screen width, e.g. 0.25 × 1280 = 320, its
		// height is 1% of the screen height, and it is no longer drawn once fadeOut starts.
		if (!fadeOut)
			AreaController.instance.getFilledShapeRenderer(true).rect(0, 0, (resourcesLoaded) ? width : AreaController.instance.am.getProgress() * width, height / 100.0f, Color.RED, Color.RED, Color.RED, Color.RED);
	}

	@Override
	public void hide() {
		// The splash is not shown again, so its texture is released when the next screen is set.
		splash.remove();
		texture.dispose();
	}

	private void fadeOut() {
		fadeOut = true;
		// The custom action runs after the 0.5 s fade and returns true, so it finishes after
		// opening the main menu once.
		splash.addAction(Actions.sequence(Actions.fadeOut(0.5f), new Action() {
			@Override
			public boolean act(float delta) {
				AreaController.instance.showScreen(AppState.MAIN_MENU);
				return true;
			}
		}));
	}
}
