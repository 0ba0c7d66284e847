package com.braleza.areacontroller.model;

public class GameStats {
	/** number of border crossing incidents */
	public int borderCrossed;
	/** number of restricted area incidents */
	public int restrictedAreas;
	/** number of minimum fuel incidents */
	public int minimumFuel;
	/** number of collisions alerts */
	public int collisionAlerts;
	/** number of aircraft which have successfully reached their destinations */
	public int aircrafts;
	/** number of aircraft which reached their destinations cleanly */
	public int cleanAircrafts;
	/** dirty when any incident occurred */
	private boolean dirty;

	/** cleanScore accumulates only while no incident occurred, then it stays constant */
	private int score, cleanScore;
	/** game-level reached */
	private int level;
	/** game time */
	public int gameTime;

	public int getScore() {
		return score;
	}

	/**
	 * Score never drops below 0. cleanScore takes the raw amount but only until the first
	 * incident.
	 */
	public void addScore(int score) {
		this.score += score;
		if (this.score < 0)
			this.score = 0;
		if (!dirty)
			cleanScore += score;
	}

	public int getCleanScore() {
		return cleanScore;
	}

	public int getLevel() {
		// The stage index as set by Game; it starts at 0.
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void airplaneFinished(boolean clean) {
		++aircrafts;
		if(clean)
			++cleanAircrafts;
	}

	public void reportCollisionAlert() {
		++collisionAlerts;
		// Never reset, so one incident ends clean scoring for the rest of the game.
		dirty = true;
	}

	public void reportBorderCrossed() {
		++borderCrossed;
		dirty = true;
	}

	public void reportRestrictedAreas() {
		++restrictedAreas;
		dirty = true;
	}

	public void reportMinimumFuel() {
		++minimumFuel;
		dirty = true;
	}

	public int totalIncidents() {
		// Counts first alerts only, since each report is called on the first alert.
		return collisionAlerts + borderCrossed + restrictedAreas + minimumFuel;
	}

	public boolean dirty() {
		return dirty;
	}
}
