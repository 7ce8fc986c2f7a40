/*
 * Dialog showing the description, whose positive button opens updateUrl through an ACTION_VIEW
 * intent.
 */
package com.veltevio.sdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

public class UpdateDialog extends AlertDialog {
    public UpdateDialog(final Activity activity, int controlCode, final String updateUrl, String description) {
        super(activity);
        setMessage(description);
        setButton(BUTTON_POSITIVE, "更新", (dialog, which) ->
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl))));
    }
}
