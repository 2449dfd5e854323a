/*
 * Static helpers for a map screen. They check ids against two fixed tier lists, turn epoch-second
 * timestamps into countdown and clock strings, and convert between remaining minutes and expiry
 * seconds, with egg timing offset by 45 minutes. A user filter of ids is kept as a JSON array
 * string through LocalCacheHelper; the filter dialog, isFilteredPkm, isFilterPokemonDefined and
 * the add and remove methods all read or rewrite that same string. A counter in shared preferences
 * gates isRadarEnable and isSupportArea. The remaining methods launch map and browser intents, or
 * build boss ids and sample points from configuration.
 */
package com.pelrovel.app.ex.radar;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.android.gms.maps.model.LatLng;
import com.pelrovel.app.ex.R;
import com.pelrovel.app.ex.customize.BrowserActivity;
import com.pelrovel.app.ex.helper.CommonHelper;
import com.pelrovel.app.ex.helper.DateTimeUtils;
import com.pelrovel.app.ex.helper.LocalCacheHelper;
import com.pelrovel.app.ex.helper.LocaleHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

import org.joda.time.LocalTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RadarHelper {

    /**
     * Returned by getBossIdByLevelAndPosition whenever the configured group lookup fails.
     */
    public final static int UNKNOWN_BOSS_ID = 3000;
    public final static int TEAM_COLOR_NONE = 0;
    public final static int TEAM_COLOR_BLUE = 1;
    public final static int TEAM_COLOR_RED = 2;
    public final static int TEAM_COLOR_YELLOW = 3;
    public static long UNLOCK_COUNT = 0;

    /**
     * Ids are strings so they match the String arguments of isTier1Pkm and isTier2Pkm. An id may
     * appear in both lists (354 and 310 do), and then both checks return true for it.
     */
    public static String[] tier1Pokemon = {
            "246", // Larvitar
            "149", // Dragonite
            "148", // Dragonair
            "113", // Chansey
            "201", // Unown
            "247", // Pupitar
            "143", // Snorlax
            "281", // Kirlia
            "288", // Vigoroth
            "242", // Blissey
            "112", // Rhydon
            "134", // Vaporeon
            "248", // Tyranitar
            "67",  // Machoke
            "68",  // Machamp
            "76",  // Golem
            "103", // Exeggutor
            "130", // Gyarados
            "131", // Lapras
            "135", // Jolteon
            "214", // Heracross
            "232", // Donphan
            "3",   // Venusaur
            "6",   // Charizard
            "9",   // Blastoise
            "65",  // Alakazam
            "80",  // Slowbro
            "91",  // Cloyster
            "94",  // Gengar
            "115", // Kangaskhan
            "136", // Flareon
            "139", // Omastar
            "160", // Feraligatr
            "181", // Ampharos
            "196", // Espeon
            "199", // Slowking
            "208", // Steelix
            "59",  // Arcanine
            "132", // Ditto
            "144", // Articuno
            "145", // Zapdos
            "146", // Moltres
            "150", // Mewtwo
            "151", // Mew
            "243", // Raikou
            "244", // Entei
            "245", // Suicune
            "249", // Lugia
            "250", // Ho-Oh
            "251", // Celebi
            "106", // Hitmonlee
            "122", // Mr.Mime
            "212", // Scizor
            "254", // Sceptile
            "257", // Blaziken
            "260", // Swampert
            "272", // Ludicolo
            "275", // Shiftry
            "282", // Gardevoir
            "289", // Slaking
            "295", // Exploud
            "297", // Hariyama
            "306", // Aggron
            "310", // Manectric
            "321", // Wailord
            "324", // Torkoal
            "326", // Grumpig
            "330", // Flygon
            "332", // Cacturne
            "337", // Lunatone
            "338", // Solrock
            "342", // Crawdaunt
            "346", // Cradily
            "348", // Armaldo
            "349", // Feebas
            "350", // Milotic
            "354", // Banette
            "358", // Chimecho
            "359", // Absol
            "365", // Walrein
            "367", // Huntail
            "368", // Gorebyss
            "369", // Relicanth
            "372", // Shelgon
            "373", // Salamence
            "375", // Metang
            "376", // Metagross
            "377", // Regirock
            "378", // Regice
            "379", // Registeel
            "380", // Latias
            "381", // Latios
            "382", // Kyogre
            "383", // Groudon
            "384", // Rayquaza
            "385", // Jirachi
            "386", // Deoxys
            "387"  // Turtwig
    };

    public static String [] tier2Pokemon = {
            "280", // Ralts
            "371", // Bagon
            "374", // Beldum
            "227", // Skarmory
            "217", // Ursaring
            "75",  // Graveler
            "63",  // Abra
            "147", // Dratini
            "133", // Eevee
            "66",  // Machop
            "213", // Shuckle
            "28",  // Sandslash
            "31",  // Nidoqueen
            "40",  // Wigglytuff
            "45",  // Vileplume
            "55",  // Golduck
            "58",  // Growlithe
            "287", // Slakoth
            "64",  // Kadabra
            "71",  // Victreebel
            "82",  // Magneton
            "87",  // Dewgong
            "141", // Kabutops
            "154", // Meganium
            "157", // Typhlosion
            "34",  // Nidoking
            "99",  // Kingler
            "305", // Lairon
            "323", // Camerupt
            "121", // Starmie
            "123", // Scyther
            "124", // Jynx
            "125", // Electabuzz
            "126", // Magmar
            "128", // Tauros
            "142", // Aerodactyl
            "186", // Politoed
            "197", // Umbreon
            "210", // Granbull
            "211", // Qwilfish
            "229", // Houndoom
            "230", // Kingdra
            "89",  // Muk
            "233", // Porygon2
            "241", // Miltank
            "258", // Mudkip
            "259", // Marshtomp
            "38",  // Ninetales
            "97",  // Hypno
            "78",  // Rapidash
            "117", // Seadra
            "169", // Crobat
            "182", // Bellossom
            "111", // Rhyhorn
            "110", // Weezing
            "203", // Girafarig
            "205", // Forretress
            "215", // Sneasel
            "224", // Octillery
            "226", // Mantine
            "221", // Piloswine
            "159", // Croconaw
            "175", // Togepi
            "176", // Togetic
            "179", // Mareep
            "284", // Masquerain
            "231", // Phanpy
            "73",  // Tentacruel
            "2",   // Ivysaur
            "5",   // Charmeleon
            "8",   // Wartortle
            "26",  // Raichu
            "286", // Breloom
            "302", // Sableye
            "353", // Shuppet
            "354", // Banette
            "356", // Dusclops
            "137", // Porygon
            "237", // Hitmontop
            "180", // Flaaffy
            "351", // Castform
            "262", // Mightyena
            "274", // Nuzleaf
            "308", // Medicham
            "310", // Manectric
            "256", //Combusken
            "255", // Torchic
            "370", // Luvdisc
            "364", // Sealeo
            "320", // Wailmer
            "335", // Zangoose
            "329", // Vibrava
            "328"  // Trapinch
    };

    /**
     * Built once when the class loads, so the tier checks use set lookups instead of scanning the
     * arrays.
     */
    public static HashSet tier1PokemonSet = CommonHelper.convertStringArrToHashSet(tier1Pokemon);
    public static HashSet tier2PokemonSet = CommonHelper.convertStringArrToHashSet(tier2Pokemon);

    /**
     * Opens a geo URI whose query is the coordinates followed by the encoded name in parentheses,
     * the form map apps show as the pin label. The explicit class name routes the intent only to
     * the Google Maps activity.
     */
    public static void showOnGoogleMap(Context context, String name, LatLng latLng){
        String latStr = latLng.latitude+"";
        String lngStr = latLng.longitude+"";
        Log.e("QQQQ", "xxxxxxxx name " + name);
        Log.e("QQQQ", "xxxxxxxx lat " + latStr);
        Log.e("QQQQ","xxxxxxxx lng " + lngStr);

        // If that app is missing, startActivity throws ActivityNotFoundException. It is caught and
        // printed, so nothing opens and the caller is not told.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("geo:0,0?q=" + latStr + "," + lngStr + Uri.encode("("+name+")")));
            intent.setClassName("com.google.android.apps.maps",
                    "com.google.android.maps.MapsActivity");
            context.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Scans the cached JSON filter array for pokemonId. getString turns numeric entries into text,
     * so both 25 and "25" match "25". Unparseable cache text is caught and yields false.
     */
    public static boolean isFilteredPkm(Context context, String pokemonId){
        boolean isFiltered = false;
        try {
            String filterArr = LocalCacheHelper.readPokeFilterArr(context);
            JSONArray filteredPokemons = new JSONArray(filterArr);
            for (int i=0; i<filteredPokemons.length(); i++){
                String filteredId = filteredPokemons.getString(i);
                if (pokemonId.equals(filteredId)){
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isFiltered;
    }

    public static boolean isTier1Pkm(String pokemonId){
        return tier1PokemonSet.contains(pokemonId);
    }

    public static boolean isTier2Pkm(String pokemonId){
        return tier2PokemonSet.contains(pokemonId);
    }

    /**
     * Takes the locale's short date-and-time pattern and rebuilds a formatter from it. The
     * timestamp is in seconds, so it is multiplied by 1000 before formatting.
     */
    public static String getUpdateTimeStr(long timestampSecond){
        SimpleDateFormat df = (SimpleDateFormat) SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.SHORT, SimpleDateFormat.SHORT, Locale.getDefault());
        String pattern = df.toPattern();
        df = new SimpleDateFormat(pattern);
        return df.format(timestampSecond * 1000);
    }

    /**
     * True when the time is already past or fewer than 300 seconds remain: 299 s left gives true,
     * 300 s gives false.
     */
    public static boolean isAboutToDisappear(Context context, long disappearTimeSecond){
        long timeLeft = disappearTimeSecond*1000 - DateTimeUtils.getCurrentTimeMillis();
        if (timeLeft <= 0)
            return true;
        int timeLeftSecond = (int) (timeLeft / 1000);
        return (timeLeftSecond < 300); // remain disappear time shorter than 5 minutes
    }

    /**
     * True when the update is under 600 seconds old. An update time in the future gives a negative
     * age and also returns true.
     */
    public static boolean isRecentUpdate(long updateTimeSecond){
        long updateTimeMilli = updateTimeSecond*1000;
        long timeFromUpdate = DateTimeUtils.getCurrentTimeMillis() - updateTimeMilli;
        int timeFromUpdateInSecond = (int) (timeFromUpdate / 1000);
        return (timeFromUpdateInSecond < 600); // updated within the last 10 minutes
    }

    /**
     * Returns an empty string once the time is past. Otherwise it splits the remaining seconds
     * into minutes and seconds (125 s gives 2 and 5) and appends the HH:mm clock time of
     * disappearance.
     */
    public static String getDisappearTimeStr(Context context, long disappearTimeSecond){
        long timeLeft = disappearTimeSecond*1000 - DateTimeUtils.getCurrentTimeMillis();
        if (timeLeft <= 0)
            return "";
        int timeLeftSecond = (int) (timeLeft / 1000);
        int disMin = timeLeftSecond / 60;
        int disSec = timeLeftSecond % 60;
        return context.getString(R.string.disappear)+disMin+context.getString(R.string.minute)+disSec+context.getString(R.string.second)+"("+getDisplayTime(disappearTimeSecond*1000)+context.getString(R.string.gone)+")";
    }

    /**
     * The hatch moment is taken as 45 minutes before hatchTimeSecond. For example, 3000 s left
     * gives 50 - 45 = 5 minutes and 0 seconds, and the clock time shown is hatchTimeSecond minus
     * 45 minutes. With under 45 minutes left the minute count goes negative: 600 s gives -35.
     */
    public static String getHatchTimeStr(Context context, long hatchTimeSecond){
        long timeLeft = hatchTimeSecond*1000 - DateTimeUtils.getCurrentTimeMillis();
        if (timeLeft <= 0)
            return "";
        int timeLeftSecond = (int) (timeLeft / 1000);
        int disMin = timeLeftSecond / 60 - 45;
        int disSec = timeLeftSecond % 60;
        return context.getString(R.string.disappear)+disMin+context.getString(R.string.minute)+disSec+context.getString(R.string.second)+"（"+getDisplayTime(hatchTimeSecond*1000-(45*60*1000))+context.getString(R.string.hatch)+"）";
    }

    /**
     * Needs four things: a zero boss id, level 5, an update later than 2700 seconds (45 minutes)
     * before hatchTimeSecond, and an update under 10 minutes old per isRecentUpdate. For example,
     * hatch 10000 with update 7400 passes the time test, since 7300 < 7400.
     */
    public static boolean isVIPRaid(int bossId, int bossLevel, long hatchTimeSecond, long updateTimeSecond){
        return (bossId==0 && bossLevel==5 && hatchTimeSecond-2700<updateTimeSecond && RadarHelper.isRecentUpdate(updateTimeSecond));
    }

    /**
     * Formats as 24-hour HH:mm in the device's default time zone.
     */
    public static String getDisplayTime(long timestampMilli) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(timestampMilli);
    }

    /**
     * True from 05:00 inclusive up to 20:00 exclusive, since night is morning plus 15 hours. The
     * first branch handles a window that wraps past midnight, which runs only when the end falls
     * before the start. With these values the second branch runs, so 04:59 gives false and 19:59
     * gives true.
     */
    public static boolean isRaidPeriod(){
        LocalTime current = LocalTime.now();
        LocalTime morning = new LocalTime(5, 0, 0, 0);
        LocalTime night = morning.plusHours(15);
        if (morning.isAfter(night)) {
            return current.compareTo(morning) >= 0
                    || current.compareTo(night) < 0;
        } else {
            return morning.compareTo(current) <= 0
                    && current.compareTo(night) < 0;
        }
    }

    public static String getGoogleMapLink(double lat, double lon) {
        // %f gives six decimal places, with the point that the link needs in every locale.
        String latLonString = String.format(Locale.US, "%f,%f", lat, lon);
        return "http://maps.google.com/maps?q=loc:" + latLonString;
    }

    /**
     * Builds the info page address with a language segment picked by locale checks in the order
     * Chinese, then Korean, with English as the fallback. It appends the id and passes the address
     * to BrowserActivity in the "URL" extra; FLAG_ACTIVITY_NEW_TASK lets a non-Activity context
     * start it.
     */
    public static void toPokemonInfoPage(Context context, String pokemonId){
        String queryUrl = "https://pokemon.gameinfo.io/";
        if (LocaleHelper.isChinese(context)){
            queryUrl += "zh-tw";
        }else if(LocaleHelper.isKorean(context)){
            queryUrl += "ko";
        }else{
            queryUrl += "en";
        }
        queryUrl += "/pokemon/"+pokemonId;
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("URL", queryUrl);
        context.startActivity(intent);
    }

    /**
     * Enabled once the stored counter exceeds 3, or when the config flag is set and isUnlocked
     * agrees. isUnlocked returns true for any context, so the second branch depends only on
     * ConfigHelper.SHOULD_SHOW_RADAR.
     */
    public static boolean isRadarEnable(Context context){
        return (readCacheRefreshClickCount(context) > 3 || (ConfigHelper.SHOULD_SHOW_RADAR && isUnlocked(context)));
    }

    public static boolean isUnlocked(Context context){
        return true;
    }

    /**
     * A forceCount of 0 means increment, so a stored 3 becomes 4; any other value, negative
     * included, overwrites the counter. A null context does nothing. commit writes synchronously,
     * so a read right after sees the new value.
     */
    public static void addCacheRefreshClickCount(Context context, int forceCount){
        if(context != null){
            int clickCount = 0;
            if (forceCount == 0){
                clickCount = RadarHelper.readCacheRefreshClickCount(context) + 1;
            }else{
                clickCount = forceCount;
            }
            SharedPreferences  settings = context.getSharedPreferences("PREF_SETTINGS",
                    context.MODE_PRIVATE);
            SharedPreferences.Editor settingsEditor = settings.edit();
            settingsEditor.putInt("PREF_TAG_OFFLINE_SUCCESS_COUNT", clickCount);
            settingsEditor.commit();
        }
    }

    /**
     * Returns 0 for a null context or when the key has never been written.
     */
    public static int readCacheRefreshClickCount(Context context){
        int count = 0;
        if(context != null){
            SharedPreferences settings = context.getSharedPreferences("PREF_SETTINGS",
                    context.MODE_PRIVATE);
            if(settings.contains("PREF_TAG_OFFLINE_SUCCESS_COUNT")){
                count = settings.getInt("PREF_TAG_OFFLINE_SUCCESS_COUNT",0);
            }
        }
        return count;
    }

    /**
     * Shares the counter with isRadarEnable but needs more than 4. A count of 4 enables the radar,
     * while only 5 and above mark the area supported.
     */
    public static boolean isSupportArea(Context context){
        int SUPPORT_AREA_DEFINITION =  4;
        return (readCacheRefreshClickCount(context)>SUPPORT_AREA_DEFINITION);
    }

    /**
     * Builds the filter dialog around a PokeFilterAdapter. Only OK writes the adapter's selection
     * to the cache, while Clear writes an empty array at once. Any exception during setup is
     * caught and printed, and the dialog may then not appear.
     */
    public static void showPokeFilterDialog(final MapsActivity activity){
        try {
            final PokeFilterAdapter adapter = new PokeFilterAdapter(activity);
            View rootView = LayoutInflater.from(activity).inflate(R.layout.poke_filter_view, null);
            ListView listView = (ListView)rootView.findViewById(R.id.poke_filter_list);
            listView.setAdapter(adapter);
            // Runs after setAdapter so the list height can be computed from the adapter's rows.
            CommonHelper.setListViewHeightBasedOnItems(listView);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Tapping anywhere on a row flips that row's checkbox.
                    CheckBox checkBox = (CheckBox)view.findViewById(R.id.checkbox);
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                    } else {
                        checkBox.setChecked(true);
                    }
                }
            });

            final AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle(R.string.want_to_find)
                    .setView(rootView)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Log.e("QQQQ", "xxxxxxxx " + adapter.getFilterPokeJsonArr().toString());
                            String filterArr = adapter.getFilterPokeJsonArr().toString();
                            LocalCacheHelper.cachePokeFilterArr(activity, filterArr);
                            // Only a non-empty selection switches the activity's filter type. An
                            // empty one is still cached but leaves the current type as it is.
                            if (!filterArr.equals("[]")) {
                                activity.updateFilterTypeToCustomize(4);
                            }
                        }
                    })
                    .setNegativeButton(R.string.clear, null)
                    .setNeutralButton(R.string.gen3, null)
                    .create();
            // The buttons exist only after show(), so getButton is called here. Setting their
            // click listeners directly also keeps AlertDialog from dismissing when Clear or the
            // neutral button is pressed.
            dialog.show();
            Button b = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("QQQQ", "xxxxxxxx clear filter record");
                    String filterJsonArr = "[]";
                    LocalCacheHelper.cachePokeFilterArr(activity, filterJsonArr);
                    // Reloads the adapter after the cache is cleared and redraws the rows.
                    adapter.initList(activity);
                    adapter.notifyDataSetChanged();
                }
            });

            Button btnGen3 = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
            btnGen3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("QQQQ", "xxxxxxxx move to gen3");
                    // Scrolls the list so the row at position 251 is at the top; the dialog stays
                    // open.
                    listView.setSelection(251);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares the cached text with the literal "[]". Any other text, even unparseable text,
     * counts as a defined filter.
     */
    public static boolean isFilterPokemonDefined(Context context){
        String filterJsonArr = LocalCacheHelper.readPokeFilterArr(context);
        Log.e("QQQQ", "xxxxxxxx isFilterPokemonDefined: " + filterJsonArr);
        return !filterJsonArr.equals("[]");
    }

    /**
     * Appends without checking for an existing entry, so adding the same id twice stores it twice.
     * A cache that fails to parse leaves the stored text unchanged.
     */
    public static void addToPkmFilterArrCache(Context context, String pkmId){
        try {
            String filterArr = LocalCacheHelper.readPokeFilterArr(context);
            JSONArray filterPokemons = new JSONArray(filterArr);
            filterPokemons.put(pkmId);
            LocalCacheHelper.cachePokeFilterArr(context, filterPokemons.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes only the first entry equal to pkmId, so an id added twice stays once. Equality is
     * checked on the stored Object, so a numeric entry does not match the string id. The array is
     * rewritten even when nothing matched.
     */
    public static void removeFromPkmFilterArrCache(Context context, String pkmId){
        try {
            String filterArr = LocalCacheHelper.readPokeFilterArr(context);
            JSONArray filterPokemons = new JSONArray(filterArr);
            for (int i=0; i<filterPokemons.length(); i++){
                if (filterPokemons.get(i).equals(pkmId)) {
                    filterPokemons.remove(i);
                    break;
                }
            }
            LocalCacheHelper.cachePokeFilterArr(context, filterPokemons.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a 1-based index onto A to Z, then ! and ?: 1 gives A, 26 gives Z, 28 gives ?. An index
     * below 1 or above 28 makes substring throw, which is caught, and an empty string is returned.
     */
    public static String getLetterFromIndex(int index){
        String letter = "";
        try {
            String LetterStr = "ABCDEFGHIJKLMNOPQRSTUVWXYZ!?";
            letter = LetterStr.substring(index - 1, index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return letter;
    }

    /**
     * Parses the boss group JSON on every call and picks the array for keys lv5 to lv2; any other
     * level, including 0 or 6, falls back to lv1. gpId is 1-based, so level 3 position 2 reads
     * lv3[1]. A missing key, bad JSON or an out-of-range position returns UNKNOWN_BOSS_ID.
     */
    public static int getBossIdByLevelAndPosition(int bossLv, int gpId){
        try {
            String bossGroup = ConfigHelper.RAID_BOSS_GROUP_ID;
            JSONObject bossGroupJson = new JSONObject(bossGroup);
            JSONArray groupArr;
            if (bossLv == 5){
                groupArr = bossGroupJson.getJSONArray("lv5");
            }else if (bossLv == 4){
                groupArr = bossGroupJson.getJSONArray("lv4");
            }else if (bossLv == 3){
                groupArr = bossGroupJson.getJSONArray("lv3");
            }else if (bossLv == 2){
                groupArr = bossGroupJson.getJSONArray("lv2");
            }else{
                groupArr = bossGroupJson.getJSONArray("lv1");
            }
            return groupArr.getInt(gpId-1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return UNKNOWN_BOSS_ID;
    }

    /**
     * Egg expiry is the boss's remaining minutes plus the 45 minutes before hatching, counted from
     * now in epoch seconds: 10 minutes gives now + 3300.
     */
    public static long getTimeSecondFromRemainMinuteForEgg(int remainMinuteOfBoss){
        return (int) (DateTimeUtils.getCurrentTimeMillis() / 1000) + (remainMinuteOfBoss + 45) * 60;
    }

    /**
     * Reverses the egg conversion. The cast covers the seconds difference, then division by 60
     * truncates toward zero, so 3300 s gives 55 - 45 = 10 and 3299 s gives 54 - 45 = 9.
     */
    public static int getRemainMinuteFromTimeSecondForEgg(long expireTimeSecond){
        return (int) (expireTimeSecond - DateTimeUtils.getCurrentTimeMillis() / 1000) / 60 - 45;
    }

    /**
     * Whole minutes left, truncated toward zero: 119 s gives 1, and a past time gives zero or a
     * negative count.
     */
    public static int getRemainMinuteFromTimeSecondForBoss(long expireTimeSecond){
        return (int) (expireTimeSecond - DateTimeUtils.getCurrentTimeMillis() / 1000) / 60;
    }

    /**
     * Same as the egg conversion without the 45-minute offset: 10 minutes gives now + 600.
     */
    public static long getTimeSecondFromRemainMinuteForBoss(int remainMinuteOfBoss){
        return (int) (DateTimeUtils.getCurrentTimeMillis() / 1000) + remainMinuteOfBoss * 60;
    }

    /**
     * Builds nine entries for i from 1 to 9, each with id 1 and the same creation time. Each step
     * moves 0.03 degrees north and east of the base point, so the last entry sits at base + 0.27
     * on both axes.
     */
    public static ArrayList<PokemonGeoPojo> getPokeGeoArr(Context context)
    {
        double baseLat = 37.5665;
        double baseLng = 126.978;
        long createTime = 3642763L;

        ArrayList<PokemonGeoPojo> pokemonGeoArr = new ArrayList();

        for (int i = 1; i < 10; ++i)
        {
            PokemonGeoPojo pojoTmp = new PokemonGeoPojo(context, 1, baseLat + (i * 0.03), baseLng + (i * 0.03), createTime);
            pokemonGeoArr.add(pojoTmp);
        }

        return pokemonGeoArr;
    }

}
