/*
 * Sums Pokémon power-up candy and stardust costs over a span of half levels. Per-level costs come
 * from a JSON array in a raw resource that is parsed once and cached in a static field. Each total
 * method steps through the levels in halves and adds the candy or dust entry for each level.
 */
package com.pelrovel.app.ex.helper;

import android.content.Context;

import com.pelrovel.app.ex.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PowerUpHelper {

    private static JSONArray powerUpCostArr = null;

    /**
     * A failed parse returns a fresh empty array without caching it, so each later call tries
     * again, and every lookup against it counts as 0.
     */
    private static JSONArray getPowerUpCostArr(Context context) {
        try {
            if (powerUpCostArr == null) {
                powerUpCostArr = new JSONArray(TextReader.readText(context, R.raw.power_up_cost_v2));
            }
            return powerUpCostArr;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new JSONArray();

    }

    private static int getToNextLevelCandyCost(Context context, double lv) {
        try {
            // Converts a level to row 2*lv - 2. Level 20 gives lvIn80 39 and row 38, and level 1
            // gives row 0. A missing row or key throws JSONException, and that level then adds 0
            // to the total.
            int lvIn80 = ((int) (lv * 2)) - 1;
            JSONArray arr = getPowerUpCostArr(context);
            JSONObject data = arr.getJSONObject(lvIn80 - 1);
            return data.getInt("candy");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    private static int getToNextLevelDustCost(Context context, double lv) {
        try {
            // Uses the same row indexing as the candy lookup.
            int lvIn80 = ((int) (lv * 2)) - 1;
            JSONArray arr = getPowerUpCostArr(context);
            JSONObject data = arr.getJSONObject(lvIn80 - 1);
            return data.getInt("dust");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }


    public static int getCandyCostForLv(Context context, double curLv, double trainerLv) {
        int totalCostCandy = 0;
        // A Pokémon can be powered up to 1.5 levels above its trainer's level, so the step count
        // is (trainerLv - cur + 1.5) * 2. For cur 20 and trainer level 21 that is 5 steps,
        // costing levels 20, 20.5, 21, 21.5 and 22.
        for (int i = 0; i < (trainerLv - curLv + 1.5) * 2; i++) {
            double lv = curLv + i * 0.5;
            totalCostCandy += getToNextLevelCandyCost(context, lv);
        }
        return totalCostCandy;
    }

    public static int getDustCostForLv(Context context, double curLv, double trainerLv) {
        int totalCostDust = 0;
        // Same stepping as getCandyCostForLv.
        for (int i = 0; i < (trainerLv - curLv + 1.5) * 2; i++) {
            double lv = curLv + i * 0.5;
            totalCostDust += getToNextLevelDustCost(context, lv);
        }
        return totalCostDust;
    }

}
