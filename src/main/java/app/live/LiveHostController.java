/*
 * Runs the host side of live streaming from one FragmentActivity. It starts a login through
 * LiveLoginManager when LiveAccount reports no successful login yet, opens the publish screen with
 * the current user's avatar, and builds the pager adapter for the live-list tabs. The controller
 * hands itself to LiveLoginManager as the LivePresenter. publishIfPending publishes only after
 * setGoFromLogin(true) has been called.
 */
package app.live;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.veldania.souyue.live.LiveAccount;
import com.veldania.souyue.live.activity.PublishLiveActivity;
import com.veldania.souyue.live.fragment.LiveListFragment;
import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.live.utils.SxbLog;

import presenter.LivePresenter;
import presenter.SignView;

public class LiveHostController implements LivePresenter {
    private static final String TAG = LiveHostController.class.getName();
    private FragmentActivity activity;
    private boolean pending = false;

    private SignView signView;
    private LiveLoginManager tlsLogin;
    private boolean goFromLogin = false;

    public final void setSignView(SignView signView) {
        this.signView = signView;
    }

    public final void doTlsLogin() {

        // Does nothing once a login has succeeded. Otherwise the manager is created on first use
        // and reused by later calls.
        if (!LiveAccount.isTLSLoginSuccess()) {
            if (tlsLogin == null)
                tlsLogin = new LiveLoginManager(activity, this);
            SxbLog.debug(TAG, "doTlsLogin ...");
            tlsLogin.login(false);
        }
    }

    public final void setGoFromLogin(boolean goFromLogin) {
        this.goFromLogin = goFromLogin;
    }

    public final void setIdAndLogin() {
        // The stored id comes from the user token, which is an empty string while the user service
        // is not bound. It is set before the login begins.
        MySelfInfo.getInstance().setId(LiveUserHelper.getUserToken());

        doTlsLogin();
    }

    @Override
    public final void publishIfPending() {
        if (goFromLogin) {
            startPublish();
        }
    }

    public final void startPublish() {
        PublishLiveActivity.start(activity, MySelfInfo.getInstance().getAvatar());
    }

    public LiveHostController(FragmentActivity context) {
        activity = context;
    }

    /**
     * Each entry becomes one tab: position 0 gets list type 1 and position 1 gets type 3, so the
     * pager shows two tabs.
     */
    public final static int[] TAB_TYPES = new int[]{1, 3};

    public final FragmentPagerAdapter createTabAdapter() {
        return new TabAdapter(activity.getSupportFragmentManager());
    }

    final class TabAdapter extends FragmentPagerAdapter {
        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int i) {
            // The index must stay below TAB_TYPES.length, which is the count getCount reports.
            return LiveListFragment.newInstance(TAB_TYPES[i]);
        }

        @Override
        public final int getCount() {
            return TAB_TYPES.length;
        }
    }
}
