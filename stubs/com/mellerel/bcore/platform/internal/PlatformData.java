// Stand-in for the framework's PlatformData (host program): the game data and stats data that the
// game hands to the framework. No game data until the game gives some.
package com.mellerel.bcore.platform.internal;

import com.mellerel.bcore.platform.internal.data.GameParams;

import java.util.HashMap;
import java.util.Map;

public class PlatformData {
    private static final PlatformData INSTANCE = new PlatformData();
    private volatile GameParams gameData;
    private volatile Map<String, String> statsData = new HashMap<>();

    public static PlatformData getInstance() {
        return INSTANCE;
    }

    public GameParams getGameData() {
        return gameData;
    }

    public void setGameData(GameParams gameData) {
        this.gameData = gameData;
    }

    public Map<String, String> getStatsData() {
        return statsData;
    }

    public void setStatsData(Map<String, String> statsData) {
        this.statsData = statsData;
    }
}
