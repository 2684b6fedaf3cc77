package lhg.app.callrecorderpastmaster;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {

    final MessageDialogCallback dialogCallback;

    DialogDismissListener(MessageDialogCallback aMessageDialogCallback) {
        dialogCallback = aMessageDialogCallback;
    }

    public final void onClick(DialogInterface paramDialogInterface,
                              int paramInt) {

            paramDialogInterface.cancel();
    }
}
