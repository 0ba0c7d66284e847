package com.braleza.areacontroller.model;

/**
 * possible game states for the game screen
 */
public enum GameState {
	/** game running in the background by tutorial */
	TUTORIAL,
	/** screen initialization before game starts */
	STARTING,
	/** game running and being controlled by a player */
	PLAYING,
	/** game paused */
	PAUSED,
	/** state for changing settings */
	SETTINGS,
	/** transition from paused to playing state */
	RESUMING,
	/** end-game screen control */
	END,
	/** shows stats screen after the end-game */
	SHOW_STATS,
	/** confirmation screen */
	CONFIRM
}
