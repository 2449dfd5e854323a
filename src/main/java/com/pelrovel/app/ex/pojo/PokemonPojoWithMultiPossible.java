/*
 * From a species name and its observed CP, HP, stardust, level and CP multiplier (cpRatial),
 * builds every IV combination that explains those readings. The constructor first loads base
 * stats, image links and an info link from the app's JSON data. It then keeps the stamina IVs
 * whose floored HP matches, and for each one tests every attack and defense IV from 0 to 15 with
 * FormulaHelper.isFormulaMatched. Each match becomes a PokemonPojo carrying the shared observed
 * values. getPossiblePokemon returns the resulting list.
 */
package com.pelrovel.app.ex.pojo;

import android.content.Context;
import android.util.Log;

import com.pelrovel.app.ex.helper.FormulaHelper;
import com.pelrovel.app.ex.helper.PokemonHelper;
import com.pelrovel.app.ex.helper.PokemonNameHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PokemonPojoWithMultiPossible {

    private String name;
    private String largeImg;
    private String smallImg;
    private String infoLink;
    private int cp;
    private int hp;
    private int dust;
    private double lv;
    private double cpRatial;
    private int baseSta;
    private int baseAtk;
    private int baseDef;
    private ArrayList<PokemonPojo> possiblePokemon;
    /**
     * Holds the application context, not the passed one, so this object keeps no shorter-lived
     * context alive.
     */
    private Context baseContext;

    public String getInfoLink() {
        return infoLink;
    }

    public void setInfoLink(String infoLink) {
        this.infoLink = infoLink;
    }

    public String getSmallImg() {
        return smallImg;
    }

    public void setSmallImg(String smallImg) {
        this.smallImg = smallImg;
    }

    public String getLargeImg() {
        return largeImg;
    }

    public void setLargeImg(String largeImg) {
        this.largeImg = largeImg;
    }

    public ArrayList<PokemonPojo> getPossiblePokemon() {
        return possiblePokemon;
    }

    /**
     * initKnownValueFromName must run first, because the search reads the base stats and copies
     * the image and link fields into each candidate.
     */
    public PokemonPojoWithMultiPossible(Context context, String mName, int mCp, int mHp, int mDust, double mLV, double mCpRatial) {
        this.baseContext = context.getApplicationContext();
        this.name = mName;
        this.cp = mCp;
        this.hp = mHp;
        this.dust = mDust;
        this.lv = mLV;
        this.cpRatial = mCpRatial;
        initKnownValueFromName(baseContext, mName);
        initPotentialArray();
    }

    /**
     * The constructor ignores the return value. Because the list is created before anything can
     * fail, possiblePokemon is an empty list when no stamina IV fits, and it keeps the matches
     * found so far if an exception occurs.
     */
    private ArrayList initPotentialArray() {
        possiblePokemon = new ArrayList<>();
        try {
            ArrayList<Integer> staIVArr = getStaIV();
            Log.e("QQQQ", "xxxxxx initPotentialArray cpRatial: " + cpRatial);
            if (staIVArr.size() == 0) {
                return null;
            }
            // At most 16 stamina values times 256 attack/defense pairs gives 4096 formula checks.
            for (int i = 0; i < staIVArr.size(); i++) { // each candidate stamina IV
                for (int atkIV = 0; atkIV <= 15; atkIV++) {
                    for (int defIV = 0; defIV <= 15; defIV++) {
                        if (FormulaHelper.isFormulaMatched(cp, baseSta, baseAtk, baseDef, staIVArr.get(i), atkIV, defIV, cpRatial)) {
                            PokemonPojo pokePojo = new PokemonPojo(baseSta, baseAtk, baseDef, staIVArr.get(i), atkIV, defIV);
                            // The ID is looked up by name once per match. All candidates share the
                            // same observed and species values and differ only in IVs and the
                            // figures derived from them.
                            pokePojo.setBaseValue(PokemonHelper.getIdByName(baseContext, name), name, cp, hp, dust, lv, cpRatial, baseSta, baseAtk, baseDef, smallImg, largeImg, infoLink);
                            possiblePokemon.add(pokePojo);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return possiblePokemon;
    }

    /**
     * Example: baseSta 90 and cpRatial 0.5 give floor(45.0) = 45 for IV 0, floor(45.5) = 45 for IV
     * 1, and 46 for IV 2. An HP of 45 therefore yields candidates 0 and 1.
     */
    private ArrayList<Integer> getStaIV() {
        ArrayList<Integer> arr = new ArrayList<>();
        for (int tsta = 0; tsta <= 15; tsta++) {
            Log.e("QQQQ", "xxxxxx hp values: " + hp + " " + baseSta + " " + tsta + " " + cpRatial);
            Log.e("QQQQ", "xxxxxx hp: " + hp + " " + Math.floor((baseSta + tsta) * cpRatial));
            // Comparing the int with the floored double is exact, because both are whole numbers.
            if (hp == Math.floor((baseSta + tsta) * cpRatial)) {
                Log.e("QQQQ", "xxxxxx cpRatial: " + cpRatial + "; baseSta: " + baseSta);
                Log.e("QQQQ", "xxxxxx staIV: " + tsta + "; final int: " + tsta);
                arr.add(tsta);
            }
        }
        return arr;
    }

    private void initKnownValueFromName(Context context, String mName) {
        // The lookup uses the name field, which the constructor has already set to mName.
        JSONObject obj = PokemonHelper.getJsonObjById(context, PokemonNameHelper.getIdFromNameWithLocaleConsidered(context, name));
        if (obj != null) {
            try {
                baseAtk = obj.getInt("BaseAttack");
                baseDef = obj.getInt("BaseDefense");
                baseSta = obj.getInt("BaseStamina");
                smallImg = obj.getString("SmallImgLink");
                largeImg = obj.getString("ImgLink");
                // Built from the entry's PkMn value and the name in lowercase, using the default
                // locale.
                infoLink = "https://pokemon.gameinfo.io/pokemon/" + obj.get("PkMn") + "-" + mName.toLowerCase();
            } catch (JSONException e) {
                // Fields read before the failing key keep their values, and the rest stay 0 or
                // null. The IV search then runs with them anyway.
                e.printStackTrace();
            }
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCp() {
        return cp;
    }

    public void setCp(int cp) {
        this.cp = cp;
    }

    public int getHp() {
        return hp;
    }

    public void setHp(int hp) {
        this.hp = hp;
    }

    public int getDust() {
        return dust;
    }

    public void setDust(int dust) {
        this.dust = dust;
    }

    public int getBaseSta() {
        return baseSta;
    }

    public void setBaseSta(int baseSta) {
        this.baseSta = baseSta;
    }

    public int getBaseAtk() {
        return baseAtk;
    }

    public void setBaseAtk(int baseAtk) {
        this.baseAtk = baseAtk;
    }

    public int getBaseDef() {
        return baseDef;
    }

    public void setBaseDef(int baseDef) {
        this.baseDef = baseDef;
    }

    public double getLv() {
        return lv;
    }

    /**
     * Accepts only whole levels. Half levels can be set only through the constructor.
     */
    public void setLv(int lv) {
        this.lv = lv;
    }
}
