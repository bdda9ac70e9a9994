package com.veldania.souyue.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import network.Response;
import network.ResponseListener;

/**
 * Base of the app's fragments: the context they work in, and the listener of the requests they
 * send (a subclass overrides the replies it handles).
 */
public class BaseFragment extends Fragment implements ResponseListener {

    protected Context context;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Null before onAttach; this class never clears it.
        context = activity;
    }

    @Override
    public void onHttpResponse(Response response) {
    }

    @Override
    public void onHttpError(Response response) {
    }
}
