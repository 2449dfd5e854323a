// Stands in for the game client library's species base stats.
package com.pokegoapi.api.pokemon;

/**
 * Only base attack, defense and stamina; the library's class carries more.
 */
public class PokemonMeta {
    private final int baseAttack;
    private final int baseDefense;
    private final int baseStamina;

    public PokemonMeta(int baseAttack, int baseDefense, int baseStamina) {
        this.baseAttack = baseAttack;
        this.baseDefense = baseDefense;
        this.baseStamina = baseStamina;
    }

    public int getBaseAttack() {
        return baseAttack;
    }

    public int getBaseDefense() {
        return baseDefense;
    }

    public int getBaseStamina() {
        return baseStamina;
    }
}
