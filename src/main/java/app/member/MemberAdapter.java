/*
 * RecyclerView adapter showing room members as round avatars, with each userId, compared ignoring
 * case, held at most once. setMembers appends at the tail, prependMembers and insertMember add at
 * the head, and removeMember drops a match; each edits mMemberInfos while holding the adapter's
 * lock and then sends the notify call covering exactly the rows that changed. Each bound row
 * carries its MemberInfo in its tag, and a click on the row hands that member to the listener set
 * with setOnItemClickListener.
 */
package app.member;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.DraweeHelper;
import com.facebook.drawee.view.ImageLoadListener;
import com.facebook.drawee.view.ZSImageView;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.model.MemberInfo;
import com.veldania.souyue.live.net.req.LiveConstants;
import com.veldania.souyue.live.utils.SxbLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.MemberViewHolder> implements View.OnClickListener {

    private static final String TAG = MemberAdapter.class.getName();
    /**
     * Only prependMembers trims to this size; setMembers and insertMember add without a cap.
     */
    private static final int MAX_SIZE = LiveConstants.MAX_MEMBER_COUNT;
    private Context mContext;
    private List<MemberInfo> mMemberInfos;

    public interface OnItemClickListener {
        void onItemClick(View view, MemberInfo data);
    }

    private OnItemClickListener itemClickListener = null;
    /**
     * A res: URI for the tourist head drawable, loaded for members with no image.
     */
    private Uri placeholderUri = new Uri.Builder().scheme("res").path(
            String.valueOf(R.drawable.live_tourist_head)).build();
    public MemberAdapter(Context context) {
        mContext = context;
        mMemberInfos = new ArrayList<>();
    }

    /**
     * Appends members after the ones already held. The insert notice covers the rows actually
     * added, starting where the list ended.
     */
    public final void setMembers(List<MemberInfo> _members) {
        synchronized (this) {
            int start = this.mMemberInfos.size();
            addMembers(false, _members);
            // Example: 3 held and 4 given, of which one is null and one repeats a held userId, so
            // 2 are added and rows 3 and 4 are reported inserted.
            int count = this.mMemberInfos.size() - start;
            this.notifyItemRangeInserted(start, count);
        }
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // The tag is the MemberInfo set on the row in onBindViewHolder.
            itemClickListener.onItemClick(v, (MemberInfo) v.getTag());
        }
    }

    private void addMembers(boolean first,
                            List<MemberInfo> _members) {
        // Head mode walks the batch backwards and inserts each at index 0, so the batch keeps its
        // order: batch [A, B, C] onto [X] gives [A, B, C, X].
        if (first) {
            for (int i = _members.size() - 1; i >= 0; --i) {
                MemberInfo newMem = _members.get(i);
                if (newMem == null) {
                    continue;
                }
                // Nulls and userIds already held are skipped; since accepted entries join the list
                // at once, repeats within one batch keep only the first copy reached, the last in
                // head mode and the first in tail mode.
                boolean bExist = false;
                for (MemberInfo m : mMemberInfos) {
                    if (newMem.getUserId().equalsIgnoreCase(m.getUserId())) {
                        bExist = true;
                        break;
                    }
                }
                if (bExist) {
                    continue;
                }

                mMemberInfos.add(0, newMem);
            }

        } else {

            for (final MemberInfo newMem : _members) {
                if (newMem == null) {
                    continue;
                }
                boolean bExist = false;
                for (MemberInfo m : mMemberInfos) {
                    if (newMem.getUserId().equalsIgnoreCase(m.getUserId())) {
                        bExist = true;
                        break;
                    }
                }

                if (!bExist) {
                    mMemberInfos.add(newMem);
                }
            }
        }
    }


    /**
     * Puts new members at the head and caps the list at MAX_SIZE. The notices cover the rows
     * actually added and trimmed, so skipped duplicates do not count.
     */
    public final void prependMembers(
            List<MemberInfo> _users) {
        synchronized (this) {

            // Head inserts always start at row 0.
            int oldSize = 0;

            int count = _users.size();
            if (count > 0) {
                int before = mMemberInfos.size();
                addMembers(true, _users);
                // The rows added at the head are told first, then the rows trimmed past MAX_SIZE.
                notifyItemRangeInserted(oldSize, mMemberInfos.size() - before);
                // E.g. with MAX_SIZE + 3 entries, rows MAX_SIZE to MAX_SIZE + 2 are dropped and
                // reported removed after the insert notice.
                if (mMemberInfos.size() > MAX_SIZE) {
                    int from = MAX_SIZE;
                    int trimmed = mMemberInfos.size() - MAX_SIZE;
                    // The list becomes a subList view of the old one; later adds and removes go
                    // through that view.
                    mMemberInfos = mMemberInfos.subList(0,
                            MAX_SIZE);
                    notifyItemRangeRemoved(from, trimmed);
                }
            }
        }
    }

    public final MemberInfo getMember(int pos) {
        return (mMemberInfos.get(pos));
    }

    /**
     * Returns false and changes nothing if the userId is already held; otherwise the member goes
     * to row 0 without the MAX_SIZE cap.
     */
    public final boolean insertMember(final MemberInfo men) {
        synchronized (this) {
            SxbLog.e(TAG, men.toString());
            for (MemberInfo m : mMemberInfos) {
                if (men.getUserId().equalsIgnoreCase(m.getUserId())) {
                    return false;
                }
            }

            mMemberInfos.add(0, men);
            notifyItemInserted(0);
            return true;
        }
    }


    /**
     * Returns the tail member's userId, or an empty string when the list is empty or the tail
     * entry is null.
     */
    public final String getLastMemberId() {
        String res = "";
        if (mMemberInfos != null && mMemberInfos.size() > 0) {
            MemberInfo m = mMemberInfos.get(mMemberInfos.size() - 1);
            if (m != null) {
                res = m.getUserId();
                SxbLog.debug(TAG, "get more member id：" + m.getUserId()
                        + ", name:" + m.getNickname());
            }
        }
        return res;
    }

    public final void removeMember(MemberInfo men) {
        synchronized (this) {
            SxbLog.e(TAG, men.toString());
            // pos counts the entries passed before the match, so it is the removed row's index;
            // only the first match goes, and nothing is notified when none matches.
            int pos = 0;
            boolean removed = false;
            Iterator<MemberInfo> iterator = mMemberInfos.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getUserId().equalsIgnoreCase(men.getUserId())) {
                    iterator.remove();
                    removed = true;
                    break;
                } else {
                    pos++;
                }
            }
            if (removed) {
                notifyItemRemoved(pos);
            }
        }
    }

    @Override
    public final MemberViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View cellView = LayoutInflater.from(mContext).inflate(R.layout.item_room_member, null);
        MemberViewHolder holder = new MemberViewHolder(cellView);
        holder.avatar = (ZSImageView) cellView
                .findViewById(R.id.sdv_room_member);
        // Every row shares the adapter as click listener; onClick tells rows apart by their tag.
        cellView.setOnClickListener(this);
        return holder;

    }

    @Override
    public final void onBindViewHolder(MemberViewHolder viewHolder, final int position) {
        // The tag is set before the null check, so a null entry gives the row a null tag and the
        // click listener a null member.
        viewHolder.itemView.setTag(mMemberInfos.get(position));
        final MemberInfo data = mMemberInfos.get(position);
        if (data != null) {
            final String userImage = data.getUserImage();
            // An empty or null image loads the placeholder URI; otherwise the URL is loaded, and
            // on success it is stored on the avatar under the sdv_room_member key.
            if (TextUtils.isEmpty(userImage)) {
                viewHolder.avatar.loadImageUri(placeholderUri,
                        DraweeHelper.circleOptions(mContext, R.drawable.live_head_placeholder));
            } else {
                viewHolder.avatar.loadImage(
                        userImage,
                        DraweeHelper.circleOptions(mContext, R.drawable.live_head_placeholder),
                        new ImageLoadListener() {
                            @Override
                            public void onSuccess(String url, Object info, Animatable animatable) {
                                viewHolder.avatar.setTag(R.id.sdv_room_member, userImage);
                            }
                        }, R.id.sdv_room_member);
            }
        }
    }

    @Override
    public final int getItemCount() {
        return mMemberInfos.size();
    }

    public final void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public final class MemberViewHolder extends RecyclerView.ViewHolder {
        public MemberViewHolder(View cellView) {
            super(cellView);
        }

        /**
         * Filled in onCreateViewHolder, not by the constructor.
         */
        ZSImageView avatar;
    }

}
