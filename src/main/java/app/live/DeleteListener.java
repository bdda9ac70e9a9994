/*
 * Click handler for the unfollow confirmation. It asks the given LiveFanceList to send a follow
 * change with operation "del" for the stored user id, then closes the confirm dialog.
 */
package app.live;

import android.view.View;

import com.veldania.souyue.live.views.ConfirmDialog;

final class DeleteListener implements View.OnClickListener {
    final LiveFanceList liveFanceList;
    final ConfirmDialog dialog;
    final String userId;
    
    DeleteListener(LiveFanceList liveFanceList, String userId, ConfirmDialog confirmDialog) {
        this.liveFanceList = liveFanceList;
        this.userId = userId;
        dialog = confirmDialog;
    }

    @Override
    public final void onClick(final View arg0) {
        liveFanceList.updateFollow(userId, "del");
        dialog.dismiss();
    }

}
