package com.pelrovel.app.radargo.radar;

import android.content.Context;

import java.util.ArrayList;

public class RadarHelper
{
    /**
     * Builds nine sample entries, all with id 1 and the same creation time.
     */
    public static ArrayList<PokemonGeoPojo> getPokeGeoArr(Context context)
    {
        double baseLat = 37.5665;
        double baseLng = 126.978;
        long createTime = 3642763L;

        ArrayList<PokemonGeoPojo> pokemonGeoArr = new ArrayList();

        for (int i = 1; i < 10; ++i)
        {
            // Each step shifts both coordinates by 0.03 degrees, from +0.03 at i=1 to +0.27 at
            // i=9.
            PokemonGeoPojo pojoTmp = new PokemonGeoPojo(context, 1, baseLat + (i * 0.03), baseLng + (i * 0.03), createTime);
            pokemonGeoArr.add(pojoTmp);
        }

        return pokemonGeoArr;
    }
}
