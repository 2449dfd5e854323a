// Stands in for the game client library's Pokémon storage.
package com.pokegoapi.api.inventory;

import com.pokegoapi.api.pokemon.Pokemon;

import java.util.List;

public class PokeBank {
    private final List<Pokemon> pokemons;

    public PokeBank(List<Pokemon> pokemons) {
        this.pokemons = pokemons;
    }

    public List<Pokemon> getPokemons() {
        return pokemons;
    }
}
