// Stands in for the game client library's player profile.
package com.pokegoapi.api.player;

public class PlayerProfile {
    public enum Currency { STARDUST }

    private final PlayerStats stats;
    private final int stardust;

    public PlayerProfile(int level, int stardust) {
        stats = new PlayerStats(level);
        this.stardust = stardust;
    }

    public PlayerStats getStats() {
        return stats;
    }

    /**
     * The currency argument is ignored; the library's enum also has POKECOIN.
     */
    public int getCurrency(Currency currency) {
        return stardust;
    }
}
