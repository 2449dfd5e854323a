// Stands in for the game client library's inventories.
package com.pokegoapi.api.inventory;

public class Inventories {
    private final PokeBank pokebank;

    public Inventories(PokeBank pokebank) {
        this.pokebank = pokebank;
    }

    public PokeBank getPokebank() {
        return pokebank;
    }
}
