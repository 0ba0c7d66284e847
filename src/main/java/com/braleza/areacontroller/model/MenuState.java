/*
 * Named states a menu can be in, including buying and reward-ad steps.
 */
package com.braleza.areacontroller.model;

public enum MenuState {
    MAIN, SETTINGS, HELP, ABOUT, STATS, RELEASE_NOTES, REVIEW, INFO,
    BUY, BUYING, BUY_STATUS,
    REWARD_AD, REWARDED
}
