/*
 * Once the ad flow finishes, fills the activity's URL field with the text of the clipboard's first
 * item.
 */
package app.ads;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.Editable;
import android.widget.EditText;

import com.garravex.saverstatusvideoimage.PastUrl;

public final class PasteUrlCallback implements AdManager.AdCallback {
    public final PastUrl activity;
    public final ClipboardManager clipboardManager;

    public PasteUrlCallback(PastUrl activity,
                            ClipboardManager clipboardManager) {
        this.activity = activity;
        this.clipboardManager = clipboardManager;
    }

    @Override
    public final void onAdFinished() {
        ClipData clipData = this.clipboardManager.getPrimaryClip();
        CharSequence text = null;
        if (clipData != null) {
            // Only the first item of a multi-item clip is read.
            ClipData.Item item = clipData.getItemAt(0);
            if (item != null) {
                text = item.getText();
            }
        }
        // With no clip or no text, the field is emptied.
        String text2 = text == null ? "" : String.valueOf(text);
        // The field comes from the activity's findViewCached lookup with the id ResourceIds.etURL.
        EditText etURL = (EditText) activity.findViewCached(ResourceIds.etURL);
        etURL.setText(Editable.Factory.getInstance().newEditable(text2));
    }
}
