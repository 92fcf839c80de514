/*
 * Closes the given dialog when clicked; the stored activity is not used in onClick.
 */
package app.ads;

import android.app.Dialog;
import android.view.View;

import com.garravex.saverstatusvideoimage.PinterestActivity;

public class CancelClickListener implements View.OnClickListener {
    public final PinterestActivity activity;
    public final Dialog dialog;

    public CancelClickListener(PinterestActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View view) {
        dialog.cancel();
    }
}
