/*
 * Orders lists of Pokemon or PokemonPojo in place for display. The order is chosen from the sort
 * type stored by LocalCacheHelper, and the picker gets a matching title. Each order first strips
 * null entries and then calls Collections.sort with one of the nested comparators. Two-key orders
 * sort by the secondary key first and then by the primary key; Collections.sort is stable, so ties
 * on the primary key keep the secondary order. Most comparators put larger values first, while
 * NumberComparator and NameComparator sort ascending.
 */
package com.pelrovel.app.ex.helper;

import android.content.Context;

import com.pelrovel.app.ex.R;
import com.pelrovel.app.ex.api.PokeAPIHelper;
import com.pelrovel.app.ex.pojo.PokemonPojo;
import com.pokegoapi.api.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SortHelper {


    public static final String SORT_TYPE_RECENT="SORT_TYPE_RECENT";
    public static final String SORT_TYPE_NAME="SORT_TYPE_NAME";
    public static final String SORT_TYPE_NAME_CP="SORT_TYPE_NAME_CP";
    public static final String SORT_TYPE_NUMBER="SORT_TYPE_NUMBER";
    public static final String SORT_TYPE_NUMBER_CP="SORT_TYPE_NUMBER_CP";
    public static final String SORT_TYPE_IV="SORT_TYPE_IV";
    public static final String SORT_TYPE_CP="SORT_TYPE_CP";
    public static final String SORT_TYPE_MAXCP="SORT_TYPE_MAXCP";
    public static final String SORT_TYPE_FAVORITE="SORT_TYPE_FAVORITE";


    /**
     * Sorts the input list in place and returns that same list. Any stored value with no branch
     * falls back to most recent first.
     */
    public static ArrayList<Pokemon> orderBySortType(Context context,ArrayList<Pokemon> pokemons) {
        ArrayList<Pokemon> arr = pokemons;
        String sort = LocalCacheHelper.readSortType(context);
        if (sort.equals(SORT_TYPE_RECENT)) {
            arr = SortHelper.orderByRecent(pokemons);
        } else if (sort.equals(SORT_TYPE_IV)) {
            arr = SortHelper.orderByIV(pokemons);
        } else if (sort.equals(SORT_TYPE_CP)) {
            arr = SortHelper.orderByCP(pokemons);
        } else if (sort.equals(SORT_TYPE_NAME)) {
            arr = SortHelper.orderByName(context, pokemons);
        } else if (sort.equals(SORT_TYPE_NAME_CP)) {
            arr = SortHelper.orderByNameCP(context, pokemons);
        } else if (sort.equals(SORT_TYPE_NUMBER)) {
            arr = SortHelper.orderByNumber(pokemons);
        } else if (sort.equals(SORT_TYPE_FAVORITE)) {
            arr = SortHelper.orderByFavorite(pokemons);
        }else if (sort.equals(SORT_TYPE_MAXCP)) {
            arr = SortHelper.orderByMaxCP(context,pokemons);
        }else if (sort.equals(SORT_TYPE_NUMBER_CP)) {
            arr = SortHelper.orderByNumberCP(pokemons);
        }else {
            arr = SortHelper.orderByRecent(pokemons);
        }

        return arr;
    }

    /**
     * Labels mirror orderBySortType, and the suffix names the tie-break key. For SORT_TYPE_NAME_CP
     * the title is the localized name string followed by "#CP".
     */
    public static String getPickerTitleFromSortType(Context context) {
        String title="";
        String sort=LocalCacheHelper.readSortType(context);
        if (sort.equals(SORT_TYPE_RECENT)) {
            title=context.getString(R.string.recent);
        } else if (sort.equals(SORT_TYPE_IV)) {
            title="IV";
        } else if (sort.equals(SORT_TYPE_CP)) {
            title="CP";
        } else if (sort.equals(SORT_TYPE_NAME)) {
            title= context.getString(R.string.name)+"#IV";
        } else if (sort.equals(SORT_TYPE_NAME_CP)) {
            title=context.getString(R.string.name)+"#CP";
        } else if (sort.equals(SORT_TYPE_NUMBER)) {
            title=context.getString(R.string.number)+"IV";
        } else if (sort.equals(SORT_TYPE_FAVORITE)) {
            title=context.getString(R.string.favorite);
        }else if (sort.equals(SORT_TYPE_MAXCP)) {
            title="MAX CP";
        }else if (sort.equals(SORT_TYPE_NUMBER_CP)) {
            title=context.getString(R.string.number)+"CP";
        }else {
            title=context.getString(R.string.recent);
        }
        return title;
    }

    /**
     * Removes nulls in place. i is decremented after each removal because the next element shifts
     * into slot i and must be checked too. A null list yields a new empty list instead.
     */
    private static ArrayList<Pokemon> removeNullElementsInArr(ArrayList<Pokemon> arr) {
        if (arr==null)
            return new ArrayList<>();
        for (int i = 0; i < arr.size(); i++) {
            if (arr.get(i) == null) {
                arr.remove(i);
                i--;
            }
        }
        return arr;
    }


    /**
     * Nulls are removed inline here because removeNullElementsInArr is typed for Pokemon lists.
     * The highest perfection comes first.
     */
    public static ArrayList<PokemonPojo> orderByPerfection(ArrayList<PokemonPojo> arr) {
        if (arr==null)
            return new ArrayList<>();
        for (int i = 0; i < arr.size(); i++) {
            if (arr.get(i) == null) {
                arr.remove(i);
                i--;
            }
        }
        Collections.sort(arr, new PerfectionComparator());
        return arr;
    }

    /**
     * Uses the same null handling as orderByPerfection, then puts the highest CP first.
     */
    public static ArrayList<PokemonPojo> orderByPojoCP(ArrayList<PokemonPojo> arr) {
        if (arr==null)
            return new ArrayList<>();
        for (int i = 0; i < arr.size(); i++) {
            if (arr.get(i) == null) {
                arr.remove(i);
                i--;
            }
        }
        Collections.sort(arr, new PojoCPComparator());
        return arr;
    }

    // IV
    public static ArrayList<Pokemon> orderByIV(ArrayList<Pokemon> arr) {
        // For a non-null list, removeNullElementsInArr returns that same object, so returning arr
        // returns the sorted list.
        Collections.sort(removeNullElementsInArr(arr),new IVComparator());
        return arr;
    }

    // CP
    public static ArrayList<Pokemon> orderByCP(ArrayList<Pokemon> arr) {
        Collections.sort(removeNullElementsInArr(arr),new CPComparator());
        return arr;
    }

    //Name
    public static ArrayList<Pokemon> orderByName(Context context, ArrayList<Pokemon> arr) {
        // Sorting by IV and then by name leaves Pokémon with equal display names in descending IV
        // order, because the second sort is stable.
        arr= orderByIV(arr);
        Collections.sort(removeNullElementsInArr(arr),new NameComparator(context));
        return arr;
    }

    //NameCP
    public static ArrayList<Pokemon> orderByNameCP(Context context, ArrayList<Pokemon> arr) {
        // Uses the same two-pass scheme, with CP as the tie-break.
        arr= orderByCP(arr);
        Collections.sort(removeNullElementsInArr(arr),new NameComparator(context));
        return arr;
    }

    //recent
    public static ArrayList<Pokemon> orderByRecent(ArrayList<Pokemon> arr) {
        Collections.sort(removeNullElementsInArr(arr),new RecentComparator());
        return arr;
    }


    // Number
    public static ArrayList<Pokemon> orderByNumber(ArrayList<Pokemon> arr) {
        // Pokémon with equal numbers stay in descending IV order after the stable number sort.
        arr=orderByIV(arr);
        Collections.sort(removeNullElementsInArr(arr),new NumberComparator());
        return arr;
    }

    // NumberCP
    public static ArrayList<Pokemon> orderByNumberCP(ArrayList<Pokemon> arr) {
        // Works like orderByNumber, except that ties on number keep descending CP order.
        arr=orderByCP(arr);
        Collections.sort(removeNullElementsInArr(arr),new NumberComparator());
        return arr;
    }

    // MaxCP
    public static ArrayList<Pokemon> orderByMaxCP(Context context,ArrayList<Pokemon> arr) {
        Collections.sort(removeNullElementsInArr(arr),new MaxCPComparator(context));
        return arr;
    }


    // Favorite
    public static ArrayList<Pokemon> orderByFavorite(ArrayList<Pokemon> arr) {
        // Favorites come first, and within each group the earlier IV sort leaves the highest IV
        // ratio on top.
        arr=orderByIV(arr);
        Collections.sort(removeNullElementsInArr(arr),new FavoriteComparator());
        return arr;
    }

    /**
     * Maps the favorite flag to 1 or 0 and orders descending, so favorites come before the rest.
     */
    private static class FavoriteComparator implements Comparator<Object> {
        @Override
        public int compare(Object objOne, Object objTwo) {
            Pokemon one = (Pokemon) objOne;
            Pokemon two = (Pokemon) objTwo;
            double vOne = (one.isFavorite()) ? 1 : 0;
            double vTwo = (two.isFavorite()) ? 1 : 0;
            return vOne > vTwo ? -1 : vOne < vTwo ? 1 : 0;
        }
    }

    /**
     * Ascending by the number of each Pokémon's id.
     */
    private static class NumberComparator implements Comparator<Object> {
        @Override
        public int compare(Object objOne, Object objTwo) {
            Pokemon one = (Pokemon) objOne;
            Pokemon two = (Pokemon) objTwo;
            int vOne = one.getPokemonId().getNumber();
            int vTwo = two.getPokemonId().getNumber();
            return vOne > vTwo ? 1 : vOne < vTwo ? -1 : 0;
        }
    }

    /**
     * Compares display names ignoring case. Every comparison looks both names up again through
     * PokeAPIHelper, so sorting n items repeats these lookups many times per element.
     */
    private static class NameComparator implements Comparator<Object> {
        Context mContext;

        public NameComparator(Context context) {
            mContext = context;
        }

        @Override
        public int compare(Object objOne, Object objTwo) {
            Pokemon one = (Pokemon) objOne;
            Pokemon two = (Pokemon) objTwo;
            String vOne = PokeAPIHelper.getPokemonDisplayName(mContext, one);
            String vTwo = PokeAPIHelper.getPokemonDisplayName(mContext, two);
            return vOne.compareToIgnoreCase(vTwo);
        }
    }

    /**
     * Largest creation time first, so the newest Pokémon leads.
     */
    private static class RecentComparator implements Comparator<Object> {
        @Override
        public int compare(Object objOne, Object objTwo) {
            Pokemon one = (Pokemon) objOne;
            Pokemon two = (Pokemon) objTwo;
            double vOne = one.getCreationTimeMs();
            double vTwo = two.getCreationTimeMs();
            return vOne > vTwo ? -1 : vOne < vTwo ? 1 : 0;
        }
    }

    /**
     * Highest IV ratio first.
     */
    private static class IVComparator implements Comparator<Object> {
        @Override
        public int compare(Object objOne, Object objTwo) {
            Pokemon one = (Pokemon) objOne;
            Pokemon two = (Pokemon) objTwo;
            double vOne = one.getIvRatio();
            double vTwo = two.getIvRatio();
            return vOne > vTwo ? -1 : vOne < vTwo ? 1 : 0;
        }
    }

    /**
     * Puts the highest value from PokemonHelper.getUpdateMaxCP first. If either lookup throws, the
     * pair is treated as equal.
     */
    private static class MaxCPComparator implements Comparator<Object> {
        Context mContext;

        public MaxCPComparator(Context context) {
            mContext=context;
        }

        @Override
        public int compare(Object objOne, Object objTwo) {
            Pokemon one = (Pokemon) objOne;
            Pokemon two = (Pokemon) objTwo;
            try {
                double vOne = PokemonHelper.getUpdateMaxCP(mContext, one);
                double vTwo = PokemonHelper.getUpdateMaxCP(mContext, two);
                return vOne > vTwo ? -1 : vOne < vTwo ? 1 : 0;
            }catch (Exception e){
                e.printStackTrace();
            }
            return 0;
        }
    }

    /**
     * Highest CP first.
     */
    private static class CPComparator implements Comparator<Object> {
        @Override
        public int compare(Object objOne, Object objTwo) {
            Pokemon one = (Pokemon) objOne;
            Pokemon two = (Pokemon) objTwo;
            double vOne = one.getCp();
            double vTwo = two.getCp();
            return vOne > vTwo ? -1 : vOne < vTwo ? 1 : 0;
        }
    }

    /**
     * Same descending CP order, applied to PokemonPojo items.
     */
    private static class PojoCPComparator implements Comparator<Object> {
        @Override
        public int compare(Object objOne, Object objTwo) {
            PokemonPojo one = (PokemonPojo) objOne;
            PokemonPojo two = (PokemonPojo) objTwo;
            double vOne = one.getCp();
            double vTwo = two.getCp();
            return vOne > vTwo ? -1 : vOne < vTwo ? 1 : 0;
        }
    }

    /**
     * Highest perfection first.
     */
    private static class PerfectionComparator implements Comparator<Object> {
        @Override
        public int compare(Object objOne, Object objTwo) {
            PokemonPojo one = (PokemonPojo) objOne;
            PokemonPojo two = (PokemonPojo) objTwo;
            double vOne = one.getPerfection();
            double vTwo = two.getPerfection();
            return vOne > vTwo ? -1 : vOne < vTwo ? 1 : 0;
        }
    }
}
