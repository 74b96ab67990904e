/*
 * Builds the info tab's list and routes row clicks. The adapter reports a tapped row's position
 * back through InfoClick, and infoClick turns that position into either a mail intent or an
 * InfoActivity start that carries the position as an extra. The inflated view is kept in rootView
 * and reused, so the list and its adapter are set up only when onCreateView runs while rootView is
 * still null.
 */
package jalvezo.net.obdanor.jalvezo.main_screen.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.obdanor.template.utilities.CocoonFragment;

import jalvezo.net.obdanor.jalvezo.R;
import jalvezo.net.obdanor.jalvezo.interfaces.InfoClick;
import jalvezo.net.obdanor.jalvezo.main_screen.activities.InfoActivity;
import jalvezo.net.obdanor.jalvezo.main_screen.adapters.InfoAdapter;

/**
 * Info tab. Lists InfoAdapter's rows: the team and the terms open InfoActivity on their page,
 * contact us opens the mail app.
 */
public class InfoFragment extends CocoonFragment implements InfoClick {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_info, container, false);
            initViewAndData();
        }
        return rootView;
    }

    private void initViewAndData() {
        RecyclerView recyclerView = rootView.findViewById(R.id.infoRecyclerView);
        InfoAdapter infoAdapter = new InfoAdapter(this);
        // The rows come from setInfoData with the activity as context; the adapter was given this
        // fragment, so its row clicks arrive in infoClick.
        infoAdapter.setInfoData(getActivity());
        recyclerView.setAdapter(infoAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public <T> void onResponse(T response, String requestcode) {

    }

    @Override
    public void infoClick(int position) {
        // Position 1 is contact us, which InfoActivity has no page for.
        if (position == 1) {
            startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.contact_email))));
        } else {
            Intent intent = new Intent(getActivity(), InfoActivity.class);
            // The row position travels under "position_info"; with rows ordered team, contact us,
            // terms, only 0 or 2 is sent this way.
            intent.putExtra("position_info", position);
            startActivity(intent);
        }
    }
}
