/*
 * Feeds a RecyclerView with a list of Pokemon, drawn either as compact grid cells or as full rows.
 * While NativeAdHelper reports a list ad, it also places an ad row into the list at a fixed
 * spacing. getItemCount and getItemViewType decide how many rows exist and which of them are ads,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder maps each Pokemon row back
 * to its pmList index before filling it. pmList is the one list these steps read; the Filter swaps
 * it for a filtered list, and changeList and getPmList replace and read it from outside. Clicking
 * a row opens the info page for the Pokemon at that index of the current list.
 */
package com.pelrovel.app.ex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.NativeExpressAdView;
import com.pelrovel.app.ex.R;
import com.pelrovel.app.ex.ad.NativeAdHelper;
import com.pelrovel.app.ex.api.PokeAPIHelper;
import com.pelrovel.app.ex.helper.MoveHelper;
import com.pelrovel.app.ex.helper.PokemonHelper;
import com.pelrovel.app.ex.helper.SortHelper;
import com.pelrovel.app.ex.pojo.TrainerInfo;
import com.pokegoapi.api.pokemon.Pokemon;

import java.util.ArrayList;

public class PokeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    private Context mContext;
    /**
     * The list that every count, bind and click reads; publishResults and changeList replace the
     * reference, so what is shown follows whichever list was set last.
     */
    private ArrayList<Pokemon> pmList;
    /**
     * Chooses the grid layout and the shorter bind when true, and the full row layout and bind
     * otherwise.
     */
    private boolean isSimpleView = false;
    /**
     * Never read here except to be passed on unchanged to the info page when a row is clicked.
     */
    private boolean isFromMiniball = false;
    /**
     * Created on the first getFilter call and reused after that.
     */
    private MyFilter filter;

    public PokeRecyclerAdapter(Context context, ArrayList<Pokemon> arr, boolean _isSimpleView, boolean _isFromMiniball) {
        mContext = context;
        // Rows appear in the order of the list SortHelper.orderBySortType returns for arr.
        pmList = SortHelper.orderBySortType(context, arr);
        isSimpleView = _isSimpleView;
        isFromMiniball = _isFromMiniball;
    }

    /**
     * View type ids; in both onCreateViewHolder and onBindViewHolder, any value other than
     * POKE_ITEM_VIEW_TYPE falls through to the ad branch.
     */
    private static final int POKE_ITEM_VIEW_TYPE = 0;
    private static final int NATIVE_EXPRESS_AD_VIEW_TYPE = 1;

    /**
     * The {@link PokeItemHolder} class used to display standard Pokemon Item.
     */
    public class PokeItemHolder extends RecyclerView.ViewHolder {
        protected final ImageView img;
        protected final TextView nameText;
        protected final TextView nameAdditionalText;
        protected final TextView cpText;
        protected final TextView maxCPText;
        protected final TextView ivPercentText;
        protected final TextView suggestionText;
        protected final TextView levelText;
        protected final TextView dateText;
        protected final TextView moveMatchText;
        protected final ImageView fav;

        /**
         * Serves both the grid and the full layout, so each field is whatever view the inflated
         * layout holds under that id. Children are looked up once per holder rather than on every
         * bind.
         */
        public PokeItemHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.poke_info_img);
            nameText = (TextView) itemView.findViewById(R.id.poke_info_name);
            nameAdditionalText = (TextView) itemView.findViewById(R.id.poke_info_additional_name);
            cpText = (TextView) itemView.findViewById(R.id.poke_info_cp);
            maxCPText = (TextView) itemView.findViewById(R.id.poke_info_max_cp);
            ivPercentText = (TextView) itemView.findViewById(R.id.poke_info_iv_percent);
            suggestionText = (TextView) itemView.findViewById(R.id.poke_info_suggestion);
            levelText = (TextView) itemView.findViewById(R.id.poke_info_level);
            dateText = (TextView) itemView.findViewById(R.id.poke_info_date);
            moveMatchText = (TextView) itemView.findViewById(R.id.poke_info_move_match_str);
            fav = (ImageView) itemView.findViewById(R.id.favorite);
        }
    }

    /**
     * The {@link NativeExpressAdViewHolder} class. Wraps a NativeExpressAdView.
     */
    public class NativeExpressAdViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds only the empty container; the shared ad view is put into it at bind time.
         */
        NativeExpressAdViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // While a list ad is loaded, every windowSize Pokemon rows are followed by an ad row, as
        // getItemCount counts them. For example, 5, 11 and 17 are ads, while 7 gives 7 % 6 = 1, a
        // Pokemon row. Without a list ad every row is a Pokemon row.
        int idx = position % (windowSize + 1);
        return idx == windowSize && NativeAdHelper.hasListNative() ? NATIVE_EXPRESS_AD_VIEW_TYPE : POKE_ITEM_VIEW_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View convertView;

        // The default case turns any unknown view type into an ad holder, matching the bind
        // switch.
        switch (viewType) {
            case POKE_ITEM_VIEW_TYPE: {
                if (isSimpleView) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.poke_grid_item, null);
                    holder = new PokeItemHolder(convertView);
                } else {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.poke_item, null);
                    holder = new PokeItemHolder(convertView);
                }

                break;
            }
            case NATIVE_EXPRESS_AD_VIEW_TYPE:
            default:
                // The ad container is inflated without a parent and is filled later in
                // onBindViewHolder.
                View nativeExpressLayoutView = LayoutInflater.from(
                        mContext).inflate(R.layout.list_native_item,
                        null,
                        false);
                holder = new NativeExpressAdViewHolder(nativeExpressLayoutView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mHolder, final int position) {

        int viewType = getItemViewType(position);
        switch (viewType) {
            case POKE_ITEM_VIEW_TYPE: {
                PokeItemHolder holder = ((PokeItemHolder) mHolder);
                // The ad rows above this one hold no Pokemon, so they are left out of its index.
                final int index = NativeAdHelper.hasListNative() ? position - position / (windowSize + 1) : position;
                // Holders are recycled, so the listener is set on every bind. It keeps the
                // index from this bind and looks up pmList when clicked.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PokemonHelper.toPokemonInfoPageByPosition(mContext, index, pmList, isFromMiniball);
                    }
                });

                // A grid cell shows only the name, CP, image, IV, rating and favourite mark; the
                // full row adds more text after these.
                if (isSimpleView) {
                    Pokemon pm = pmList.get(index);
                    holder.nameText.setText(PokeAPIHelper.getPokemonDisplayName(mContext, pm));
                    holder.cpText.setText("CP " + pm.getCp());

                    // The image link is built from the species number as a string, so every
                    // Pokemon of one species shares an image.
                    String imgLink = PokemonHelper.getPokeImageLinkById("" + pm.getPokemonId().getNumber());
                    Glide.with(mContext)
                            .load(imgLink)
                            .into(holder.img);

                    holder.ivPercentText.setText(PokeAPIHelper.getDisplayIV(pm));
                    holder.suggestionText.setText(PokemonHelper.getRatingFromIV(pm.getIvRatio()));


                    // The IV ratio is scaled to a percentage and passed as both color arguments;
                    // for example, a ratio of 0.8 passes 80.0 twice.
                    PokemonHelper.updateTextColorByIV(mContext, holder.ivPercentText, pm.getIvRatio()*100.0,pm.getIvRatio()*100.0);
                    PokemonHelper.updateTextColorByIV(mContext, holder.suggestionText, pm.getIvRatio()*100.0,pm.getIvRatio()*100.0);

                    // Both branches set the visibility because a recycled holder may still show
                    // the mark left by another Pokemon.
                    if (pm.isFavorite()) {
                        holder.fav.setVisibility(View.VISIBLE);
                    } else {
                        holder.fav.setVisibility(View.GONE);
                    }

                } else {
                    Pokemon pm = pmList.get(index);
                    holder.nameText.setText(PokeAPIHelper.getPokemonDisplayName(mContext, pm));

                    holder.nameAdditionalText.setText(PokeAPIHelper.getPokemonAdditionalDisplayName(mContext, pm));

                    holder.cpText.setText("CP " + pm.getCp());

                    // The view is made visible first because an earlier bind of this holder may
                    // have hidden it. Any exception while working out max CP hides the view
                    // instead of failing the bind.
                    try {
                        holder.maxCPText.setVisibility(View.VISIBLE);
                        int lv = TrainerInfo.getTrainerLV();
                        // A trainer level of 0 skips the level-based cap and shows the
                        // getUpdateMaxCP value as it is.
                        if(lv != 0){
                            holder.maxCPText.setText("Max " + PokemonHelper.getMaxCPforTrainerLv(lv, PokemonHelper.getUpdateMaxCP(mContext, pm))  );
                        }else{
                            holder.maxCPText.setText("Max " + PokemonHelper.getUpdateMaxCP(mContext, pm));
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                        holder.maxCPText.setVisibility(View.GONE);
                    }
                    holder.levelText.setText("LV " + pm.getLevel());
                    // The creation date and time are shown on two lines.
                    holder.dateText.setText(PokeAPIHelper.getDisplayCreateDate(pm) + "\n" + PokeAPIHelper.getDisplayCreateTime(pm));
                    String imgLink = PokemonHelper.getPokeImageLinkById("" + pm.getPokemonId().getNumber());
                    Glide.with(mContext)
                            .load(imgLink)
                            .into(holder.img);

                    holder.ivPercentText.setText("IV " + PokeAPIHelper.getDisplayIV(pm));
                    holder.suggestionText.setText(PokemonHelper.getRatingFromIV(pm.getIvRatio()));


                    PokemonHelper.updateTextColorByIV(mContext, holder.ivPercentText, pm.getIvRatio()*100.0,pm.getIvRatio()*100.0);
                    PokemonHelper.updateTextColorByIV(mContext, holder.suggestionText, pm.getIvRatio()*100.0,pm.getIvRatio()*100.0);

                    // The move line joins the localized label with the best-match text for this
                    // species and its two display move names, then colors it.
                    holder.moveMatchText.setText(mContext.getString(R.string.move) + " " + MoveHelper.getBestMoveMatchStr(mContext, "" + pm.getPokemonId().getNumber(), PokeAPIHelper.getDisplayQuickMoveName(pm), PokeAPIHelper.getDisplayMainMoveName(pm)));
                    MoveHelper.updateMoveTextColor(mContext, holder.moveMatchText);

                    if (pm.isFavorite()) {
                        holder.fav.setVisibility(View.VISIBLE);
                    } else {
                        holder.fav.setVisibility(View.GONE);
                    }
                }

                break;
            }
            case NATIVE_EXPRESS_AD_VIEW_TYPE:
            default: {
                // Every ad row shares the single ad view from NativeAdHelper, so on each bind that
                // view is moved into this holder.
                NativeExpressAdViewHolder nativeExpressHolder = (NativeExpressAdViewHolder) mHolder;
                NativeExpressAdView adView = (NativeExpressAdView) NativeAdHelper.getListNativeView();
                ViewGroup adParentView = (ViewGroup) nativeExpressHolder.itemView;
                // Clears whatever this container held from its last bind.
                if (adParentView.getChildCount() > 0) {
                    adParentView.removeAllViews();
                }
                // A view can have only one parent and addView throws if it already has one, so the
                // ad is first taken out of the row that showed it last.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                adParentView.addView(adView);
            }

        }
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows, ad rows included.
        if(pmList == null){
            return 0;
        }

        // With an ad loaded, the count includes the ad rows, so it is larger than pmList.size().
        if(NativeAdHelper.hasListNative()){
            return NativeAdHelper.getListCountWithAd(pmList);
        }else{
            return pmList.size();
        }
    }

    /**
     * This is the ad spacing used by getItemViewType: five Pokemon rows, then one ad row.
     */
    private static final int windowSize = NativeAdHelper.LIST_NATIVE_INTERAL;

    /*
        Filters
     */
    private ArrayList<Pokemon> mOriginalValues;

    public Filter getFilter() {
        if (filter == null) {
            filter = new MyFilter();
        }
        return filter;
    }

    /**
     * Matches display names against a snapshot of pmList. Filter runs performFiltering on a worker
     * thread and publishResults on the main thread.
     */
    private class MyFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            CharSequence prefix = constraint.toString();
            FilterResults results = new FilterResults();

            // The snapshot is taken only once, from whatever pmList is at the first filter call.
            // Every later filter, including an empty one, works from that snapshot.
            if (mOriginalValues == null) {
                synchronized (this) {
                    mOriginalValues = new ArrayList<Pokemon>(pmList);
                }
            }

            // An empty constraint gives a fresh copy of the whole snapshot, so the full list comes
            // back after a search is cleared.
            if (prefix == null || prefix.toString().length() <= 0){
                synchronized (this) {
                    ArrayList<Pokemon> list = new ArrayList<Pokemon>(mOriginalValues);
                    results.values = list;
                    results.count = list.size();
                }
            }else{
                final ArrayList<Pokemon> filteredItems = new ArrayList<Pokemon>();
                final int count = mOriginalValues.size();
                for (int i = 0; i < count; i++) {
                    Pokemon pm = mOriginalValues.get(i);

                    // Match is a case-insensitive substring test with both sides trimmed; for
                    // example, " Pika" matches the display name "Pikachu".
                    String nickName = PokeAPIHelper.getPokemonDisplayName(mContext, pm).trim().toLowerCase();
                    if (nickName.contains(prefix.toString().trim().toLowerCase()))
                        filteredItems.add(pm);
                }

                results.count = filteredItems.size();
                results.values = filteredItems;

            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The result list becomes pmList itself, so later click indices and getPmList refer to
            // the filtered list.
            pmList = (ArrayList<Pokemon>) results.values; // has the filtered values
            PokeRecyclerAdapter.this.notifyDataSetChanged();  // notifies the data with new filtered values
        }
    }

    /**
     * Only the reference is replaced and no notify is issued here, so the RecyclerView shows the
     * new list after a later notify call.
     */
    public void changeList(ArrayList<Pokemon> list){
        pmList = list;
    }

    /**
     * Returns the list now in use, filtered or not, and not a copy.
     */
    public ArrayList<Pokemon> getPmList() {
        return pmList;
    }

}
