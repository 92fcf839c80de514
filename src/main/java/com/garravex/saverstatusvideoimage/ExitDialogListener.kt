/*
 * Click handler that finishes the Main2Activity target and its task affinity when action is 0, and
 * otherwise dismisses the target as a Dialog.
 */
package com.garravex.saverstatusvideoimage

import android.app.Dialog
import android.view.View

import androidx.core.app.ActivityCompat

class ExitDialogListener(private val action: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (action == 0) {
            ActivityCompat.finishAffinity(target as Main2Activity)
        } else {
            (target as Dialog).dismiss()
        }
    }
}
