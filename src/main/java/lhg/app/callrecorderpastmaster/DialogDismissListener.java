/*
 * Click listener that cancels the dialog the click came from.
 */
package lhg.app.callrecorderpastmaster;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {

    final MessageDialogCallback dialogCallback;

    DialogDismissListener(MessageDialogCallback aMessageDialogCallback) {
        dialogCallback = aMessageDialogCallback;
    }

    public final void onClick(DialogInterface dialog,
                              int which) {

            // cancel, unlike dismiss, also runs any cancel listener set on the dialog.
            dialog.cancel();
    }
}
