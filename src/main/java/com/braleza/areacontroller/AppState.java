/*
 * Lists the stages the application moves between, from off to playing.
 */
package com.braleza.areacontroller;

public enum AppState {
	OFF,
	SPLASH_SCREEN,
	MAIN_MENU,
	SELECT_SECTOR,
	PLAYING
}
