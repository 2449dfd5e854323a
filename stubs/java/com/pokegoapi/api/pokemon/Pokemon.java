// Stands in for the game client library's owned Pokémon, built from the game server's JSON.
package com.pokegoapi.api.pokemon;

import org.json.JSONObject;

public class Pokemon {
    private static final int[] DUST = {200, 400, 600, 800, 1000, 1300, 1600, 1900, 2200, 2500,
            3000, 3500, 4000, 4500, 5000, 6000, 7000, 8000, 9000, 10000};

    private final JSONObject data;
    private final int candy;

    /**
     * Candy is fixed at construction, while the library's Pokemon reads the account's candy jar.
     */
    public Pokemon(JSONObject data, int candy) {
        this.data = data;
        this.candy = candy;
    }

    public long getId() {
        return data.optLong("id");
    }

    public PokemonId getPokemonId() {
        return PokemonId.forNumber(data.optInt("pokemonId"));
    }

    public String getNickname() {
        return data.optString("nickname");
    }

    public int getCp() {
        return data.optInt("cp");
    }

    /**
     * A missing key gives NaN here, not protobuf's 0; getLevel then returns 0 and the stardust
     * cost the first table entry.
     */
    public float getCpMultiplier() {
        return (float) data.optDouble("cpMultiplier");
    }

    public int getIndividualAttack() {
        return data.optInt("individualAttack");
    }

    public int getIndividualDefense() {
        return data.optInt("individualDefense");
    }

    public int getIndividualStamina() {
        return data.optInt("individualStamina");
    }

    public int getStamina() {
        return data.optInt("stamina");
    }

    public int getMaxStamina() {
        return data.optInt("staminaMax");
    }

    public int getMove1() {
        return data.optInt("move1");
    }

    public int getMove2() {
        return data.optInt("move2");
    }

    public long getCreationTimeMs() {
        return data.optLong("creationTimeMs");
    }

    public boolean isFavorite() {
        return data.optBoolean("favorite");
    }

    public float getWeightKg() {
        return (float) data.optDouble("weightKg");
    }

    public float getHeightM() {
        return (float) data.optDouble("heightM");
    }

    public int getPokeball() {
        return data.optInt("pokeball");
    }

    public long getCapturedS2CellId() {
        return data.optLong("capturedCellId");
    }

    public boolean getFromFort() {
        return data.optBoolean("fromFort");
    }

    public int getCandy() {
        return candy;
    }

    public float getLevel() {
        double cpm = getCpMultiplier();
        double level = cpm < 0.734 ? 58.35178527 * cpm * cpm - 2.838007664 * cpm + 0.8539209906
                : 171.0112688 * cpm - 95.20425243;
        return Math.round(level * 2) / 2f;
    }

    public double getIvRatio() {
        return (getIndividualAttack() + getIndividualDefense() + getIndividualStamina()) / 45.0;
    }

    public int getStardustCostsForPowerup() {
        int tier = (int) ((getLevel() - 1) / 2);
        return DUST[Math.max(0, Math.min(DUST.length - 1, tier))];
    }
}
