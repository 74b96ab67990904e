/*
 * Shows a news list in a RecyclerView. handleOurNews fetches a page with Jsoup and hands the
 * parsed document to a CocoonAsyncParser. The parser's result replaces the adapter's data, and
 * item taps come back through ourNewsClick to open the detail screen.
 */
package jalvezo.net.obdanor.jalvezo.main_screen.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.util.List;

import net.obdanor.template.database.OurNewModel;
import net.obdanor.template.utilities.CocoonAsyncParser;
import net.obdanor.template.utilities.CocoonFragment;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import jalvezo.net.obdanor.jalvezo.R;
import jalvezo.net.obdanor.jalvezo.interfaces.OurNewsClick;
import jalvezo.net.obdanor.jalvezo.main_screen.activities.OurNewActivity;
import jalvezo.net.obdanor.jalvezo.main_screen.adapters.OurNewsAdapter;
import jalvezo.net.obdanor.jalvezo.utils.Constants;

/**
 * News list screen. Tapping an item opens OurNewActivity with that item's id.
 */
public class OurNewsFragment extends CocoonFragment implements OurNewsClick {

    private OurNewsAdapter ourNewsAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached rootView means the adapter and RecyclerView are set up only once per fragment
        // instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_our_news, container, false);
            initViewAndData();
        }

        return rootView;
    }

    private void initViewAndData() {

        //initializing control
        RecyclerView recyclerView  = rootView.findViewById(R.id.ourNewsRecyclerView);

        //initializing adapter
        ourNewsAdapter = new OurNewsAdapter(this);
        recyclerView.setAdapter(ourNewsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

    }

    private void handleOurNews() {
        try {
            // Jsoup's connect(...).get() downloads and parses the page in one blocking call. If it
            // throws IOException, the parser is never added and the list keeps its current data.
            Document document = Jsoup.connect(Constants.UrlOurNews.ourNewsUrl).get();
            addParser(new CocoonAsyncParser(OurNewModel.class, document, new CocoonAsyncParser.ResultListener<OurNewModel>() {
                @Override
                public void onParse(@Nullable List result) {
                    // The result is declared @Nullable, so refreshOurNewsData can receive null
                    // when parsing yields nothing.
                    ourNewsAdapter.refreshOurNewsData(result);
                }
            }));

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public <T> void onResponse(T response, String requestcode) {

    }

    @Override
    public void ourNewsClick(long id) {
        Intent intent = new Intent(getActivity(), OurNewActivity.class);
        // The id is put as a long extra, so the receiving side must read it with getLongExtra to
        // get the value back.
        intent.putExtra("POSITION_FOR_EACH_OUR_NEW", id);
        startActivity(intent);
    }
}
