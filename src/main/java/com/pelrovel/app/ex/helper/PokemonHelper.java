/*
 * Estimates possible IV candidates for a Pokémon from its name, CP, HP and stardust cost, evolves
 * those candidates, and turns stats into CP figures, ratings, colours and image paths. Base stats
 * come from a bundled JSON array that is parsed once and cached; lookups by id or name scan it
 * linearly. The context-taking getAllPokemonsArr rebuilds a shared static candidate list, which
 * the no-argument getter, getAllEnvolvedPokeArr and getAveragePerfection then read, so that search
 * must run first. The navigation methods start PokeInfoActivity with either a pojo extra or a
 * position into a list cached statically on that activity.
 */
package com.pelrovel.app.ex.helper;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.TextView;

import com.pelrovel.app.ex.R;
import com.pelrovel.app.ex.activity.PokeInfoActivity;
import com.pelrovel.app.ex.constant.ConstantValue;
import com.pelrovel.app.ex.floating_window.MyWindowManager;
import com.pelrovel.app.ex.pojo.PokemonPojo;
import com.pelrovel.app.ex.pojo.PokemonPojoWithMultiPossible;
import com.pokegoapi.api.pokemon.Pokemon;
import com.pokegoapi.api.pokemon.PokemonMeta;
import com.pokegoapi.api.pokemon.PokemonMetaRegistry;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PokemonHelper {

	public final static int DETAIL_PAGE_CALLBACK = 111;

	/**
	 * Candidate list from the latest search, shared by every static method here; the second list
	 * holds the previous result while a refine pass runs.
	 */
	private static ArrayList<PokemonPojo> allPokemonsArr;
	private static ArrayList<PokemonPojo> allPokemonsArrBeforeRefine;

	/**
	 * Lazily filled caches: the names from the JSON "Identifier" fields, and the parsed JSON array
	 * itself.
	 */
	private static String[] pmArr;
	private static JSONArray pokemonStatArr;

	public static ArrayList<PokemonPojo> getAllPokemonsArr(Context context,
														   String name, int cp, int hp, int dust, boolean isPowerUp, boolean isRefine) {

		 // maintain previous expected result, consider all pokemon's
		if (isRefine) {
			// Copying needs an earlier search to have filled allPokemonsArr. Forcing isPowerUp
			// makes the level search cover four half-step levels, so the overlap check can find
			// matches 0.5 apart.
			allPokemonsArrBeforeRefine = new ArrayList<PokemonPojo>(
					allPokemonsArr);
			isPowerUp = true;
		}

		// The shared list is replaced before the loop, so a refine pass compares the new results
		// against the saved copy.
		allPokemonsArr = new ArrayList<PokemonPojo>();

		ArrayList<Double> lvArr = getPossibleLvArrFromDust(context, dust,
				isPowerUp);


		for (int i = 0; i < lvArr.size(); i++) {
			double lv = lvArr.get(i).doubleValue();

			// Each candidate level yields a group of IV combinations; null entries from the group
			// are dropped below.
			PokemonPojoWithMultiPossible pokeGroup = new PokemonPojoWithMultiPossible(
					context, name, cp, hp, dust, lv, getCPRationFromLV(lv));

			ArrayList<PokemonPojo> possiblePokemon = pokeGroup
					.getPossiblePokemon();

			for (int j = 0; j < possiblePokemon.size(); j++) {
				if (possiblePokemon.get(j) != null) {
					allPokemonsArr.add(possiblePokemon.get(j));
				}
			}
		}

		if (isRefine) {
			ArrayList<PokemonPojo> overLapPokemons = getPolemonArrOverlapFromOriAndRefine(
					allPokemonsArr, allPokemonsArrBeforeRefine);
			// If no old candidate lines up with a new one, the unrefined new list is kept instead
			// of an empty result.
			if (overLapPokemons != null && overLapPokemons.size() != 0) {
				allPokemonsArr = overLapPokemons;
			}
		}

		return allPokemonsArr;
	}




	// keep older candidates that have a match with the same IVs half a level higher
	private static ArrayList<PokemonPojo> getPolemonArrOverlapFromOriAndRefine(
			ArrayList<PokemonPojo> newArr, ArrayList<PokemonPojo> olderArr) {
		ArrayList<PokemonPojo> resultArr = new ArrayList<PokemonPojo>();

		// An old candidate is added once for every new match it has, so duplicates can appear.
		// Exact comparison with 0.5 holds for half-step level values.
		for (int i = 0; i < olderArr.size(); i++) {
			PokemonPojo pojoOlder = olderArr.get(i);

			for (int j = 0; j < newArr.size(); j++) {
				PokemonPojo pojoNew = newArr.get(j);

				if (pojoNew.getLv() - pojoOlder.getLv() == 0.5) {
					if (pojoOlder.getAtkIV() == pojoNew.getAtkIV()
							&& pojoOlder.getDefIV() == pojoNew.getDefIV()
							&& pojoOlder.getStaIV() == pojoNew.getStaIV()) {
						resultArr.add(pojoOlder);

					}
				}
			}

		}
		return resultArr;
	}

	public static ArrayList<PokemonPojo> getAllPokemonsArr() {
		return allPokemonsArr;
	}

	/**
	 * Replaces the shared candidate list with the caller's list, so later reads such as
	 * getAveragePerfection use it.
	 */
	public static void updateAllPokeArrForEnvolved(
			ArrayList<PokemonPojo> envolvedArr) {
		allPokemonsArr = envolvedArr;
	}

	public static ArrayList<PokemonPojo> getAllEnvolvedPokeArr(
			Context context, String evolutionId) {
		ArrayList<PokemonPojo> arr = new ArrayList<PokemonPojo>();
		try {
			// Every candidate is evolved, so one candidate gives one entry. Any exception yields an
			// empty list.
			if (allPokemonsArr != null) {
				// getEnvolvedPojo returns null for an invalid evolution id, and that null is still
				// added to the list before sorting.
				for (int i = 0; i < allPokemonsArr.size(); i++) {
					PokemonPojo pojo = allPokemonsArr.get(i);
					PokemonPojo envolvedPojo = getEnvolvedPojo(context, pojo,
							evolutionId);
					arr.add(envolvedPojo);
				}
			}
			return SortHelper.orderByPojoCP(arr);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return new ArrayList<PokemonPojo>();
	}

	public static String[] getPMNameArray(Context context) {
		// Built once. A JSONException partway through caches the names read so far, and later
		// calls never retry.
		if (PokemonHelper.pmArr == null) {
			ArrayList<String> pmList = new ArrayList<String>();

			try {
				JSONArray arr = getPokemonArr(context);

				for (int i = 0; i < arr.length(); i++) {
					String name = arr.getJSONObject(i).getString("Identifier");
					pmList.add(name);

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			PokemonHelper.pmArr = pmList.toArray(new String[pmList.size()]);

		}
		return PokemonHelper.pmArr;
	}

	private static JSONArray getPokemonArr(Context context) {

		try {
			// The raw resource is read and parsed only on the first call; after that the cached
			// array is returned. A parse error returns null and leaves the cache empty.
			if (PokemonHelper.pokemonStatArr == null) {
				PokemonHelper.pokemonStatArr = new JSONArray(TextReader
						.readText(context, R.raw.pokemon_base_json_v5));
			}
			return PokemonHelper.pokemonStatArr;

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	// Use name to get
	public static JSONObject getJsonObjByName(Context context, String pmName) {
		try {
			JSONArray arr = getPokemonArr(context);

			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				// Matching ignores case. The first matching record wins, and null means no name
				// matched.
				if (pmName.toLowerCase().equals(
						obj.getString("Identifier").toLowerCase())) {
					return obj;
				}
			}

			return null;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	// Use id to get
	public static JSONObject getJsonObjById(Context context, String id) {
		try {
			JSONArray arr = getPokemonArr(context);

			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				// Exact string match on the "PkMn" field; an id such as "25" must match the stored
				// text exactly.
				if (id.equals(obj.getString("PkMn"))) {
					return obj;
				}
			}

			return null;

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	public static String getIdByName(Context context, String name) {
		Log.e("QQQQ", "xxxxxxxx " + name);
		try {

			// The name is first turned into an id with the locale taken into account. The record's
			// own "PkMn" is then returned, so an unknown id makes the record null and the catch
			// returns "-1".
			String id = PokemonNameHelper.getIdFromNameWithLocaleConsidered(
					context, name);

			JSONObject jsonObj = getJsonObjById(context, id);
			return jsonObj.getString("PkMn");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "-1";
	}

	public static ArrayList<Double> getPossibleLvArrFromDust(Context context,
			int dust, boolean isPowerUp) {
		ArrayList<Double> arr = new ArrayList<Double>();
		Log.e("QQQQ", "xxxxxx dust:" + dust);

		String[] dustArr = context.getResources().getStringArray(
				R.array.dust_cost_arr);

		int position = 0;
		for (int i = 0; i < dustArr.length; i++) {
			// Dust is compared as text against the resource array. If no entry matches, position
			// stays 0 and the lowest level range is used.
			if (dustArr[i].equals(dust + "")) {
				position = i;
				Log.e("QQQQ", "xxxxxx position: " + position + " ; dust: " + dust);
				break;
			}
		}

		// each dust tier covers two levels
		double firstLv = Math.ceil((((position * 4) + 1)) / (double) 2);

		// With power-up, four half-step levels are returned, e.g. position 2 gives firstLv =
		// ceil(9/2) = 5 and levels 5, 5.5, 6, 6.5. Without it, only the whole levels 5 and 6 are
		// returned.
		if (isPowerUp) {
			arr.add(Double.valueOf(firstLv));
			arr.add(Double.valueOf(firstLv + 0.5));
			arr.add(Double.valueOf(firstLv + 1));
			arr.add(Double.valueOf(firstLv + 1.5));

		} else {
			arr.add(Double.valueOf(firstLv));
			arr.add(Double.valueOf(firstLv + 1));
		}

		return arr;
	}

	public static double getCPRationFromLV(double lv) {

		// Levels above 40 are clamped to the level-40 multiplier.
		if (lv >= 40) {
			return ConstantValue.getCPRatial(40d);
		} else {
			return ConstantValue.getCPRatial(lv);
		}
	}

	public static double getPerfection(int sta, int atk, int def) {
		// Returns a percentage with one decimal: IVs 15, 15 and 14 give 44/45 = 0.97777,
		// round(977.77) = 978, which is 97.8.
		double fraction = (sta + atk + def) / (double) 45;
		return (Math.round(fraction * 1000) / (double) 10);
	}

	public static int getMaxCP(int baseSta, int baseAtk, int baseDef,
			int staIV, int atkIV, int defIV) {
		// CP multiplier at level 40
		double cpRatial = 0.79030001;
		// CP = (atk + atkIV) × sqrt(def + defIV) × sqrt(sta + staIV) × m² / 10, floored. For
		// example, base stats 100/100/100 with zero IVs give 100 × 10 × 10 × 0.62457 / 10 =
		// 624.57, which is 624.
		double resultCP = ((baseAtk + atkIV)
				* Math.sqrt(baseDef + defIV) * Math.sqrt(baseSta
				+ staIV) * cpRatial * cpRatial) / 10;

		return (int) Math.floor(resultCP);
	}

	public static int getUpdateMaxCP(Context context, Pokemon pm) {
		int baseAtk = 0;
		int baseDef = 0;
		int baseSta = 0;

		// The base stats stay 0 when no record has this dex number. Only a JSONException falls
		// back to the library's PokemonMetaRegistry stats.
		JSONObject jsonOBj = PokemonHelper.getJsonObjById(context, pm
				.getPokemonId().getNumber() + "");
		try {

			if (jsonOBj != null) {
				baseAtk = jsonOBj.getInt("BaseAttack");
				baseDef = jsonOBj.getInt("BaseDefense");
				baseSta = jsonOBj.getInt("BaseStamina");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			PokemonMeta pokemonMeta = PokemonMetaRegistry.getMeta(pm
					.getPokemonId());
			baseAtk = pokemonMeta.getBaseAttack();
			baseDef = pokemonMeta.getBaseDefense();
			baseSta = pokemonMeta.getBaseStamina();

		}

		return PokemonHelper.getMaxCP(baseSta, baseAtk, baseDef,
				pm.getIndividualStamina(), pm.getIndividualAttack(),
				pm.getIndividualDefense());

	}

	public static int getMaxCPforTrainerLv(double trainerLv, double max40CP) {

		// Scales the level-40 max CP by the squared ratio of the multipliers at trainer level +
		// 1.5 and at level 40. From trainer level 38.5 up, the lookup is clamped to level 40.
		double cpRatial = PokemonHelper.getCPRationFromLV(trainerLv + 1.5);
		double cpRatial40 = 0.79030001;

		double resultCP = max40CP * cpRatial * cpRatial / (cpRatial40 * cpRatial40);

		return (int) Math.floor(resultCP);
	}

	public static int getMax15CP(int baseAtk, int baseDef, int baseSta) {
		return PokemonHelper.getMaxCP(baseSta, baseAtk, baseDef, 15, 15, 15);
	}

	public static String getPokeImageLinkById(int id, int raidLevel) {
		// Id 0 with raid level 1–5 maps to an egg image. Id 0 with any other raid level falls
		// through to the normal icon path.
		if (id == 0
				&& (raidLevel == 1 || raidLevel == 2 || raidLevel == 3
						|| raidLevel == 4 || raidLevel == 5)) {
			if (raidLevel == 1 || raidLevel == 2) {
				return "eggs/egg_12.png";

			} else if (raidLevel == 3 || raidLevel == 4) {
				return "eggs/egg_34.png";

			} else if (raidLevel == 5) {
				return "eggs/egg_5.png";

			}

		}

		return "poke_icon_high_iv/o-larger-icons/" + id + ".png";
	}

	public static String getPokeImageLinkByIdAndFormAndIV(int id, int raidLevel,
			int pokemonForm, double percentage) {
		String imgName = "";
		
		int UNOWN_ID = 201;
		int CASTFORM_ID = 351;

		if (id == 0 && (raidLevel == 1 || raidLevel == 2 || raidLevel == 3
				|| raidLevel == 4 || raidLevel == 5)) {
			if (raidLevel == 1 || raidLevel == 2) {
				return "eggs/egg_12.png";

			} else if (raidLevel == 3 || raidLevel == 4) {
				return "eggs/egg_34.png";

			} else if (raidLevel == 5) {
				return "eggs/egg_5.png";

			}
		}

		String rootPath = "poke_icon_high_iv/o-larger-icons/";

		// The rating is lowercased to form the folder name. Only a, s, ss and sss have their own
		// folders; b, c, d and the empty rating keep the default folder.
		String rating = PokemonHelper.getRatingFromIVNormal(percentage).toLowerCase();
		if (rating.equals("a") || rating.equals("s") || rating.equals("ss")
				|| rating.equals("sss")) {
			rootPath = "poke_icon_high_iv/" + rating + "-larger-icons/";
		}
		
		if (id == UNOWN_ID) {
			return rootPath + UNOWN_ID + "_" + pokemonForm + ".png";
			
		} else if (id == CASTFORM_ID) {
			// Form values other than 30, 31 and 32 all fall back to image suffix _1.
			if (pokemonForm == 30) {
				imgName = rootPath + id + "_2.png";
			} else if (pokemonForm == 31) {
				imgName = rootPath + id + "_3.png";
			} else if (pokemonForm == 32) {
				imgName = rootPath + id + "_4.png";
			} else {
				imgName = rootPath + id + "_1.png";
			}
			
			return imgName;
			
		} else {
			return rootPath  + id + ".png";
		}
	}


	public static String getPokeImageLinkById(String id) {
		return PokemonHelper.getPokeImageLinkById(Integer.parseInt(id), 0);
	}

	/**
	 * Unlike the other image paths, this one is a full asset URL for a WebView-style loader.
	 */
	public static String getFilterPokeImageLink(String id) {
		return "file:///android_asset/poke_icon_all/" + id + ".png";
	}

	public static String getSuggestionText(Context context, double bestIV,
			double fewerIV) {
		double perfectionDiff = bestIV - fewerIV;
		String suggestionWording = "";

		// Thresholds are checked in order on bestIV. From 80 up, the wording depends on the gap to
		// fewerIV: best 85 with fewer 60 gives a gap of 25, so might_have_potential is used.
		if (bestIV < 40) {
			suggestionWording = context.getString(R.string.a_trash);
		} else if (bestIV < 60) {
			suggestionWording = context.getString(R.string.weak_not_good);
		} else if (bestIV < 80) {
			suggestionWording = context.getString(R.string.so_so);
		} else if (perfectionDiff < 20) {
			if (bestIV == 100) {
				suggestionWording = context.getString(R.string.perfect);
			} else if (bestIV > 95) {
				suggestionWording = context.getString(R.string.nearly_perfect);
			} else if (bestIV > 90) {
				suggestionWording = context.getString(R.string.genius);
			} else {
				suggestionWording = context
						.getString(R.string.good_to_power_up);
			}
		} else {
			suggestionWording = context.getString(R.string.might_have_potential);
		}

		return suggestionWording;
	}

	public static int getColorByIVStr(String rating) {
		int resId = R.color.orange_A700;

		// Matching is case-sensitive, so lowercase ratings fall into the default light gray.
		if (rating.equals("SSS")) {
			resId = R.color.red_500;
		} else if (rating.equals("SS")) {
			resId = R.color.orange_A700;
		} else if (rating.equals("S")) {
			resId = R.color.orange_A700;
		} else if (rating.equals("A")) {
			resId = R.color.yellow_700;
		} else if (rating.equals("B")) {
			resId = R.color.green_200;
		} else if (rating.equals("C")) {
			resId = R.color.light_gray;
		} else if (rating.equals("D")) {
			resId = R.color.light_gray;
		} else {
			resId = R.color.light_gray;
		}
		return resId;
	}

	public static void updateTextColorByIV(Context context, TextView text,
			double bestIV, double fewerIV) {
		double perfectionDiff = bestIV - fewerIV;

		// Uses the same threshold ladder as getSuggestionText, so the colour stays paired with the
		// wording shown for the same IV pair.
		if (bestIV < 40) {
			text.setTextColor(context.getResources().getColor(R.color.a_little_dark_gray));
		} else if (bestIV < 60) {
			text.setTextColor(context.getResources().getColor(R.color.red_500));
		} else if (bestIV < 80) {
			text.setTextColor(context.getResources()
					.getColor(R.color.blue_500));
		} else if (perfectionDiff < 20) {
			if (bestIV == 100) {
				text.setTextColor(context.getResources().getColor(
						R.color.orange_A700));
			} else if (bestIV > 95) {
				text.setTextColor(context.getResources().getColor(
						R.color.orange_A700));
			} else if (bestIV > 90) {
				text.setTextColor(context.getResources().getColor(
						R.color.purple_400));
			} else {
				text.setTextColor(context.getResources().getColor(
						R.color.green_500));
			}
		} else {
			text.setTextColor(context.getResources().getColor(
					R.color.green_200));
		}
	}

	public static String getRatingFromIV(double perfection) {
		// Expects a fraction from 0 to 1: 0.93 becomes 93, which gives "S". A value above 1 (over
		// 100 after scaling) matches no branch and returns an empty string.
		perfection = perfection * 100;
		String ratingStr = "";

		if (perfection < 40) {
			ratingStr = "D";
		} else if (perfection < 60) {
			ratingStr = "C";
		} else if (perfection < 80) {
			ratingStr = "B";
		} else if (perfection < 90) {
			ratingStr = "A";
		} else if (perfection < 95) {
			ratingStr = "S";
		} else if (perfection < 100) {
			ratingStr = "SS";
		} else if (perfection == 100) {
			ratingStr = "SSS";
		}

		return ratingStr;
	}

	public static String getRatingFromIVNormal(double perfection) {
		// Same ladder as getRatingFromIV, but the input is already a percentage, so 93 gives "S".
		String ratingStr = "";

		if (perfection < 40) {
			ratingStr = "D";
		} else if (perfection < 60) {
			ratingStr = "C";
		} else if (perfection < 80) {
			ratingStr = "B";
		} else if (perfection < 90) {
			ratingStr = "A";
		} else if (perfection < 95) {
			ratingStr = "S";
		} else if (perfection < 100) {
			ratingStr = "SS";
		} else if (perfection == 100) {
			ratingStr = "SSS";
		}

		return ratingStr;
	}


	public static void toPokemonInfoPage(Context context, Pokemon pm) {
		if (pm != null) {
			PokemonPojo pojo = new PokemonPojo(context, pm);
			toInfoPageByPojo(context, pojo);
		}
	}
	public static void toPokemonInfoPageByPosition(Context context, int poisition, ArrayList<Pokemon> list, boolean isBall) {
		if (list != null) {
			// The list is handed over through a static field on the activity instead of the
			// intent; only the index travels as an extra.
			PokeInfoActivity.cachedPmList = list;
			Intent pokeSelect = new Intent(context, PokeInfoActivity.class);
			if (isBall) {

				// Coming from the floating ball, the large floating windows are minimized first.
				// FLAG_ACTIVITY_NEW_TASK lets Android start the activity from a context that is
				// not an activity.
				MyWindowManager.doMinimizeLargeWindows(context);
				pokeSelect.putExtra("FROM", "SMART_BALL");
				pokeSelect.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			}
			pokeSelect.putExtra("position", poisition);
			context.startActivity(pokeSelect);
		}
	}

	public static void toPokemonInfoPageWithPosition(Context context,
			int poisiton, ArrayList<Pokemon> list) {
		if (list != null) {
			PokeInfoActivity.cachedPmList = list;

			Intent pokeSelect = new Intent(context, PokeInfoActivity.class);
			pokeSelect.putExtra("position", poisiton);
			context.startActivity(pokeSelect);
		}
	}

	/**
	 * Returns an evolved copy of the pojo passed in, which stays unchanged. Returns null for an
	 * empty id, "0", "-1" or a JSON lookup failure.
	 */
	public static PokemonPojo getEnvolvedPojo(Context context,
			PokemonPojo oriPojo, String evolutionId) {
		if (evolutionId.length() != 0
				&& !evolutionId.equals("0") && !evolutionId.equals("-1")) {

			try {
				// Changes are made on the clone. The moves are cleared and CP, max CP, image and
				// all-15 CP are recomputed from the evolved base stats with the original level and
				// IVs.
				oriPojo = oriPojo.clone();
				JSONObject evolvedPojoJSON = PokemonHelper.getJsonObjById(
						context, evolutionId);

				int newAtk = evolvedPojoJSON.getInt("BaseAttack");
				int newDef = evolvedPojoJSON.getInt("BaseDefense");
				int newSta = evolvedPojoJSON.getInt("BaseStamina");

				oriPojo.setPkID(evolutionId);
				oriPojo.setName(PokemonNameHelper.getPokemonDisplayNameById(
						context, evolutionId));
				oriPojo.setFirstMoveName("");
				oriPojo.setSecondMoveName("");
				oriPojo.setBaseAtk(newAtk);
				oriPojo.setBaseDef(newDef);
				oriPojo.setBaseSta(newSta);
				oriPojo.setCp(PokemonHelper.getCalculateCPById(context,
						evolutionId, oriPojo.getLv(), oriPojo.getStaIV(),
						oriPojo.getAtkIV(), oriPojo.getDefIV()));
				oriPojo.setMaxCP(PokemonHelper.getMaxCP(newSta, newAtk, newDef,
						oriPojo.getStaIV(), oriPojo.getAtkIV(),
						oriPojo.getDefIV()));
				oriPojo.setLargeImg(PokemonHelper.getPokeImageLinkById(evolutionId));
				oriPojo.setAll15MaxCP(PokemonHelper.getMax15CP(newAtk, newDef,
						newSta));

				return oriPojo;

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;

	}

	public static String getEvolvedIdByOriId(Context context, String oriID) {
		String nextId = "";
		try {
			JSONObject oriOBJ = PokemonHelper.getJsonObjById(context, oriID);
			// "EvolvesTo" holds a name, not an id. "0" means there is no evolution, and the name
			// is turned into an id through getIdByName, which can return "-1".
			String evolvedStr = oriOBJ.getString("EvolvesTo");
			if (evolvedStr.equals("0")) {
				return "";
			} else {
				nextId = PokemonHelper.getIdByName(context, evolvedStr);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return nextId;
	}

	public static void toInfoPageByPojo(Context context, PokemonPojo pojo) {
		if (pojo != null) {

			Intent pokeInfo = new Intent(context, PokeInfoActivity.class);
			// The pojo itself goes into the intent, unlike the position-based methods that use the
			// static list.
			pokeInfo.putExtra("pokemon", pojo);
			context.startActivity(pokeInfo);
		}

	}

	// TODO need implement
	public static int getInvolvedCp(Context context, Pokemon poke) {
		return 0;
	}

	public static int getCalculateCPById(Context context, String id, double lv,
			int staIV, int atkIV, int defIV) {
		JSONObject oriOBJ;
		try {
			double cpRatial = PokemonHelper.getCPRationFromLV(lv);
			oriOBJ = PokemonHelper.getJsonObjById(context, id);
			// A missing record gives CP 0, as does a JSONException below.
			if (oriOBJ == null) {
				return 0;
			}
			int baseAtk = oriOBJ.getInt("BaseAttack");
			int baseDef = oriOBJ.getInt("BaseDefense");
			int baseSta = oriOBJ.getInt("BaseStamina");

			// Same formula as getMaxCP, but it uses the multiplier for the given level instead of
			// level 40.
			double resultCP = ((baseAtk + atkIV)
					* Math.sqrt(baseDef + defIV) * Math.sqrt(baseSta
					+ staIV) * cpRatial * cpRatial) / 10;
			return (int) Math.floor(resultCP);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return 0;
	}

	public static double getAveragePerfection() {
		double avg = 0;
		// A null or empty list returns 0.
		if (allPokemonsArr == null || allPokemonsArr.size() == 0) {

		} else {
			double sum = 0;
			for (int i = 0; i < allPokemonsArr.size(); i++) {
				double pf = allPokemonsArr.get(i).getPerfection();
				sum += pf;
			}
			// The mean is rounded to one decimal: candidates at 80.0, 82.2 and 84.4 average 82.2.
			avg = (Math.round(10 * (sum / allPokemonsArr.size()))) / (double) 10;
		}

		return avg;
	}
}
