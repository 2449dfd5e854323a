// Stands in for the game client library's player profile.
package com.pokegoapi.api.player;

public class PlayerProfile {
    public enum Currency { STARDUST, POKECOIN }

    private final PlayerStats stats;
    private final int stardust;
    private final int pokecoin;

    public PlayerProfile(int level, int stardust, int pokecoin) {
        stats = new PlayerStats(level);
        this.stardust = stardust;
        this.pokecoin = pokecoin;
    }

    public PlayerStats getStats() {
        return stats;
    }

    public int getCurrency(Currency currency) {
        return currency == Currency.STARDUST ? stardust : pokecoin;
    }
}
