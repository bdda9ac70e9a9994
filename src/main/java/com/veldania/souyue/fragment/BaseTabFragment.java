package com.veldania.souyue.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;

import network.Response;
import network.ResponseListener;

/**
 * Base of a main-screen tab: the activity it is shown in, the listener of its requests, and
 * loadData, which a tab overrides to load its data again.
 */
public class BaseTabFragment extends Fragment implements ResponseListener {

    protected Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Null before onAttach; this class never clears it.
        this.activity = activity;
    }

    /**
     * Empty by default, so on a tab that does not override it the call does nothing.
     */
    public void loadData() {
    }

    @Override
    public void onHttpResponse(Response response) {
    }

    @Override
    public void onHttpError(Response response) {
    }
}
