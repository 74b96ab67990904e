/*
 * Shows news titles in a RecyclerView and reports a tap as the item's database id through
 * OurNewsClick. The list is held by reference: setOurNewsData swaps it in without notifying, while
 * refreshOurNewsData also redraws. Only the title is bound; the image view is looked up but left
 * as inflated.
 */
package jalvezo.net.obdanor.jalvezo.main_screen.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.database.OurNewModel;

import jalvezo.net.obdanor.jalvezo.R;
import jalvezo.net.obdanor.jalvezo.interfaces.OurNewsClick;
import jalvezo.net.obdanor.jalvezo.main_screen.fragments.OurNewsFragment;

public class OurNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private List<OurNewModel> ourNewModelList = new ArrayList<>();
    private OurNewsClick ourNewsClick;

    /**
     * The fragment is stored as the click callback, so OurNewsFragment has to implement
     * OurNewsClick.
     */
    public OurNewsAdapter(OurNewsFragment ourNewsClick) {
        this.ourNewsClick = ourNewsClick;
    }

    public void setOurNewsData(List<OurNewModel> ourNewModelLists){
        // There is no notifyDataSetChanged here, so rows already on screen are not redrawn until
        // something else refreshes the view.
        ourNewModelList = ourNewModelLists;
    }

    public void refreshOurNewsData(List<OurNewModel> ourNewModelLists){
        // Clearing empties the list held right now, which is the caller's own list from an earlier
        // set or refresh, before the new reference replaces it.
        ourNewModelList.clear();
        ourNewModelList = ourNewModelLists;
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OurNewsViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.our_news_adapter_layout , parent , false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OurNewModel ourNewModel = ourNewModelList.get(position);
        if (holder instanceof OurNewsViewHolder){
            OurNewsViewHolder ourNewsViewHolder = (OurNewsViewHolder) holder;
            ourNewsViewHolder.ourNewTitlePre.setText(ourNewModel.getTitleOurNew());
            ourNewsViewHolder.itemView.setOnClickListener(ourNewsViewHolder);
        }
    }

    @Override
    public int getItemCount() {
        return ourNewModelList.size();
    }

    private class OurNewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ourNewImagePre;
        TextView ourNewTitlePre;
        public OurNewsViewHolder(View itemView) {
            super(itemView);
            ourNewImagePre = itemView.findViewById(R.id.ourNewImagePre);
            ourNewTitlePre = itemView.findViewById(R.id.ourNewTitlePre);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION is returned while a row is being removed or the data has changed without
            // a layout pass. Skipping it keeps get() from being called with -1.
            if (ourNewsClick != null && getAdapterPosition() != RecyclerView.NO_POSITION){
                // The id is sent instead of the position, so the receiver does not depend on list
                // order.
                ourNewsClick.ourNewsClick(ourNewModelList.get(getAdapterPosition()).getId());
            }
        }
    }
}
