/*
 * Binds move pairs with a letter ranking to rows, colours each ranking, and highlights the row
 * whose quick and main moves match the two moves given at construction. Binding that row also
 * records its ranking, which getMoveRatingStr returns, so the rating is known only after the list
 * has bound the matching row. Rows are recycled through a holder kept in the view tag.
 */
package com.pelrovel.app.ex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrovel.app.ex.R;
import com.pelrovel.app.ex.helper.MoveHelper;
import com.pelrovel.app.ex.pojo.MoveRankingPojo;

import java.util.ArrayList;

public class MoveRankingListAdapter extends BaseAdapter {

    private Context mContext;
    private String myFirstMove;
    private String mySecondMove;
    private ArrayList<MoveRankingPojo> moveRankingList;
    /**
     * Ranking of the last matching row that was bound; it is set only inside getView and never
     * cleared.
     */
    private String moveRating;

    public MoveRankingListAdapter(Context context, ArrayList<MoveRankingPojo> _moveList, String _myFirstMove, String _mySecondMove) {
        mContext = context;
        moveRankingList = _moveList;
        myFirstMove = _myFirstMove;
        mySecondMove = _mySecondMove;
    }

    public ArrayList<MoveRankingPojo> getMoveList() {
        return moveRankingList;
    }

    @Override
    public int getCount() {
        return moveRankingList.size();
    }

    @Override
    public Object getItem(int position) {
        return moveRankingList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MoveRainkingItemHolder itemHolder = null;
        if (convertView == null || convertView.getTag() == null) {
            LayoutInflater li = LayoutInflater.from(mContext);
            convertView = li.inflate(R.layout.move_ranking_list_item, null);
            itemHolder = new MoveRainkingItemHolder();
            itemHolder.mainMove = (TextView)convertView.findViewById(R.id.main_move);
            itemHolder.quickMove = (TextView)convertView.findViewById(R.id.quick_move);
            itemHolder.ranking = (TextView)convertView.findViewById(R.id.move_ranking);
            itemHolder.container = (ViewGroup)convertView.findViewById(R.id.move_ranking_item_container);
            convertView.setTag(itemHolder);

        } else {
            itemHolder = (MoveRainkingItemHolder) convertView.getTag();
        }

        MoveRankingPojo pojo = (MoveRankingPojo) getItem(position);
        itemHolder.mainMove.setText(pojo.getMainMove());
        itemHolder.quickMove.setText(pojo.getQuickMove());
        itemHolder.ranking.setText(pojo.getRanking());
        adaptRankingColor(itemHolder.ranking, pojo.getRanking());
        // A match needs a non-empty first move, the first move matching the quick move, and the
        // second move matching the main move. An empty first move turns off highlighting for every
        // row.
        if (myFirstMove.length() != 0
                && MoveHelper.isMoveNameMatched(myFirstMove, pojo.getQuickMove())
                && MoveHelper.isMoveNameMatched(mySecondMove, pojo.getMainMove())) {
            itemHolder.container.setBackgroundColor(mContext.getResources().getColor(R.color.yellow_200));
            moveRating = pojo.getRanking();
        } else {
            // Transparent is set on rows that don't match, so a recycled row loses an earlier
            // highlight.
            itemHolder.container.setBackgroundColor(Color.TRANSPARENT);
        }
        return convertView;
    }

    /**
     * Returns the not_good string until a matching row has been bound, for example when the list
     * has no match or that row was never shown.
     */
    public String getMoveRatingStr() {
        return moveRating == null ? mContext.getString(R.string.not_good) : moveRating;
    }

    /**
     * Maps the ranking letter to a colour by exact, case-sensitive comparison: A is dark green, B
     * light green, C yellow, and any other text, lowercase included, brown.
     */
    private void adaptRankingColor(View view, String ranking) {
        if (ranking.equals("A")) {
            view.setBackgroundColor(mContext.getResources().getColor(R.color.green_600));
        } else if (ranking.equals("B")) {
            view.setBackgroundColor(mContext.getResources().getColor(R.color.green_200));
        } else if (ranking.equals("C")) {
            view.setBackgroundColor(mContext.getResources().getColor(R.color.yellow_600));
        } else {
            view.setBackgroundColor(mContext.getResources().getColor(R.color.brown_300));
        }
    }

    public static class MoveRainkingItemHolder {
        TextView mainMove = null;
        TextView quickMove = null;
        TextView ranking = null;
        ViewGroup container = null;
    }
}
