/*
 * RecyclerView adapter that shows a row of member avatars from its own list of FriendUser entries,
 * which the constructor fills with two fixed users. onCreateViewHolder inflates each cell and
 * makes the adapter itself the click listener. onBindViewHolder stores the cell's user as its view
 * tag and sets the avatar background, and onClick reads that tag back.
 */
package velromex;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.ZSImageView;
import com.zhangshangzhou.R;
import com.veldania.souyue.velromex.module.FriendUser;

import java.util.ArrayList;
import java.util.List;

public final class MemberListAdapter extends RecyclerView.Adapter implements View.OnClickListener {


    public interface ItemClickListener {
    }

    public final class MemberViewHolder extends RecyclerView.ViewHolder {
        ZSImageView avatar;


        public MemberViewHolder(View itemView) {
            super(itemView);
        }
    }
    private Uri placeholderUri = new Uri.Builder().scheme("res").path("2130837524").build();
    private ItemClickListener listener = null;

    private Context context;
    private List<FriendUser> users;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout_ attributes on the item's root are not
        // applied.
        View itemView = LayoutInflater.from(context).inflate(R.layout.velromex_item_member, null);
        MemberViewHolder viewholder = new MemberViewHolder(itemView);
        viewholder.avatar = (ZSImageView) itemView.findViewById(R.id.sdv_room_member);
        itemView.setOnClickListener(this);
        return viewholder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MemberViewHolder viewholder = (MemberViewHolder) holder;
        // The tag is set before the null check, so a null entry leaves a null tag for onClick.
        holder.itemView.setTag(users.get(position));
        FriendUser user = users.get(position);
        if (user != null) {
            TextUtils.isEmpty(user.getImageUrl());
            // Every non-null user gets the same logo background whatever its image url; a null
            // entry keeps whatever background the recycled cell had.
            viewholder.avatar.setBackgroundResource(R.drawable.logo);
        }
    }

    public MemberListAdapter(final Context context) {
        this.context = context;
        // Starts with two users that share an id and a name but have different avatar urls, so
        // getItemCount returns 2.
        users = new ArrayList<FriendUser>();
        FriendUser user1 = new FriendUser("120", "demo_user01", "http://images.example/avatar/1.jpg");
        FriendUser user2 = new FriendUser("120", "demo_user01", "http://images.example/avatar/2.jpg");
        users.add(user1);
        users.add(user2);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public void onClick(View v) {
        // The private listener starts null, and the tag is read only once one is present.
        if (listener != null) {
            v.getTag();
        }
    }
}
