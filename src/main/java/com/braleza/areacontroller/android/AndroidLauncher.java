/*
 * Android entry activity: it reads the installed package's version name, builds the game with that
 * version and a StubActionResolver, and starts it on the libGDX Android backend. Sign-in is
 * requested only after initialize, once the game already holds the resolver.
 */
package com.braleza.areacontroller.android;

import android.content.pm.PackageManager;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.braleza.areacontroller.AreaController;
import com.braleza.areacontroller.PlatformActionResolver;
import com.braleza.areacontroller.stubs.StubActionResolver;

/**
 * The launch activity: starts the game with the platform services stand-in and signs in, as the
 * desktop launcher does.
 */
public class AndroidLauncher extends AndroidApplication {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The version stays at this initial value when the package lookup throws
		// NameNotFoundException.
		String versionName = "";
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException ignored) {
		}
		PlatformActionResolver resolver = new StubActionResolver();
		initialize(new AreaController(versionName, resolver), new AndroidApplicationConfiguration());
		resolver.loginGPGS();
	}
}
