/*
 * Lists the names of the sections of one section type as a column of cards. The constructor reads
 * the current type from the Model singleton and copies the first entry of each row of the matching
 * table into the static cards list. getItemCount and onBindViewHolder then read that list. Because
 * it is static, the list is shared by every adapter and replaced each time a new one is built.
 * Each card is inflated from the card_task layout and shows one name in tvName.
 */
package com.bratedex.steel_beam_full;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SortamentAdapter extends RecyclerView.Adapter<SortamentAdapter.CardViewHolder> {

    /**
     * Static, so building a new adapter also changes what any adapter still attached to a view
     * reports.
     */
    static List<String> cards;

    public static class CardViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;


        CardViewHolder(View itemView, int ViewType) {
            super(itemView);

            tvName= itemView.findViewById(R.id.tvName);
        }
    }


    /**
     * Held per adapter, so a destroyed fragment goes with its own RecyclerView.
     */
    Etap2Fragment fragment;






    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent,final int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view itself; parent is
        // still passed so the card's layout parameters are resolved against it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_task, parent, false);
        CardViewHolder cardTaskViewHolder = new CardViewHolder(v,viewType);



        return cardTaskViewHolder;
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, final int position) {
        // position indexes cards directly, so cards appear in the row order of the source table.
        holder.tvName.setText((cards.get(position)));


    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);


    }

    public SortamentAdapter(final Etap2Fragment fragment){

        this.fragment=fragment;




        // A fresh list is assigned before filling, so names from a previously chosen type do not
        // carry over.
        cards= new ArrayList<String>();

        // Fill the list with the section names of the currently selected section type
        if(Model.getInstance().getCurrentTypeSortament()==1) {

            // With type 3 and a 20-row table, 20 cards result; a type outside 1 to 4 leaves the
            // list empty and getItemCount returns 0.
            for (int i = 0; i < Model.getInstance().getArrSortament1().length; i++) {
                cards.add(Model.getInstance().getArrSortament1()[i][0]);
            }

        }

        if(Model.getInstance().getCurrentTypeSortament()==2) {

            for (int i = 0; i < Model.getInstance().getArrSortament2().length; i++) {
                cards.add(Model.getInstance().getArrSortament2()[i][0]);
            }

        }

        if(Model.getInstance().getCurrentTypeSortament()==3) {

            for (int i = 0; i < Model.getInstance().getArrSortament3().length; i++) {
                cards.add(Model.getInstance().getArrSortament3()[i][0]);
            }

        }

        if(Model.getInstance().getCurrentTypeSortament()==4) {

            for (int i = 0; i < Model.getInstance().getArrSortament4().length; i++) {
                cards.add(Model.getInstance().getArrSortament4()[i][0]);
            }

        }


    }
}
