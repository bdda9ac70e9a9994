/*
 * Puts a list on screen whose adapter and loading live in LiveFanceList, which is given this
 * fragment. hideLoading, showContent, showEmpty and showError forward to ListStatus, so they work
 * only after onCreateView has set listStatus.
 */
package com.veldania.souyue.live.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.souyue.live.R;
import com.veldania.souyue.live.views.ListStatus;

import app.live.LiveFanceList;

/**
 * The follow list (type 1) or fan list (type 2) of the signed-in live user; the footer loads the
 * next page.
 */
public class LiveFanceFragment extends Fragment {

    private ListStatus listStatus;

    public static Fragment newInstance(int type) {
        LiveFanceFragment fragment = new LiveFanceFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // type comes from the arguments newInstance sets; a fragment made without them has null
        // arguments and fails here.
        final int type = getArguments().getInt("type");
        View view = inflater.inflate(R.layout.fragment_live_fance, container, false);
        ListView listView = (ListView) view.findViewById(R.id.live_fance_list);
        final LiveFanceList fanceList = new LiveFanceList(getActivity(), this);
        listStatus = new ListStatus(listView, (TextView) view.findViewById(R.id.live_show_nodata), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The footer load passes 10012 with the list's last id, the first load 10011 with
                // "0"; both carry the same type.
                fanceList.loadFances(10012, fanceList.getLastId(), type);
            }
        });
        listView.setAdapter(fanceList.getAdapter());
        // The first page starts loading as soon as the view is built.
        fanceList.loadFances(10011, "0", type);
        return view;
    }

    public void hideLoading() {
        listStatus.hideLoading();
    }

    public void showContent() {
        listStatus.showList();
    }

    public void showEmpty() {
        listStatus.showEmpty();
    }

    public void showError() {
        listStatus.showError();
    }
}
