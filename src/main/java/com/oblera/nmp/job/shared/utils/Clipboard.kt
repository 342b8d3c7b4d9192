package com.oblera.nmp.job.shared.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import com.oblera.nmp.job.shared.R

/** Puts [data] on the clipboard under [label]; with [toastText] a toast says that it was copied. */
fun Context.copyTextToClipboard(label: String, data: String, toastText: Boolean) {
    (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText(label, data))
    if (toastText) Toast.makeText(this, R.string.job_copied, Toast.LENGTH_SHORT).show()
}
