package com.braleza.areacontroller.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3WindowAdapter;
import com.braleza.areacontroller.AreaController;
import com.braleza.areacontroller.PlatformActionResolver;
import com.braleza.areacontroller.stubs.StubActionResolver;

/**
 * Starts the game in a desktop window with the platform services stand-in, signing in as the
 * phone does at start.
 */
public class DesktopLauncher {
	/** The app's version, the same the Android manifest carries. */
	public static final String VERSION = "1.6.0";

	public static void main(String[] args) {
		final PlatformActionResolver resolver = new StubActionResolver();
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Area Controller");
		config.setWindowedMode(1280, 720);
		config.setWindowListener(new Lwjgl3WindowAdapter() {
			@Override
			public void created(Lwjgl3Window window) {
				resolver.loginGPGS();
			}
		});
		new Lwjgl3Application(new AreaController(VERSION, resolver), config);
	}
}
