/*
 * Names the actions UI widgets can trigger; SelectSectorScreen maps an actor's name back to a
 * constant with valueOf, so widget names must match these constants exactly.
 */
package com.braleza.areacontroller.ui;

public enum UIAction {
    PLAY,
    OK,
    BACK,
    HELP,
    ABOUT,
    SETTINGS,
    OPTIONS,
    VIBRATION,
    SOUND,
    RESUME,
    QUIT,
    
    SHOW_DESTINATIONS,
    SHOW_FIX_LABELS,
    
    RESET_PROGRESS,
    FAST,
    ADD,
    NEXT,
    PREVIOUS,

    YES,
    NO,
    
    LEADERBOARD,
    ACHIEVEMENTS,
    STATISTICS,
    SYNC,
    EXIT,
    
    FACEBOOK,
    GOOGLEPLUS,
    
    INFO,
    
    BUY,
    PLAY_WITH_AD,
    
    RELEASE_NOTES,
    REVIEW,
    REVIEW_NOW,
    REVIEW_LATER,
    REVIEW_NEVER,
    EMAIL,
    
    GPGS_INCIDENTS,
    GPGS_SCORE
}
