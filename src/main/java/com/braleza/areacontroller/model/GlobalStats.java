/*
 * Keeps lifetime game statistics in two DataSet halves: cloud holds what was loaded from or merged
 * into the cloud copy, and local holds what has been gathered since then. update folds one
 * finished game into local, and syncSucceeded moves local counters into cloud and zeroes them.
 * buildSyncedCloudData writes the combined view and buildLocalData writes only local, both as
 * fourteen ints in the version-5 layout that processData reads back into either half. The getters
 * report the larger of the two for records and the sum for counters, so syncSucceeded leaves every
 * getter result unchanged.
 */
package com.braleza.areacontroller.model;

import com.badlogic.gdx.Gdx;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GlobalStats {

    private static final String LOG_TAG = "GlobalStats";

    /**
     * Format versions of the serialized data; processData reads fields only from VERSION_4 on, and
     * longestGame only from VERSION_5.
     */
    public static final int VERSION_1 = 1;
    public static final int VERSION_2 = 2;
    public static final int VERSION_3 = 3;
    public static final int VERSION_4 = 4;
    public static final int VERSION_5 = 5;

    /**
     * Values loaded by processData with localData false, plus whatever syncSucceeded has merged
     * in.
     */
    private DataSet cloud = new DataSet();
    /**
     * Games recorded since the last successful sync, or loaded by processData with localData true.
     */
    private DataSet local = new DataSet();

    /**
     * A game with zero aircraft is ignored entirely and does not even count toward games. Records
     * are raised only against the local best, and the getters take the max with cloud: local best
     * 500, cloud best 800, new score 600 gives local 600 while getBestScore stays 800.
     */
    public void update(GameStats stats) {
        if (stats.aircrafts == 0) return;
        if (stats.getScore() > local.bestScore) local.bestScore = stats.getScore();
        if (stats.aircrafts > local.bestAircrafts) local.bestAircrafts = stats.aircrafts;
        if (stats.getLevel() > local.bestLevel) local.bestLevel = stats.getLevel();
        if (stats.gameTime > local.longestGame) local.longestGame = stats.gameTime;

        local.totalScore += stats.getScore();
        local.aircrafts += stats.aircrafts;
        local.cleanAircrafts += stats.cleanAircrafts;
        local.gameTime += stats.gameTime;
        local.games++;
        local.collisionAlerts += stats.collisionAlerts;
        local.borderCrossed += stats.borderCrossed;
        local.restrictedAreas += stats.restrictedAreas;
        local.minimumFuel += stats.minimumFuel;
    }

    /**
     * Records keep the max, and counters move from local into cloud, with local reset to 0. For
     * example, cloud.games 10 and local.games 3 become 13 and 0, so getGames returns 13 both
     * before and after.
     */
    public void syncSucceeded() {
        cloud.bestScore = Math.max(cloud.bestScore, local.bestScore);
        cloud.bestAircrafts = Math.max(cloud.bestAircrafts, local.bestAircrafts);
        cloud.bestLevel = Math.max(cloud.bestLevel, local.bestLevel);
        cloud.longestGame = Math.max(cloud.longestGame, local.longestGame);

        cloud.totalScore += local.totalScore;
        local.totalScore = 0;

        cloud.aircrafts += local.aircrafts;
        local.aircrafts = 0;

        cloud.cleanAircrafts += local.cleanAircrafts;
        local.cleanAircrafts = 0;

        cloud.gameTime += local.gameTime;
        local.gameTime = 0;

        cloud.games += local.games;
        local.games = 0;

        cloud.collisionAlerts += local.collisionAlerts;
        local.collisionAlerts = 0;

        cloud.borderCrossed += local.borderCrossed;
        local.borderCrossed = 0;

        cloud.restrictedAreas += local.restrictedAreas;
        local.restrictedAreas = 0;

        cloud.minimumFuel += local.minimumFuel;
        local.minimumFuel = 0;
    }

    /**
     * Serializes the same combined values the getters return, with max for records and sums for
     * counters. The field order must match processData exactly. Returns null if writing fails.
     */
    public byte[] buildSyncedCloudData() {
        Gdx.app.debug(LOG_TAG, "buildSyncedCloudData (" + cloud.games + ")");
        ByteArrayOutputStream bos;
        DataOutputStream out = null;
        try {
            bos = new ByteArrayOutputStream();
            out = new DataOutputStream(bos);
            out.writeInt(VERSION_5); // VERSION, inc. when adding content
            // Field order from here on: four records, then totalScore, games and the remaining
            // counters, the same order processData reads.
            out.writeInt(Math.max(cloud.bestScore, local.bestScore));
            out.writeInt(Math.max(cloud.bestAircrafts, local.bestAircrafts));
            out.writeInt(Math.max(cloud.bestLevel, local.bestLevel));
            out.writeInt(Math.max(cloud.longestGame, local.longestGame));
            out.writeInt(cloud.totalScore + local.totalScore);
            out.writeInt(cloud.games + local.games);
            out.writeInt(cloud.aircrafts + local.aircrafts);
            out.writeInt(cloud.cleanAircrafts + local.cleanAircrafts);
            out.writeInt(cloud.gameTime + local.gameTime);
            out.writeInt(cloud.collisionAlerts + local.collisionAlerts);
            out.writeInt(cloud.borderCrossed + local.borderCrossed);
            out.writeInt(cloud.restrictedAreas + local.restrictedAreas);
            out.writeInt(cloud.minimumFuel + local.minimumFuel);
            return bos.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            try {
                if (out != null) out.close();
            } catch (IOException e) {
                // do nothing
            }
        }
    }

    /**
     * Same layout as buildSyncedCloudData but with local values only. Reloading it with
     * processData(data, true) restores the unsynced part without doubling the cloud share.
     */
    public byte[] buildLocalData() {
        Gdx.app.debug(LOG_TAG, "buildData (" + local.games + ")");
        ByteArrayOutputStream bos;
        DataOutputStream out = null;
        try {
            bos = new ByteArrayOutputStream();
            out = new DataOutputStream(bos);
            out.writeInt(VERSION_5); // VERSION, inc. when adding content
            out.writeInt(local.bestScore);
            out.writeInt(local.bestAircrafts);
            out.writeInt(local.bestLevel);
            out.writeInt(local.longestGame);
            out.writeInt(local.totalScore);
            out.writeInt(local.games);
            out.writeInt(local.aircrafts);
            out.writeInt(local.cleanAircrafts);
            out.writeInt(local.gameTime);
            out.writeInt(local.collisionAlerts);
            out.writeInt(local.borderCrossed);
            out.writeInt(local.restrictedAreas);
            out.writeInt(local.minimumFuel);
            return bos.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            try {
                if (out != null) out.close();
            } catch (IOException e) {
                // do nothing
            }
        }
    }

    /**
     * Replaces the chosen half with the parsed values and does not merge them. Null or empty input
     * changes nothing. Data below VERSION_4 is still copied as an all-zero set, which clears the
     * target half.
     */
    public void processData(byte[] data, boolean localData) {
        Gdx.app.debug(LOG_TAG, "processData " + data + " [" + (data != null ? data.length : "-") +
                "], " + localData);
        if (data == null || data.length == 0) return;
        DataInputStream in = null;
        // Values are parsed into a fresh set, so a read that fails partway, such as on truncated
        // data, throws before copyFrom and leaves local and cloud untouched.
        DataSet result = new DataSet();
        try {
            in = new DataInputStream(new ByteArrayInputStream(data));
            int version = in.readInt();
            if (version >= VERSION_4) {
                result.bestScore = in.readInt();
                result.bestAircrafts = in.readInt();
                result.bestLevel = in.readInt();
                // VERSION_4 data has no longestGame, so that field stays 0.
                if (version >= VERSION_5) result.longestGame = in.readInt();
                result.totalScore = in.readInt();
                result.games = in.readInt();
                result.aircrafts = in.readInt();
                result.cleanAircrafts = in.readInt();
                result.gameTime = in.readInt();
                result.collisionAlerts = in.readInt();
                result.borderCrossed = in.readInt();
                result.restrictedAreas = in.readInt();
                result.minimumFuel = in.readInt();
            }
            // Reached only after every read has succeeded.
            if (localData) {
                local.copyFrom(result);
            } else {
                cloud.copyFrom(result);
            }
        } catch (IOException e) {
            Gdx.app.debug(LOG_TAG, "parseData parse exception", e);
        } finally {
            try {
                if (in != null) in.close();
            } catch (IOException e) {
                // do nothing
            }
        }
        Gdx.app.debug(LOG_TAG, "processData; " + local.games + " / " + cloud.games);
    }

    /**
     * Records take the larger of the two halves, because update raises only the local one.
     */
    public int getBestScore() {
        return Math.max(cloud.bestScore, local.bestScore);
    }

    public int getBestAircrafts() {
        return Math.max(cloud.bestAircrafts, local.bestAircrafts);
    }

    public int getBestLevel() {
        return Math.max(cloud.bestLevel, local.bestLevel);
    }

    public int getLongestGame() {
        return Math.max(cloud.longestGame, local.longestGame);
    }

    /**
     * Counters are split between halves, so the true total is their sum.
     */
    public int getTotalScore() {
        return cloud.totalScore + local.totalScore;
    }

    public int getGames() {
        return cloud.games + local.games;
    }

    public int getAircrafts() {
        return cloud.aircrafts + local.aircrafts;
    }

    public int getCleanAircrafts() {
        return cloud.cleanAircrafts + local.cleanAircrafts;
    }

    public int getGameTime() {
        return cloud.gameTime + local.gameTime;
    }

    /**
     * Adds the four combined incident counters, each already summed over cloud and local.
     */
    public int getTotalIncidents() {
        return getCollisionAlerts() + getBorderCrossed() + getRestrictedAreas() + getMinimumFuel();
    }

    public int getCollisionAlerts() {
        return cloud.collisionAlerts + local.collisionAlerts;
    }

    public int getBorderCrossed() {
        return cloud.borderCrossed + local.borderCrossed;
    }

    public int getRestrictedAreas() {
        return cloud.restrictedAreas + local.restrictedAreas;
    }

    public int getMinimumFuel() {
        return cloud.minimumFuel + local.minimumFuel;
    }

    /**
     * One complete set of statistics; GlobalStats keeps two of them and combines them in the
     * getters and serializers.
     */
    public class DataSet {
        int bestScore;
        int bestAircrafts;
        int bestLevel;
        int longestGame;
        int totalScore;
        int games;
        int aircrafts;
        int cleanAircrafts;
        int gameTime;
        int collisionAlerts;
        int borderCrossed;
        public int restrictedAreas;
        int minimumFuel;

        /**
         * Overwrites every field, so the target ends up an exact copy of the parsed set.
         */
        private void copyFrom(DataSet another) {
            bestScore = another.bestScore;
            bestAircrafts = another.bestAircrafts;
            bestLevel = another.bestLevel;
            longestGame = another.longestGame;
            totalScore = another.totalScore;
            games = another.games;
            aircrafts = another.aircrafts;
            cleanAircrafts = another.cleanAircrafts;
            gameTime = another.gameTime;
            collisionAlerts = another.collisionAlerts;
            borderCrossed = another.borderCrossed;
            restrictedAreas = another.restrictedAreas;
            minimumFuel = another.minimumFuel;
        }
    }
}
