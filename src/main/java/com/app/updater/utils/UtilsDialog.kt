/*
 * Shows a rounded MaterialDialog with update details. It inflates info_dialog, fills the version,
 * date and info text views from the Update, and wires the store button.
 */
package com.app.updater.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.app.updater.R
import com.app.updater.models.Update

object UtilsDialog {
    fun showInfoDialog(context: Context, update: Update) {
        val materialDialog = MaterialDialog(context)
        materialDialog.customView(R.layout.info_dialog)
        materialDialog.cornerRadius(20f)
        materialDialog.show()
        val customView = materialDialog.getCustomView()
        val version = customView.findViewById<TextView>(R.id.tv_version)
        val lastUpdate = customView.findViewById<TextView>(R.id.tv_update)
        val info = customView.findViewById<TextView>(R.id.tv_info)
        version.text = "Version: " + update.latestVersion
        lastUpdate.text = update.date
        info.text = update.info
        // The store button closes the dialog first, then opens the Play Store page for
        // com.whatsapp. Any exception, such as no app being able to handle the link, is ignored.
        customView.findViewById<View>(R.id.btn_store).setOnClickListener {
            materialDialog.dismiss()
            val intent = Intent("android.intent.action.VIEW")
                .setData(Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp"))
            try {
                context.startActivity(intent)
            } catch (ignore: Exception) {
            }
        }
    }
}
