/*
 * Binds a list of MovePojo moves to rows showing the name, its translation for the cached
 * language, dps and attribute, with marks for the best offensive and defensive moves. Each move is
 * also compared with myMoveName, the move passed in at construction, to show whether it is the one
 * held. Rows are recycled through a MoveItemHolder kept in the view tag, so getView sets every
 * visible state on each bind.
 */
package com.pelrovel.app.ex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrovel.app.ex.R;
import com.pelrovel.app.ex.helper.LocaleHelper;
import com.pelrovel.app.ex.helper.MoveHelper;
import com.pelrovel.app.ex.helper.MoveTranslationHelper;
import com.pelrovel.app.ex.pojo.MovePojo;

import java.util.ArrayList;

public class MoveListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Name of the move to compare against. An empty string means no comparison and hides both the
     * have and not-have marks. It must not be null, because getView reads its length.
     */
    private String myMoveName;
    private ArrayList<MovePojo> moveList;

    public MoveListAdapter(Context context, ArrayList<MovePojo> _moveList, String _myMoveName) {
        mContext = context;
        moveList = _moveList;
        myMoveName = _myMoveName;
    }

    public ArrayList<MovePojo> getMoveList() {
        return moveList;
    }

    @Override
    public int getCount() {
        return moveList.size();
    }

    @Override
    public Object getItem(int position) {
        return moveList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MoveItemHolder itemHolder = null;
        // Views without a tag are inflated fresh, so only views built here are cast to
        // MoveItemHolder.
        if (convertView == null || convertView.getTag() == null) {
            LayoutInflater li = LayoutInflater.from(mContext);
            convertView = li.inflate(R.layout.move_list_item, null);
            itemHolder = new MoveItemHolder();
            itemHolder.container = convertView.findViewById(R.id.item_container);
            itemHolder.name = (TextView)convertView.findViewById(R.id.move_name);
            itemHolder.transName = (TextView)convertView.findViewById(R.id.move_trans_name);
            itemHolder.dps = (TextView)convertView.findViewById(R.id.dps);
            itemHolder.isBest = (TextView) convertView.findViewById(R.id.the_best);
            itemHolder.isBestOff = (ImageView) convertView.findViewById(R.id.the_best_off);
            itemHolder.isBestDef = (ImageView) convertView.findViewById(R.id.the_best_def);
            itemHolder.isYours = convertView.findViewById(R.id.your_move_container);
            itemHolder.type = (TextView)convertView.findViewById(R.id.type);
            convertView.setTag(itemHolder);

        } else {
            itemHolder = (MoveItemHolder) convertView.getTag();
        }

        MovePojo pojo = (MovePojo) getItem(position);
        itemHolder.name.setText(pojo.getMoveName());
        // The translation is looked up on every bind, using the language LocaleHelper has cached.
        itemHolder.transName.setText(
                    MoveTranslationHelper.getTranslationMoveName(
                            mContext, pojo.getMoveName(), LocaleHelper.getCachedLanguage(mContext)));
        itemHolder.dps.setText("dps " + pojo.getDps());
        itemHolder.type.setText(pojo.getMoveAttribute());
        // Both branches set the background and both marks, since a recycled row may still show the
        // previous move's state.
        if (pojo.isBestOffMove()) {
            itemHolder.container.setBackgroundColor(mContext.getResources().getColor(R.color.yellow_200));
            itemHolder.isBest.setVisibility(View.VISIBLE);
            itemHolder.isBestOff.setVisibility(View.VISIBLE);
        } else {
            itemHolder.container.setBackgroundColor(mContext.getResources().getColor(R.color.main_bg));
            itemHolder.isBest.setVisibility(View.GONE);
            itemHolder.isBestOff.setVisibility(View.GONE);
        }
        // The defensive mark is set independently of the offensive one, so a move can show both.
        if (pojo.isBestDefMove()) {
            itemHolder.isBestDef.setVisibility(View.VISIBLE);
        } else {
            itemHolder.isBestDef.setVisibility(View.GONE);
        }
        // There are three cases. No own move hides both images. A name match by
        // MoveHelper.isMoveNameMatched shows the have image. Any other move shows the not-have
        // image.
        if (myMoveName.length() == 0) {
            itemHolder.isYours.findViewById(R.id.do_have_img).setVisibility(View.GONE);
            itemHolder.isYours.findViewById(R.id.do_not_have_img).setVisibility(View.GONE);
        } else if (MoveHelper.isMoveNameMatched(myMoveName, pojo.getMoveName())) {
            itemHolder.isYours.findViewById(R.id.do_have_img).setVisibility(View.VISIBLE);
            itemHolder.isYours.findViewById(R.id.do_not_have_img).setVisibility(View.GONE);
        } else {
            itemHolder.isYours.findViewById(R.id.do_have_img).setVisibility(View.GONE);
            itemHolder.isYours.findViewById(R.id.do_not_have_img).setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Caches a row's child views. isYours is a container, and its two images are found inside it
     * on each bind.
     */
    public static class MoveItemHolder {
        View container = null;
        TextView name = null;
        TextView transName = null;
        TextView dps = null;
        TextView isBest = null;
        ImageView isBestOff = null;
        ImageView isBestDef = null;
        View isYours = null;
        TextView type = null;
    }
}
