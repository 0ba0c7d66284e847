package com.braleza.areacontroller.model;

/**
 * Levels, scoring and sector tables are keyed by stage or sector index. Changing array order
 * changes gameplay.
 */
public class GameConfig {
	/** turn rate in degree per second */
	static final float TURN_RATE = 180;
	/** constant for calculation of turn direction */
	static final float DIST_FOR_TURN = 0.01f;

	/** variables defining the all flight dynamics types */
	static final float JET_SPEED = 0.02f;
	/**
	 * Relative to JET_SPEED, a prop flies at three quarters and a helicopter at half.
	 */
	static final float PROP_SPEED = 0.015f;
	static final float HELI_SPEED = 0.01f;

	/** squared minimum path step */
	static final float MIN_PATH_STEP_2 = 0.025f * 0.025f;

	/** airplane creation time */
	public static final float CREATE_TIME = 6f;

	/** protected radius around airplane for collision detection */
	public static final float AIRPLANE_RADIUS = .015f;

	/**
	 * fuel contingency = extra fuel in case of disturbances and finding another
	 * airport instead of this without affecting the minimum fuel
	 */
	public static final float FUEL_CONTINGENCY = 1500f;
	/** minimum allowed amount of fuel in the tank (does not include contingency) */
	public static final float MINIMUM_FUEL = 3000f;
	/** fuel consumption per second */
	public static final float FUEL_CONSUMPTION = 100f;

	/** how many games are needed for new user to get the scoring */
	public static final int MINIMUM_GAMES_FOR_STATS_SCORING = 20;

	/** restricted area activation time */
	static final float RESTRICTED_AREA_ACTIVATION = 10f;
	/** bounds of restricted area active time */
	static final float RESTRICTED_AREA_MIN_ACTIVE = 15f;
	/**
	 * The active time is bounded to 15..30, after a 10 activation time.
	 */
	static final float RESTRICTED_AREA_MAX_ACTIVE = 30f;

	/** score for reaching airplane its destination */
	static final int SCORE_DESTINATION_REACHED = 10;
	/** score for the airplane in emergency reaching its destination */
	static final int SCORE_EMG_DESTINATION_REACHED = 10;
	/** score for reaching the destination of the airplane in emergency while the emergency lasts */
	static final int SCORE_DESTINATION_REACHED_WHILE_EMG = 1;
	/** bonus for reaching destination while no incident has occurred in the game */
	static final int SCORE_DESTINATION_REACHED_CLEAN_BONUS = 5;
	/** score bonus for every added aircraft */
	static final int SCORE_ADDED_AIRCRAFT = 2;
	/** cost for collision alert */
	static final int SCORE_COLLISION_ALERT = 1;
	/** cost for airplane leaving the sector */
	static final int SCORE_OUT_OF_BORDER = 1;
	/** cost for airplane flying in a restricted area */
	static final int SCORE_INSIDE_RESTRICTED_AREA = 2;
	/** cost for airplane being below the minimum fuel */
	static final int SCORE_BELOW_MINIMUM_FUEL = 1;

