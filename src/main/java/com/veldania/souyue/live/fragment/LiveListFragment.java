/*
 * Sends one list request for its type each time its view is built, using the user's id. The reply
 * body is parsed by Gson with DelegatedModDeserializer choosing each element's model class, null
 * entries are dropped, and the result replaces the adapter's items. The adapter's ticker follows
 * the fragment: started in onResume, stopped in onPause, and the adapter released in onDestroy.
 */
package com.veldania.souyue.live.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.model.BaseDelegatedMod;
import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.live.net.LiveNetResponse;
import com.veldania.souyue.live.net.LiveResponseListener;
import com.veldania.souyue.live.net.req.LiveListRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.delegate.DelegatedAdapter;
import app.delegate.DelegatedModDeserializer;
import app.live.HttpRequestClient;

/**
 * One tab of the live list (type 1: lives and forecasts, 3: reviews): live, forecast and review
 * rows through DelegatedAdapter, whose ticker runs while the tab is shown.
 */
public class LiveListFragment extends Fragment implements LiveResponseListener {

    private DelegatedAdapter adapter;

    public static Fragment newInstance(int type) {
        LiveListFragment fragment = new LiveListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_livelist, container, false);
        // Starts empty, so the list shows nothing until the reply arrives.
        adapter = new DelegatedAdapter(getActivity(), new ArrayList<BaseDelegatedMod>());
        ((ListView) view.findViewById(R.id.live_listview)).setAdapter(adapter);
        LiveListRequest request = new LiveListRequest(getArguments().getInt("type"), this);
        // type goes both to the request's constructor and to its params.
        request.setParams(MySelfInfo.getInstance().getId(), getArguments().getInt("type"));
        HttpRequestClient.getInstance().sendRequest(getActivity(), request);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.startTicker();
    }

    @Override
    public void onPause() {
        super.onPause();
        adapter.stopTicker();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter.release();
    }

    @Override
    public void onSuccess(LiveNetResponse response) {
        // Registering the deserializer for the base type lets a single fromJson call yield mixed
        // BaseDelegatedMod subclasses.
        List<BaseDelegatedMod> items = new GsonBuilder()
                .registerTypeAdapter(BaseDelegatedMod.class, new DelegatedModDeserializer()).create()
                .fromJson(response.getResponse().getBodyElement(), new TypeToken<List<BaseDelegatedMod>>() {
                }.getType());
        // items of a kind this list does not show come as null
        if (items != null) {
            items.removeAll(Collections.singleton(null));
        }
        // If the body parses to null, setItems receives null.
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * A failed request leaves the list as it was, with no message or retry.
     */
    @Override
    public void onFailure(LiveNetResponse response) {
    }
}
