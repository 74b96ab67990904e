/*
 * Lists three info titles (team, contact us, terms and conditions) in a RecyclerView and reports
 * taps through an InfoClick. The list starts empty, so nothing shows until setInfoData is called
 * with a Context. A tapped row's adapter position, 0 to 2 in that order, goes to the callback.
 */
package jalvezo.net.obdanor.jalvezo.main_screen.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jalvezo.net.obdanor.jalvezo.R;
import jalvezo.net.obdanor.jalvezo.interfaces.InfoClick;

public class InfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<String> customList = new ArrayList<>();
    private InfoClick infoClick;

    public InfoAdapter(InfoClick infoClick) {
        this.infoClick = infoClick;
    }

    public void setInfoData(Context context){
        List<String> customList = new ArrayList<>();
        customList.add(context.getString(R.string.team));
        customList.add(context.getString(R.string.contact_us));
        customList.add(context.getString(R.string.terms_and_conditions));
        // Clearing and refilling keeps the same list instance, so repeated calls replace the three
        // titles instead of appending them.
        this.customList.clear();
        this.customList.addAll(customList);
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.info_adapter_layout , parent , false));
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String title = customList.get(position);
        if (holder instanceof InfoViewHolder) {
            InfoViewHolder infoViewHolder = (InfoViewHolder) holder;
            infoViewHolder.infoTitlePre.setText(title);
            // Each holder is its own click listener, so a tap reads the row's adapter position at
            // click time, not an index captured at bind time.
            infoViewHolder.itemView.setOnClickListener(infoViewHolder);
        }
    }

    @Override
    public int getItemCount() {
        return customList.size();
    }
    private class InfoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView infoTitlePre;
        InfoViewHolder(View itemView) {
            super(itemView);
            infoTitlePre = itemView.findViewById(R.id.titleInfo);
        }
        @Override
        public void onClick(View view) {
            // With a null callback, taps do nothing.
            if (infoClick != null) {
                infoClick.infoClick(getAdapterPosition());
            }
        }
    }
}
