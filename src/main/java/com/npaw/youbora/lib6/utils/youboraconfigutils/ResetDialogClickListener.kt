/*
 * Opens the config manager's reset dialog for the activity, with a confirm action built around
 * this listener.
 */
package com.npaw.youbora.lib6.utils.youboraconfigutils

import android.view.View

internal class ResetDialogClickListener(private val activity: YouboraConfigActivity) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        YouboraConfigManager.getInstance().showResetDialog(activity, ResetConfirmAction(this))
    }
}
