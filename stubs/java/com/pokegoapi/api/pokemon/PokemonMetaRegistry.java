// Stands in for the game client library's species registry, filled from the login answer.
package com.pokegoapi.api.pokemon;

import java.util.HashMap;
import java.util.Map;

public class PokemonMetaRegistry {
    private static final Map<PokemonId, PokemonMeta> METAS = new HashMap<>();

    public static synchronized void put(PokemonId id, PokemonMeta meta) {
        METAS.put(id, meta);
    }

    public static synchronized PokemonMeta getMeta(PokemonId id) {
        return METAS.get(id);
    }
}
