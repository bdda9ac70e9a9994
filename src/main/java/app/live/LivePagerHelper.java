/*
 * Builds the fragment pager for the live screens and opens the live list for the activity it
 * wraps.
 */
package app.live;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.veldania.souyue.live.activity.LiveListActivity;
import com.veldania.souyue.live.base.BaseActivity;
import com.veldania.souyue.live.fragment.LiveFanceFragment;

/**
 * Pager适配器创建助手类
 *
 */
public final class LivePagerHelper {

    /**
     * There is one page per entry: position 0 shows type 1 and position 1 shows type 2. getCount
     * and getItem both read this array, so adding a type adds a page.
     */
    public static final int[] PAGE_TYPES = new int[]{1, 2};

    private BaseActivity activity;

    public LivePagerHelper(BaseActivity activity) {
        this.activity = activity;
    }

    public final FragmentPagerAdapter createPagerAdapter() {
        return new LiveFragmentPagerAdapter(activity.getSupportFragmentManager());
    }

    public final void openLiveList() {
        LiveListActivity.start(activity);
    }

    final class LiveFragmentPagerAdapter extends FragmentPagerAdapter {

        public LiveFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment exists yet for that position.
            return LiveFanceFragment.newInstance(PAGE_TYPES[position]);
        }

        @Override
        public final int getCount() {
            return PAGE_TYPES.length;
        }
    }
}