	/** list of levels with parameters */
	public static Progress[] progress = new Progress[] {
			new Progress(3, 10, 1, false, false, false, false,
				new TutorialStep[] {
					new TutorialStep(TutorialStepType.TEXT, "tutorial.first-airplane", 0),
					new TutorialStep(TutorialStepType.TEXT, "tutorial.departure", 0),
					new TutorialStep(TutorialStepType.TEXT, "tutorial.first-drag", 0),
					new TutorialStep(TutorialStepType.TEXT, "tutorial.routes", 0),
					new TutorialStep(TutorialStepType.FLIGHT, null, 0),
					new TutorialStep(TutorialStepType.WAIT, null, 0),
					new TutorialStep(TutorialStepType.TEXT, "tutorial.first-congrats", 0),
					new TutorialStep(TutorialStepType.TEXT, "tutorial.avoid-conflicts", 0),
					new TutorialStep(TutorialStepType.FLIGHT, null, 1),
					new TutorialStep(TutorialStepType.FLIGHT, null, 2),
					new TutorialStep(TutorialStepType.WAIT, null, 2),
					new TutorialStep(TutorialStepType.TEXT, "tutorial.collision-avoided", 0),
					new TutorialStep(TutorialStepType.TEXT, "tutorial.basic-quest", 0),
					new TutorialStep(TutorialStepType.TEXT, "tutorial.important", 0)
				}),
			new Progress(3, 20, 1, true, false, false, false,
				new TutorialStep[] {
					new TutorialStep(TutorialStepType.TEXT, "tutorial.outbound-traffic", 0),
					new TutorialStep(TutorialStepType.TEXT, "tutorial.outbound-drag", 0),
					new TutorialStep(TutorialStepType.FLIGHT, null, 3),
					new TutorialStep(TutorialStepType.WAIT, null, 3),
					new TutorialStep(TutorialStepType.TEXT, "tutorial.outbound-quest", 0)
				}),
			new Progress(4, 30, 2, true, false, false, false,
					new TutorialStep[] {
							new TutorialStep(TutorialStepType.TEXT, "tutorial.props-intro", 0),
							new TutorialStep(TutorialStepType.TEXT, "tutorial.props-dense", 0),
							new TutorialStep(TutorialStepType.TEXT, "tutorial.props-quest", 0),
					}),
			new Progress(4, 40, 2, true, true, false, false,
					new TutorialStep[] {
							new TutorialStep(TutorialStepType.TEXT, "tutorial.inbound-traffic", 0),
							new TutorialStep(TutorialStepType.TEXT, "tutorial.inbound-drag", 0),
							new TutorialStep(TutorialStepType.FLIGHT, null, 4),
							new TutorialStep(TutorialStepType.WAIT, null, 4),
							new TutorialStep(TutorialStepType.TEXT, "tutorial.inbound-quest", 0)
					}),
			new Progress(4, 50, 3, true, true, false, false,
				new TutorialStep[] {
					new TutorialStep(TutorialStepType.TEXT, "tutorial.heli-intro", 0),
					new TutorialStep(TutorialStepType.TEXT, "tutorial.heli-quest", 0)
				}),
			new Progress(4, 70, 3, true, true, false, true,
					new TutorialStep[] {
							new TutorialStep(TutorialStepType.TEXT, "tutorial.restricted-intro", 0),
							new TutorialStep(TutorialStepType.TEXT, "tutorial.restricted-quest", 0)
					}),
			new Progress(5, 90, 3, true, true, true, true,
					new TutorialStep[] {
							new TutorialStep(TutorialStepType.TEXT, "tutorial.final-emg", 0),
							new TutorialStep(TutorialStepType.TEXT, "tutorial.final-dense", 0),
							new TutorialStep(TutorialStepType.TEXT, "tutorial.final-enjoy", 0),
					}),
			new Progress(6, 120, 3, true, true, true, true, null),
			new Progress(7, 150, 3, true, true, true, true, null),
			new Progress(8, 210, 3, true, true, true, true, null),
			new Progress(9, 280, 3, true, true, true, true, null),
			new Progress(10, 360, 3, true, true, true, true, null),
	};

	/** airport codes (ICAO) for tutorial purpose */
	static final String[] TUTORIAL_FLIGHTS = {"LKPR", "LKKV", "LKTB", "LKMT", "LKMT", "LKTB", "LKPR", "EPWA", "EDDM", "LKPR"};

	/** List of game sectors */
	public static final String[] SECTORS = new String[] {"lkaa", "edxx", "lovv", "usa", "china"};

	/** List of sector textures for the sector selection screen */
	public static final String[] SECTOR_TEXTURES = new String[] {"lkaa.png", "edxx.png", "lovv.png", "usa.png", "china.png"};

	/** sector air-control buttons placing */
	public enum GameButtonsPlacing {TOP_LEFT, TOP_RIGHT, BOTTOM_RIGHT}
	/**
	 * SECTORS, SECTOR_TEXTURES, GAME_BUTTONS_PLACING and SECTORS_MASTER_REQUIREMENT are parallel
	 * arrays indexed by sector. They must keep equal length and order.
	 */
	public static final GameButtonsPlacing[] GAME_BUTTONS_PLACING = new GameButtonsPlacing[] {GameButtonsPlacing.TOP_RIGHT, GameButtonsPlacing.TOP_RIGHT, GameButtonsPlacing.TOP_LEFT, GameButtonsPlacing.BOTTOM_RIGHT, GameButtonsPlacing.BOTTOM_RIGHT};

	/** per sector award required */
	public static final Achievement[] SECTORS_MASTER_REQUIREMENT = new Achievement[] {null, Achievement.MASTER_CONTROLLER_LKAA, Achievement.MASTER_CONTROLLER_EDXX, Achievement.MASTER_CONTROLLER_LOVV, Achievement.MASTER_CONTROLLER_USA};
}
