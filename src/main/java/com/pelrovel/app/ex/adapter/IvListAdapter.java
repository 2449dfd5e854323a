/*
 * Binds a list of PokemonPojo entries to rows showing level, the three IV values and perfection,
 * one row per entry in list order. getView reuses recycled rows through an IvItemHolder kept in
 * the view tag. It fills in the text, then colours the first row yellow and the last row red.
 */
package com.pelrovel.app.ex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrovel.app.ex.R;
import com.pelrovel.app.ex.pojo.PokemonPojo;

import java.util.ArrayList;

public class IvListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<PokemonPojo> pojoList;

    public IvListAdapter(Context context, ArrayList<PokemonPojo> arr) {
        mContext = context;
        pojoList = arr;
    }

    public ArrayList<PokemonPojo> getIvList() {
        return pojoList;
    }

    @Override
    public int getCount() {
        return pojoList.size();
    }

    @Override
    public Object getItem(int position) {
        return pojoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        IvItemHolder itemHolder = null;
        // A recycled view without a tag is inflated anew, so the holder cast below only runs on
        // views this adapter built.
        if (convertView == null || convertView.getTag() == null) {
            LayoutInflater li = LayoutInflater.from(mContext);
            convertView = li.inflate(R.layout.iv_list_item, null);
            itemHolder = new IvItemHolder();
            itemHolder.container = convertView.findViewById(R.id.item_container);
            itemHolder.lv = (TextView)convertView.findViewById(R.id.lv);
            itemHolder.atkIV = (TextView)convertView.findViewById(R.id.atk_iv);
            itemHolder.defIV = (TextView)convertView.findViewById(R.id.def_iv);
            itemHolder.staIV = (TextView)convertView.findViewById(R.id.sta_iv);
            itemHolder.perfection = (TextView)convertView.findViewById(R.id.perfection);
            convertView.setTag(itemHolder);

        } else {
            itemHolder = (IvItemHolder) convertView.getTag();
        }

        PokemonPojo pojo = (PokemonPojo) getItem(position);
        // Numbers become text through string concatenation; perfection gets a percent sign
        // appended.
        itemHolder.lv.setText("" + pojo.getLv());
        itemHolder.atkIV.setText("" + pojo.getAtkIV());
        itemHolder.defIV.setText("" + pojo.getDefIV());
        itemHolder.staIV.setText("" + pojo.getStaIV());
        itemHolder.perfection.setText(pojo.getPerfection() + "%");
        // The background is set on every bind because rows are recycled. With three entries, row 0
        // is yellow, row 1 white and row 2 red. A single entry is only yellow, since the size
        // check keeps it from also counting as the last row.
        if (position == 0) {
            itemHolder.container.setBackgroundColor(mContext.getResources().getColor(R.color.yellow_400));
        } else if (pojoList.size() > 1 && position == pojoList.size() - 1) {
            itemHolder.container.setBackgroundColor(mContext.getResources().getColor(R.color.red_400));
        } else {
            itemHolder.container.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        return convertView;
    }

    /**
     * Holds the child views of one row after lookup, so binding does not search the layout again.
     */
    public static class IvItemHolder {
        View container = null;
        TextView lv = null;
        TextView staIV = null;
        TextView atkIV = null;
        TextView defIV = null;
        TextView perfection = null;
    }
}
