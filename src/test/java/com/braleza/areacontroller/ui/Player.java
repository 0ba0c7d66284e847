package com.braleza.areacontroller.ui;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.SnapshotArray;
import com.braleza.areacontroller.AppState;
import com.braleza.areacontroller.AreaController;
import com.braleza.areacontroller.desktop.DesktopLauncher;
import com.braleza.areacontroller.stubs.StubActionResolver;

import java.io.File;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Starts the game as the desktop launcher does, in a real window, and plays it as a player does:
 * keys and touches go through the input processor on the render thread.
 */
final class Player {
	private static Thread game;

	/** Starts the game with fresh preferences and saved game, and waits for the splash screen. */
	static void start() throws Exception {
		File home = new File(System.getProperty("user.home"));
		assertTrue(home.getPath(), home.getPath().endsWith("target" + File.separator + "home"));
		if (home.exists())
			Files.walk(home.toPath()).sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
		restart();
	}

	/** Starts the game again, keeping what the last run saved. */
	static void restart() throws Exception {
		Gdx.app = null;
		game = new Thread(() -> DesktopLauncher.main(new String[0]), "game");
		game.start();
		long deadline = System.currentTimeMillis() + 20000;
		while (Gdx.app == null && System.currentTimeMillis() < deadline)
			Thread.sleep(20);
		waitFor(() -> AreaController.instance.getScreen() instanceof SplashScreen);
	}

	/** Starts the game and skips the splash and the first start's release notes. */
	static void startAtMenu() throws Exception {
		start();
		waitFor(() -> AreaController.instance.skin != null);
		key(Keys.SPACE);
		waitFor(() -> screen() instanceof MainMenuScreen);
		key(Keys.ESCAPE);
	}

	/** Starts the game and shows the given screen. */
	static void startAt(AppState appState) throws Exception {
		startAtMenu();
		onRender(() -> {
			AreaController.instance.showScreen(appState);
			return null;
		});
	}

	/** Ends the game, as closing its window does. */
	static void stop() throws Exception {
		if (game != null && game.isAlive()) {
			Gdx.app.postRunnable(() -> Gdx.app.exit());
			exited();
		}
	}

	static boolean exited() throws InterruptedException {
		game.join(20000);
		return !game.isAlive();
	}

	static StubActionResolver resolver() {
		return (StubActionResolver) AreaController.instance.actionResolver;
	}

	static BaseScreen screen() {
		return (BaseScreen) AreaController.instance.getScreen();
	}

	static <T> T onRender(Callable<T> call) throws Exception {
		if (Thread.currentThread() == game)
			return call.call();
		FutureTask<T> task = new FutureTask<>(call);
		Gdx.app.postRunnable(task);
		return task.get(20, TimeUnit.SECONDS);
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		long deadline = System.currentTimeMillis() + 60000;
		while (!onRender(condition)) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			Thread.sleep(20);
		}
	}

	static void key(int keycode) throws Exception {
		onRender(() -> Gdx.input.getInputProcessor().keyDown(keycode) | Gdx.input.getInputProcessor().keyUp(keycode));
	}

	/** Taps the named actor (a UIAction) of the current screen in its middle. */
	static void click(String name) throws Exception {
		onRender(() -> {
			// scrolls a widget inside a scroll pane into view first, as a player does
			Actor actor = screen().stage.getRoot().findActor(name);
			ScrollPane pane = actor.firstAscendant(ScrollPane.class);
			if (pane != null) {
				Vector2 v = actor.localToAscendantCoordinates(pane.getActor(), new Vector2());
				pane.scrollTo(v.x, v.y, actor.getWidth(), actor.getHeight());
				pane.updateVisualScroll();
			}
			return null;
		});
		onRender(() -> {
			Actor actor = screen().stage.getRoot().findActor(name);
			Vector2 v = screen().stage.stageToScreenCoordinates(
					actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
			return touch((int) v.x, (int) v.y);
		});
		onRender(() -> null);
	}

	/** Whether the named button shows its style's up drawable once its short pressed look is over. */
	static boolean looksUp(String name) throws Exception {
		Button button = onRender(() -> screen().stage.getRoot().findActor(name));
		waitFor(() -> !button.isPressed());
		onRender(() -> null);
		return onRender(() -> button.getBackground() == button.getStyle().up);
	}

	/** Taps the screen at a point with no widget. */
	static void tap() throws Exception {
		onRender(() -> touch(2, Gdx.graphics.getHeight() - 2));
	}

	private static boolean touch(int x, int y) {
		Gdx.input.getInputProcessor().touchDown(x, y, 0, 0);
		return Gdx.input.getInputProcessor().touchUp(x, y, 0, 0);
	}

	/** The texts of every label on the screen, dialogs included, one after another. */
	static String texts() throws Exception {
		return onRender(() -> {
			StringBuilder sb = new StringBuilder();
			collect(screen().stage.getRoot().getChildren(), sb);
			return sb.toString();
		});
	}

	private static void collect(SnapshotArray<Actor> actors, StringBuilder sb) {
		for (Actor a : actors) {
			if (a instanceof Label)
				sb.append(((Label) a).getText()).append('|');
			if (a instanceof Group)
				collect(((Group) a).getChildren(), sb);
		}
	}
}
