/*
 * Describes one Pokémon: its observed stats, species base stats, individual values (IVs), and
 * perfection and max-CP figures derived from them. One constructor copies display fields from a
 * game API Pokemon through PokeAPIHelper. It takes base stats from the app's JSON data by ID,
 * falls back to PokemonMetaRegistry when a key fails, and then computes the derived values through
 * PokemonHelper. The other constructor takes base stats and one IV triple and computes only the
 * derived values, leaving setBaseValue to fill the observed and species fields. Copies are
 * shallow, made through clone.
 */
package com.pelrovel.app.ex.pojo;

import android.content.Context;

import com.pelrovel.app.ex.api.PokeAPIHelper;
import com.pelrovel.app.ex.helper.PokemonHelper;
import com.pokegoapi.api.pokemon.Pokemon;
import com.pokegoapi.api.pokemon.PokemonMeta;
import com.pokegoapi.api.pokemon.PokemonMetaRegistry;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PokemonPojo implements Serializable, Cloneable{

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
    private String pkID;
    private String oriName;
    /**
     * Unlike the other strings, these three start as empty strings, so their getters return ""
     * rather than null when never set.
     */
    private String createTime = "";
    private String firstMoveName = "";
    private String secondMoveName = "";
    private int staIV;
    private int atkIV;
    private int defIV;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * The base stats feed the perfection and CP calculations but are not stored. The getBaseSta,
     * getBaseAtk and getBaseDef getters return 0 until setBaseValue runs.
     */
    public PokemonPojo(int mBaseSta, int mBaseAtk, int mBaseDef, int mStaIV, int mAtkIV, int mDefIV) {
        staIV = mStaIV;
        atkIV = mAtkIV;
        defIV = mDefIV;
        perfection = PokemonHelper.getPerfection(staIV, atkIV, defIV);
        maxCP = PokemonHelper.getMaxCP(mBaseSta, mBaseAtk, mBaseDef, staIV, atkIV, defIV);
        // The same species with all three IVs at 15, giving a ceiling to compare maxCP against.
        all15MaxCP = PokemonHelper.getMaxCP(mBaseSta, mBaseAtk, mBaseDef, 15, 15, 15);
    }

    /**
     * Order matters here: base stats and IVs must be assigned before the max-CP calls at the end,
     * which read the fields.
     */
    public PokemonPojo(Context context, Pokemon pm) {
        setCreateTime(PokeAPIHelper.getDisplayCreateDateTime(pm));
        setPkID(pm.getPokemonId().getNumber() + "");
        setName(PokeAPIHelper.getPokemonDisplayName(context, pm));
        setOriName(PokeAPIHelper.getPokemonOriName(pm));
        setCp(pm.getCp());
        setHp(pm.getMaxStamina());
        setDust(pm.getStardustCostsForPowerup());
        setLv(pm.getLevel());

        // With no JSON entry for this ID, no registry fallback is tried. The base stats stay 0,
        // and max CP is computed from those zeros.
        JSONObject obj = PokemonHelper.getJsonObjById(context, pm.getPokemonId().getNumber() + "");
        if (obj != null) {
            try {
                baseAtk = obj.getInt("BaseAttack");
                baseDef = obj.getInt("BaseDefense");
                baseSta = obj.getInt("BaseStamina");
                setBaseAtk(baseAtk);
                setBaseDef(baseDef);
                setBaseSta(baseSta);
            } catch (JSONException e) {
                // Some base stats may already be assigned from JSON. The registry values below
                // overwrite all three, so the species data never mixes the two sources.
                e.printStackTrace();
                PokemonMeta pokemonMeta = PokemonMetaRegistry.getMeta(pm.getPokemonId());
                baseAtk = pokemonMeta.getBaseAttack();
                baseDef = pokemonMeta.getBaseDefense();
                baseSta = pokemonMeta.getBaseStamina();
                setBaseAtk(baseAtk);
                setBaseDef(baseDef);
                setBaseSta(baseSta);
            }
        }
        setLargeImg(PokemonHelper.getPokeImageLinkById(pm.getPokemonId().getNumber() + ""));
        staIV = pm.getIndividualStamina();
        atkIV = pm.getIndividualAttack();
        defIV = pm.getIndividualDefense();
        setStaIV(staIV);
        setAtkIV(atkIV);
        setDefIV(defIV);
        setPerfection(PokemonHelper.getPerfection(staIV, atkIV, defIV));
        setFirstMoveName(PokeAPIHelper.getDisplayQuickMoveName(pm));
        setSecondMoveName(PokeAPIHelper.getDisplayMainMoveName(pm));
        try {
            // This block is wrapped separately, so a failure in the CP helpers leaves maxCP and
            // all15MaxCP at 0 while every other field stays filled.
            setMaxCP(PokemonHelper.getMaxCP(baseSta, baseAtk, baseDef, staIV, atkIV, defIV));
            // getMax15CP takes attack, defense and stamina in that order, unlike getMaxCP, which
            // starts with stamina.
            setAll15MaxCP(PokemonHelper.getMax15CP(baseAtk, baseDef, baseSta));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getSecondMoveName() {
        return secondMoveName;
    }

    public void setSecondMoveName(String secondMoveName) {
        this.secondMoveName = secondMoveName;
    }

    public String getFirstMoveName() {
        return firstMoveName;
    }

    public void setFirstMoveName(String firstMoveName) {
        this.firstMoveName = firstMoveName;
    }

    /**
     * These derived values are declared here but assigned only by the constructors and their
     * setters.
     */
    private int all15MaxCP;
    private int maxCP;

    private double perfection;

    /**
     * Falls back to name when oriName is null or empty, so this getter returns a name whenever one
     * of the two is set.
     */
    public String getOriName() {
        if (this.oriName == null || this.oriName.length() == 0) {
            return name;
        } else {
            return this.oriName;
        }

    }

    public void setOriName(String oriName) {
        this.oriName = oriName;
    }

    public String getInfoLink() {
        return infoLink;
    }

    public void setInfoLink(String infoLink) {
        this.infoLink = infoLink;
    }

    public String getLargeImg() {
        return largeImg;
    }

    public void setLargeImg(String largeImg) {
        this.largeImg = largeImg;
    }

    public String getSmallImg() {
        return smallImg;
    }

    public void setSmallImg(String smallImg) {
        this.smallImg = smallImg;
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

    public double getLv() {
        return lv;
    }

    public void setLv(double lv) {
        this.lv = lv;
    }

    public double getCpRatial() {
        return cpRatial;
    }

    public void setCpRatial(double cpRatial) {
        this.cpRatial = cpRatial;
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

    public String getPkID() {
        return pkID;
    }

    public void setPkID(String pkID) {
        this.pkID = pkID;
    }

    /**
     * Bulk-assigns the observed and species fields. It leaves IVs, perfection, max CP, createTime
     * and move names untouched, which complements the IV constructor. _currentCP goes into cp.
     */
    public void setBaseValue(String _pkID, String _name, int _currentCP, int _hp, int _dust, double _lv, double _cpRatial, int _baseSta, int _baseAtk, int _baseDef, String _smallImg, String _largeImg, String _infoLink) {
        pkID = _pkID;
        name = _name;
        cp = _currentCP;
        hp = _hp;
        dust = _dust;
        lv = _lv;
        cpRatial = _cpRatial;
        baseSta = _baseSta;
        baseAtk = _baseAtk;
        baseDef = _baseDef;
        smallImg = _smallImg;
        largeImg = _largeImg;
        infoLink = _infoLink;
    }

    public int getAll15MaxCP() {
        return all15MaxCP;
    }

    public void setAll15MaxCP(int all15MaxCP) {
        this.all15MaxCP = all15MaxCP;
    }

    public int getMaxCP() {
        return maxCP;
    }

    public void setMaxCP(int maxCP) {
        this.maxCP = maxCP;
    }

    public int getDefIV() {
        return defIV;
    }

    public void setDefIV(int defIV) {
        this.defIV = defIV;
    }

    public int getAtkIV() {
        return atkIV;
    }

    public void setAtkIV(int atkIV) {
        this.atkIV = atkIV;
    }

    public int getStaIV() {
        return staIV;
    }

    public void setStaIV(int staIV) {
        this.staIV = staIV;
    }

    public double getPerfection() {
        return perfection;
    }

    public void setPerfection(double perfection) {
        this.perfection = perfection;
    }

    /**
     * Makes a field-by-field shallow copy through Object.clone. The fields are primitives or
     * Strings, so the copy shares only immutable strings.
     */
    @Override
    public PokemonPojo clone() {
        PokemonPojo pojo;
        try {
            pojo = (PokemonPojo) super.clone();
        } catch (CloneNotSupportedException e) {
            // This path is not taken in practice, since the class implements Cloneable.
            pojo = null;
        }
        return pojo;
    }
}
