/*
 * Backs a list of 386 numbered entries, each with a name, an image and a checkbox. Their starting
 * checked state comes from a cached JSON array of ID strings. Checkbox changes write straight into
 * itemList, and getFilterPokeJsonArr turns the checked IDs back into a JSON array for the caller
 * to store. Row views are reused through a holder kept in the view tag.
 */
package com.pelrovel.app.ex.radar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelrovel.app.ex.R;
import com.pelrovel.app.ex.helper.LocalCacheHelper;
import com.pelrovel.app.ex.helper.PokemonHelper;
import com.pelrovel.app.ex.helper.PokemonNameHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class PokeFilterAdapter extends BaseAdapter {

    /**
     * Position i holds the entry with ID i + 1, and initList relies on this order.
     */
    private ArrayList<PokeFilteItemPojo> itemList;
    private Context mContext;

    public static class PokeFilterItemHolder {
        View container = null;
        ImageView img = null;
        TextView  nameText = null;
        CheckBox checkBox = null;
    }

    public PokeFilterAdapter(Context context) {
        mContext = context;

        initList(context);
    }

    /**
     * Rebuilds the list from scratch. If the cached string is not a valid JSON array, the
     * constructor throws before the loop, and the list stays empty, so getCount returns 0.
     */
    public void initList(Context context) {
        itemList = new ArrayList<>();

        try {
            String jsonArrStr= LocalCacheHelper.readPokeFilterArr(context);
            JSONArray jsonArray = new JSONArray(jsonArrStr);

            for(int i = 1; i <= 386; i++) {
                String id = "" + i;

                PokeFilteItemPojo pokeFilteItemPojo = new PokeFilteItemPojo();
                pokeFilteItemPojo.setId(id);
                pokeFilteItemPojo.setName("#" + id + "  " + PokemonNameHelper.getPokemonDisplayNameById(context, id));
                pokeFilteItemPojo.setChecked(false);
                itemList.add(pokeFilteItemPojo);
            }

            if(jsonArray != null && jsonArray.length() != 0) {

                for(int j = 0; j < jsonArray.length(); j++) {

                    // Cached IDs are stored as strings, and each one maps to position ID minus
                    // one. For example, "25" checks position 24.
                    int index = Integer.parseInt((String) jsonArray.get(j));

                    itemList.get(index - 1).setChecked(true);
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public PokeFilteItemPojo getItem(int i) {
        return itemList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports ID 0, so callers identify rows by position or item instead.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        PokeFilterItemHolder holder;

        // A recycled view is reused only if it carries a holder. Otherwise a new row is inflated.
        if(convertView != null && convertView.getTag() != null) {
            holder = (PokeFilterItemHolder) convertView.getTag();
        }
        else {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.poke_filter_item, null);
            holder = new PokeFilterItemHolder();
            holder.container = convertView.findViewById(R.id.item_container);
            holder.img = convertView.findViewById(R.id.poke_img);
            holder.nameText = convertView.findViewById(R.id.poke_text);
            holder.checkBox = convertView.findViewById(R.id.checkbox);

            // The listener is attached once per inflated row and reads the row position from the
            // checkbox tag, so it follows the view as it is recycled.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int getPosition = (Integer) buttonView.getTag();
                    itemList.get(getPosition).setChecked(buttonView.isChecked());
                }
            });
            convertView.setTag(holder);
        }

        // The tag must be set before setChecked, because setChecked can fire the listener. With
        // the old tag, the previous position's item would receive this row's state.
        holder.checkBox.setTag(i);
        holder.checkBox.setChecked(getItem(i).isChecked());
        holder.nameText.setText(itemList.get(i).getName());

        String imgLink = PokemonHelper.getFilterPokeImageLink(itemList.get(i).getId());

        Glide.with(mContext).load(imgLink).dontAnimate().into(holder.img);

        return convertView;
    }

    /**
     * Collects checked IDs in list order, so the result is sorted by number. It is empty when
     * nothing is checked.
     */
    public JSONArray getFilterPokeJsonArr() {

        JSONArray jsonArray = new JSONArray();

        for(PokeFilteItemPojo item : itemList) {
            if(item.isChecked()) {
                jsonArray.put(item.getId());
            }
        }

        return jsonArray;
    }

}
