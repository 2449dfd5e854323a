// Stands in for the game client library's player statistics.
package com.pokegoapi.api.player;

public class PlayerStats {
    private final int level;

    public PlayerStats(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
