/*
 * Click handler that only closes the confirm dialog it was given. LiveFanceList uses it for the
 * cancel button of its unfollow confirmation.
 */
package app.live;

import android.view.View;

import com.veldania.souyue.live.views.ConfirmDialog;

final class DismissListener implements View.OnClickListener {
    final ConfirmDialog dialog;
    
    DismissListener(ConfirmDialog confirmDialog) {
        dialog = confirmDialog;
    }

    @Override
    public final void onClick(final View arg0) {
        dialog.dismiss();
    }

}
