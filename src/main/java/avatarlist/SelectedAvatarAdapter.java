/*
 * Shows each url of the given list as an avatar image view, loaded through Universal Image Loader.
 * It uses circle options built once in the constructor, so pictures display round. The default
 * circular head shows while a picture loads, for an empty url and on failure.
 */
package avatarlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.facebook.drawee.view.DraweeHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldania.souyue.R;
import com.veldania.souyue.utils.DisplayUtils;

import java.util.ArrayList;

/**
 * The strip of the picked contacts' avatars, one round picture per url.
 */
public class SelectedAvatarAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<String> avatarUrls;
    private final DisplayImageOptions options;

    public SelectedAvatarAdapter(Context context, ArrayList<String> avatarUrls) {
        this.context = context;
        this.avatarUrls = avatarUrls;
        options = DraweeHelper.circleOptions(context, R.drawable.ydy_league_default_head_circle);
    }

    @Override
    public int getCount() {
        return avatarUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return avatarUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is taken as an ImageView, since this adapter only ever returns
        // ImageViews.
        ImageView avatar = (ImageView) convertView;
        if (avatar == null) {
            // The avatar is a 40 dp square with a tenth of that as left and right padding: at
            // density 3.0 that is 120 pixels, with 12 on each side.
            int size = DisplayUtils.dip2px(context, 40);
            avatar = new ImageView(context);
            avatar.setLayoutParams(new ViewGroup.LayoutParams(size, size));
            avatar.setPadding(size / 10, 0, size / 10, 0);
        }
        ImageLoader.getInstance().displayImage(avatarUrls.get(position), avatar, options);
        return avatar;
    }
}
