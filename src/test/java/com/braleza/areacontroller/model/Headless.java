package com.braleza.areacontroller.model;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.braleza.areacontroller.AreaController;
import com.braleza.areacontroller.stubs.StubActionResolver;
import com.braleza.areacontroller.ui.GameScreen;

import java.util.Random;

/** The model's rules without a window: a headless app, the game object and a game of a sector. */
final class Headless {
	private static final Random RANDOM = MathUtils.random;

	static Game game(int sector) {
		if (AreaController.instance == null) {
			new HeadlessApplication(new ApplicationAdapter() {
			});
			new AreaController("test", new StubActionResolver());
		}
		AreaController.instance.pSector = sector;
		MathUtils.random = RANDOM;
		return new GameScreen().game;
	}

	/** Makes every MathUtils.random(n) that follows answer 0: the rarest chances happen at once. */
	static void certain() {
		MathUtils.random = new Random() {
			@Override
			public int nextInt(int bound) {
				return 0;
			}
		};
	}

	static void uncertain() {
		MathUtils.random = RANDOM;
	}

	static Airplane flying(Game game, String origin, String destination, float x, float y) {
		Airport o = game.sector.airports.get(origin), d = game.sector.airports.get(destination);
		Airplane plane = new Airplane(AirplaneType.JET, o, null, null, d, false);
		plane.setState(AirplaneState.FLYING);
		plane.pos = new Vector2(x, y);
		game.airplanes.add(plane);
		return plane;
	}
}
