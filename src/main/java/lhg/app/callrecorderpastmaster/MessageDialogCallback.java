/*
 * Shows each loaded page message in a cancelable alert whose single neutral button, labelled
 * "我知道了" (got it), cancels it.
 */
package lhg.app.callrecorderpastmaster;

import android.app.AlertDialog;

final class MessageDialogCallback implements PageListener {

    final LoginChecker client;

    MessageDialogCallback(LoginChecker aLoginChecker) {

        client = aLoginChecker;
    }

    public final void onPageLoaded(String strMessage) {

        // Without a context no dialog can be built, so the message is silently dropped.
        if (client.context != null) {
            String tag = "LHG 对话框:";

            tag += strMessage;
            LoginChecker.log();
            AlertDialog.Builder builder = new AlertDialog.Builder(client.context);
            builder.setCancelable(false);
            builder.setMessage(strMessage);
            builder.setCancelable(true);
            builder.setNeutralButton("我知道了",
                new DialogDismissListener(this));

            builder.show();
        }
    }

}
