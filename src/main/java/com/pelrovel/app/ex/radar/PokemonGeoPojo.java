/*
 * Builds the map cluster items the radar draws for wild Pokémon, raid eggs, raid bosses and gyms.
 * Each constructor stores its arguments in fields and then builds the marker title and a
 * multi-line snippet from localized strings and helper lookups. The five-argument constructor
 * delegates to the wild constructor with sentinel values. Position, title and snippet are computed
 * once, and the ClusterItem getters only return them, so later setter calls do not change what the
 * marker shows. Across the fields, -1 marks an unknown stat, gender, CP, level or IV, while 0
 * marks no form, move, team, slot or update time.
 */
package com.pelrovel.app.ex.radar;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;
import com.pelrovel.app.ex.R;
import com.pelrovel.app.ex.helper.LocaleHelper;
import com.pelrovel.app.ex.helper.MoveTranslationHelper;
import com.pelrovel.app.ex.helper.PokemonHelper;
import com.pelrovel.app.ex.helper.PokemonNameHelper;

/**
 * Clustering Item
 */
 public class PokemonGeoPojo implements ClusterItem {
    /**
     * lat and lng hold the raw coordinates, while mPosition is a separate LatLng built in the
     * constructor, so calling setLat or setLng afterwards does not move the marker.
     */
    private double lat;
    private double lng;
    /**
     * Only the raid constructor reads this, and only the value 1 adds the VIP gym line to the
     * snippet.
     */
    private int ex = 0;
    private int id;
    private String name;
    private String imgLink;
    private long createTime;
    private long updateTime;
    private long disappearTime;
    private String postId = "";
    private String poster = "";
    private String raidExternalId = "";
    private String raidReporterID = "";
    private String imgurImgLink = "";
    /**
     * sta, gender, cp, pkLevel, def and atk default to -1 (unknown), and iv defaults to -1.0; the
     * wild constructor overwrites the stat fields only when atk is known.
     */
    private int sta = -1;
    private int gender = -1;
    private int form = 0;
    /**
     * The raid constructor uses its move arguments only to build snippet text and does not store
     * them, so move1 and move2 stay 0 unless their setters are called.
     */
    private int move1 = 0;
    private int cp = -1;
    private double pkLevel = -1;
    private int def = -1;
    private int atk = -1;
    private double iv = -1.0;
    /**
     * None of the constructors here fill mainMove, chargeMove, ivGoRating or ivGoMoveText; only
     * their setters do.
     */
    private String mainMove;
    private String chargeMove;
    private String ivGoRating;
    private String ivGoMoveText;
    private int move2 = 0;
    /**
     * Only the raid constructor sets this to true, and it does so for gyms as well as for eggs and
     * bosses.
     */
    private boolean isRaid = false;
    private int raidLevel;
    private String raidName;
    private String raidURL;
    private int team = 0;
    /**
     * Starts empty so that branches which only append (the gym branch and updateSnippet) have a
     * base string to build on.
     */
    private String mSnippet = "";
    private String infoJson = "";
    private int sponsor = 0;
    private int slot = 0;
    /**
     * Set to true when the disappear or hatch time helper returns an empty string.
     */
    private boolean isTimeout = false;
    private int weatherBoostedType = 0;


     public int getEx() { return ex;}

     public void setEx(int ex) { this.ex = ex;}

    /**
     * Wild-Pokémon constructor, where gy is the latitude and gx the longitude. The snippet is
     * built in a fixed order: disappear time, an optional weather line, an optional form line,
     * then an optional level, CP and IV block when atk is known.
     */
    public PokemonGeoPojo(Context context, int pokeId,
                          double gy, double gx, long create, long update, long disappear, int weatherType,
                          int gender, int form, int atk, int def, int sta, int cp, double pkLevel) {
        setId(pokeId);
        // The display name is looked up with the species id turned into a string, and it must be
        // set before mTitle reads it.
        setName(PokemonNameHelper.getPokemonDisplayNameById(context, pokeId+""));
        setLat(gy);
        setLng(gx);
        setCreateTime(create);
        setUpdateTime(update);
        setDisappearTime(disappear);
        setWeatherBoostedType(weatherType);
        setGender(gender);
        setForm(form);
        mPosition = new LatLng(gy, gx);
        mTitle = name +"#"+pokeId;
        String disappearTimeStr = RadarHelper.getDisappearTimeStr(context, disappear);
        // An empty time string marks the item as timed out, and the snippet then begins with an
        // empty string.
        if(disappearTimeStr.isEmpty()){
            isTimeout = true;
        }
        mSnippet = disappearTimeStr;
        // The weather line is skipped for both -1 and 0. For example, weatherType 2 appends the
        // boost label, the yes label and the rainy label in parentheses.
        if(weatherType!=-1&&weatherType!=0){
            mSnippet+="\n"+
                    context.getString(R.string.weather_boost)+
                    context.getString(R.string.yes)+
                    "("+getWeatherTypeStr(context,weatherType)+")";
        }

        // Form text is added only for species 201 (a letter from RadarHelper) and species 351
        // (forms 30, 31 and 32). Other species, and other 351 forms, add nothing.
        if(form != 0 && form != -1){
            if(pokeId == 201 ){
                mSnippet+="\n"+context.getString(R.string.letter)+
                        (RadarHelper.getLetterFromIndex(form));
            }else if(pokeId == 351 ){
               if (form == 30){
                    mSnippet+="\n"+context.getString(R.string.sunny_clear);
                }else  if (form == 31){
                    mSnippet+="\n"+context.getString(R.string.rainy);
                }else  if (form == 32){
                    mSnippet+="\n"+context.getString(R.string.snow);
                }
            }
        }
        // When atk is -1, def, sta, cp and pkLevel are ignored even if they were passed, and iv
        // stays -1.0. setIv must run after the three stat setters because getPerfection reads
        // them.
        if(atk != -1){
            setAtk(atk);
            setDef(def);
            setSta(sta);
            setIv(getPerfection());
            setCp(cp);
            setPkLevel(pkLevel);

            // pkLevel is a double, so it prints with a decimal, for example "20.0  CP:1500".
            mSnippet+= "\n\n"+
                    context.getString(R.string.level)+ getPkLevel() +
                    "  CP:"+getCp();
            mSnippet+="\nIV:"+
                    getIv() +
                    "%(" +
                    getThreeIVStr(context)+")";
        }

        // The image link depends on the computed IV, so it receives -1.0 when stats are unknown.
        // The second argument is always 0 here.
        setImgLink(PokemonHelper.getPokeImageLinkByIdAndFormAndIV(pokeId,0,form,getIv()));


    }

    /**
     * A radar entry known only by species, place and creation time; everything else is unknown.
     */
    public PokemonGeoPojo(Context context, int pokeId, double gy, double gx, long create) {
        // The sentinels turn off the optional parts of the wild constructor: weather -1 gives no
        // weather line, form 0 gives no form line, and atk -1 gives no stats block, so the snippet
        // holds only the disappear-time text.
        this(context, pokeId, gy, gx, create, 0, 0, -1, -1, 0, -1, -1, -1, -1, -1);
    }

    /**
     * Raid and gym constructor. pokeId picks the branch: 0 is an egg, -1 is a gym, and any other
     * value is a raid boss. Each branch sets its own title and snippet, and the VIP line is
     * appended afterwards.
     */
    public PokemonGeoPojo(Context context, int pokeId, double gy, double gx,
                          long create, long update, long disappear, int raidLevel,
                          String raidName, String raidURL, int slot,
                          int team, int move1, int move2, int sponsor, String imgurImgLink, String raidReporterID, String raidExternalId,String postId, String poster, int ex) {
        setRaidReporterID(raidReporterID);
        setRaidExternalId(raidExternalId);
        setId(pokeId);
        setName(PokemonNameHelper.getPokemonDisplayNameById(context, pokeId + ""));
        setLat(gy);
        setLng(gx);
        // The image is chosen only by id and raid level; form and IV are not considered.
        setImgLink(PokemonHelper.getPokeImageLinkById(pokeId,raidLevel));
        setCreateTime(create);
        setUpdateTime(update);
        setDisappearTime(disappear);
        setPoster(poster);
        setPostId(postId);
        setEx(ex);

        isRaid = true;
        this.raidLevel = raidLevel;
        this.raidName = raidName;
        this.raidURL = raidURL;

        // When slot or team is -1, the field keeps its default of 0, and getTeam() later returns
        // that 0.
        if(slot != -1){
            setSlot(slot);
        }

        if(team != -1){
            setTeam(team);
        }
        mPosition = new LatLng(gy, gx);
        // For eggs, the disappear argument is formatted as a hatch time. An empty result marks the
        // item as timed out, just as in the other branches.
        if(pokeId == 0){
            mTitle = context.getString(R.string.lv)+raidLevel +
                    context.getString(R.string.egg);
            String hatchTimeStr = RadarHelper.getHatchTimeStr(context, disappear);
            if(hatchTimeStr.isEmpty()){
                isTimeout = true;
            }
            mSnippet = hatchTimeStr+"\n"+
                    context.getString(R.string.level)+raidLevel;
            // A raid name is skipped when it is null or is the literal text "null".
            if(raidName !=null&&!raidName.equals("null")){
                mSnippet+= "\n" + raidName.trim();
            }
            // getTeamStr returns an empty string for a team value that matches none of its four
            // constants, so the line can end with just the label.
            mSnippet+="\n"+context.getString(R.string.team)+ getTeamStr(context, getTeam());
            // The screenshot line and the stored imgurImgLink both require the config flag and a
            // non-empty link; otherwise the field keeps "".
            if(ConfigHelper.IS_USER_REPORT_RAID_ENABLE){
                if(imgurImgLink != null && imgurImgLink.length() != 0){
                    mSnippet+="\n"+context.getString(R.string.screenshot)+":\n"+imgurImgLink;
                    setImgurImgLink(imgurImgLink);
                }
            }
        }else if(pokeId == -1){ //gym
            // The gym title comes from the team colour. Slot is appended as "( -N)", so slot 3
            // gives, for example, the blue label followed by "( -3)".
            if(team == RadarHelper.TEAM_COLOR_BLUE){
                mTitle = context.getString(R.string.blue);
            }else if(team == RadarHelper.TEAM_COLOR_RED){
                mTitle = context.getString(R.string.red);
            }else if(team == RadarHelper.TEAM_COLOR_YELLOW){
                mTitle = context.getString(R.string.yellow);
            }else{
                mTitle = context.getString(R.string.gym);
            }
            if(slot != -1){
                mTitle+="( -"+slot+")";
            }

            // If there is no raid name, mSnippet is still the "" initializer, so the first
            // appended line starts with a newline.
            if(raidName !=null&&!raidName.equals("null")){
                mSnippet = raidName.trim();
            }
            if(team != -1){
                mSnippet+="\n"+context.getString(R.string.team)+ getTeamStr(context, getTeam());
            }
            if(slot != -1) {
                mSnippet+="\n" +context.getString(R.string.slot) + slot+" "+
                        context.getString(R.string.slot_may_change);
            }
            // getUpdateTimeStr returns "" when updateTime is 0, so the null and empty checks drop
            // that line.
            String updateTimeStr = getUpdateTimeStr(context);
            if(updateTimeStr != null && !updateTimeStr.isEmpty()){
                mSnippet+= "\n"+updateTimeStr;
            }
        }
        else {
            // An unknown boss gets a level-based title instead of "name#id".
            if (pokeId == RadarHelper.UNKNOWN_BOSS_ID){
                mTitle = context.getString(R.string.lv)+raidLevel + " "+context.getString(R.string.report_boss);
            }else{
                mTitle = name +"#"+pokeId;
            }
            String disappearTimeStr = RadarHelper.getDisappearTimeStr(context, disappear);
            if(disappearTimeStr.isEmpty()){
                isTimeout = true;
            }
            mSnippet = disappearTimeStr+
                    "\n"+ context.getString(R.string.level)+raidLevel;
            if(raidName !=null&&!raidName.equals("null")){
                mSnippet+=  "\n"+raidName.trim();
            }
            mSnippet+="\n"+context.getString(R.string.team)+ getTeamStr(context, getTeam());
            // Both move indexes must be nonzero. Each index is mapped to an English move name and
            // then translated into the cached app language.
            if(move1 != 0 && move2 != 0){
                String mainMove = MoveTranslationHelper.getTranslationMoveName(context, MoveTranslationHelper.getMoveEnNameFromIndex(context, move1), LocaleHelper.getCachedLanguage(context));
                String chargeMove = MoveTranslationHelper.getTranslationMoveName(context, MoveTranslationHelper.getMoveEnNameFromIndex(context, move2), LocaleHelper.getCachedLanguage(context));
                mSnippet+="\n"+mainMove+
                        "/"+chargeMove;
            }
            if(sponsor != 0){
                mSnippet+="\n"+context.getString(R.string.sponsored)+context.getString(R.string.yes);
            }
            if(ConfigHelper.IS_USER_REPORT_RAID_ENABLE){
                if(imgurImgLink != null && imgurImgLink.length() != 0){
                    mSnippet+="\n"+context.getString(R.string.screenshot)+":\n"+imgurImgLink;
                    setImgurImgLink(imgurImgLink);
                }
            }

        }

        // This check runs after every branch, so the VIP gym line is always the last line of the
        // snippet.
        if(ex == 1)
        {
            mSnippet+= "\n" + context.getString(R.string.vip_gym);
        }

    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getRaidExternalId() {
        return raidExternalId;
    }

    public void setRaidExternalId(String raidExternalId) {
        this.raidExternalId = raidExternalId;
    }

    public String getRaidReporterID() {
        return raidReporterID;
    }

    public void setRaidReporterID(String raidReporterID) {
        this.raidReporterID = raidReporterID;
    }

    public String getImgurImgLink() {
        return imgurImgLink;
    }

    public void setImgurImgLink(String imgurImgLink) {
        this.imgurImgLink = imgurImgLink;
    }

    public int getCp() {
        return cp;
    }

    public void setCp(int cp) {
        this.cp = cp;
    }
    public double getPkLevel() {
        return pkLevel;
    }

    public void setPkLevel(double pkLevel) {
        this.pkLevel = pkLevel;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getForm() {
        return form;
    }

    public void setForm(int form) {
        this.form = form;
    }

    public int getMove1() {
        return move1;
    }

    public void setMove1(int move1) {
        this.move1 = move1;
    }

    public int getMove2() {
        return move2;
    }

    public void setMove2(int move2) {
        this.move2 = move2;
    }

    public boolean isRaid() {
        return isRaid;
    }

    public void setRaid(boolean raid) {
        isRaid = raid;
    }

    public int getRaidLevel() {
        return raidLevel;
    }

    public void setRaidLevel(int raidLevel) {
        this.raidLevel = raidLevel;
    }

    public String getRaidName() {
        return raidName;
    }

    public void setRaidName(String raidName) {
        this.raidName = raidName;
    }

    public String getRaidURL() {
        return raidURL;
    }

    public void setRaidURL(String raidURL) {
        this.raidURL = raidURL;
    }

    public int getTeam() {
        return team;
    }

    public void setTeam(int team) {
        this.team = team;
    }

    public String getInfoJson() {
        return infoJson;
    }

    public void setInfoJson(String infoJson) {
        this.infoJson = infoJson;
    }

    public int getSponsor() {
        return sponsor;
    }

    public void setSponsor(int sponsor) {
        this.sponsor = sponsor;
    }

    public int getSlot() {
        return slot;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public boolean isTimeout() {
        return isTimeout;
    }

    public void setTimeout(boolean timeout) {
        isTimeout = timeout;
    }

    public int getWeatherBoostedType() {
        return weatherBoostedType;
    }

    public void setWeatherBoostedType(int weatherBoostedType) {
        this.weatherBoostedType = weatherBoostedType;
    }

    /**
     * Returns localized labels followed by values, for example "atk/def/sta 15/14/13", where the
     * labels come from string resources.
     */
    private String getThreeIVStr(Context context){
        return context.getString(R.string.atk)+
                "/"+context.getString(R.string.def)+
                "/"+context.getString(R.string.sta)+
                " "+getAtk()+
                "/"+getDef()+
                "/"+getSta();
    }
    /**
     * Maps weather codes 1 to 7 to localized names and any other code to "". For example, code 8
     * would leave the caller's parentheses empty as "()".
     */
    private String getWeatherTypeStr(Context context,int type){
        return type== 1?
                context.getString(R.string.sunny_clear):type==
                2?
                context.getString(R.string.rainy):type==
                3?
                context.getString(R.string.partly_cloudy):type==
                4?
                context.getString(R.string.cloudy):type==
                5?
                context.getString(R.string.windy):type==
                6?
                context.getString(R.string.snow):type==
                7?
                context.getString(R.string.fog):"";
    }
    /**
     * Maps the four RadarHelper team constants to localized names and any other value to "".
     */
    private String getTeamStr(Context context,int team){
        return team== RadarHelper.TEAM_COLOR_NONE?
                context.getString(R.string.none_team):team==
                RadarHelper.TEAM_COLOR_BLUE?
                context.getString(R.string.blue):team==
                RadarHelper.TEAM_COLOR_RED?
                context.getString(R.string.red):team==
                RadarHelper.TEAM_COLOR_YELLOW?
                context.getString(R.string.yellow):"";
    }



    /**
     * Final and assigned in both full constructors. Together with mTitle, it is read only by the
     * ClusterItem getters below.
     */
    private final LatLng mPosition;
    private String mTitle;
    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgLink() {
        return imgLink;
    }

    public void setImgLink(String imgLink) {
        this.imgLink = imgLink;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getSta() {
        return sta;
    }

    public void setSta(int sta) {
        this.sta = sta;
    }

    public int getDef() {
        return def;
    }

    public void setDef(int def) {
        this.def = def;
    }

    public int getAtk() {
        return atk;
    }

    public void setAtk(int atk) {
        this.atk = atk;
    }

    public double getIv() {
        return iv;
    }

    public void setIv(double iv) {
        this.iv = iv;
    }

    public String getMainMove() {
        return mainMove;
    }

    public void setMainMove(String mainMove) {
        this.mainMove = mainMove;
    }

    public String getChargeMove() {
        return chargeMove;
    }

    public void setChargeMove(String chargeMove) {
        this.chargeMove = chargeMove;
    }

    public String getIvGoRating() {
        return ivGoRating;
    }

    public void setIvGoRating(String ivGoRating) {
        this.ivGoRating = ivGoRating;
    }

    public String getIvGoMoveText() {
        return ivGoMoveText;
    }

    public void setIvGoMoveText(String ivGoMoveText) {
        this.ivGoMoveText = ivGoMoveText;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getDisappearTime() {
        return disappearTime;
    }

    public void setDisappearTime(long disappearTime) {
        this.disappearTime = disappearTime;
    }

    /**
     * These getters return values computed at construction, so changing fields through setters
     * does not update the marker.
     */
    @Override
    public LatLng getPosition() {
        return mPosition;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getSnippet() {
        return mSnippet;
    }

    /**
     * Appends the raid name, team, slot and update lines without clearing mSnippet, so a second
     * call adds the same lines again. Unlike the constructor, it adds the slot line whatever the
     * slot value is.
     */
    public void updateSnippet(Context context){
        if(raidName !=null&&!raidName.equals("null")){
            mSnippet+= "\n" + raidName.trim();
        }
        mSnippet+="\n"+context.getString(R.string.team)+ getTeamStr(context, getTeam());
        mSnippet+="\n" +context.getString(R.string.slot) + slot+" "+
                context.getString(R.string.slot_may_change);
        String updateTimeStr = getUpdateTimeStr(context);
        if(updateTimeStr != null && !updateTimeStr.isEmpty()){
            mSnippet+= "\n"+updateTimeStr;
        }
    }

    /**
     * Returns "" when updateTime is 0. Otherwise updateTime is multiplied by 1000 before it is
     * passed to getDisplayTime, so 1,700 becomes 1,700,000.
     */
    public String getUpdateTimeStr(Context context){
        return updateTime==0?"":(context.getString(R.string.update)+
                RadarHelper.getDisplayTime(updateTime*1000));
    }



    /**
     * Returns -1 when attack is unknown; otherwise PokemonHelper is called with the stats in the
     * order sta, atk, def.
     */
    private double getPerfection(){
        if(getAtk() == -1){
            return -1;
        }
        return PokemonHelper.getPerfection(getSta(),
                getAtk(),
                getDef());
    }
}
