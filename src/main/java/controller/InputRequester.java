/*
 * Shows a dialog with one text field titled with the field name and passes the entered text to the
 * callback when OK is pressed.
 */
package controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Asks the user for one value in a dialog and hands it to the callback.
 */
public class InputRequester {
    public interface Callback {
        void onInput(String value);
    }

    private final Context context;

    public InputRequester(Context context) {
        this.context = context;
    }

    public void request(String messageId, String field, final Callback callback) {
        final EditText input = new EditText(context);
        new AlertDialog.Builder(context)
                .setTitle(field)
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is read when OK is clicked. Cancelling or pressing back shows
                        // no OK path, so the callback is never called in that case.
                        callback.onInput(input.getText().toString());
                    }
                })
                .show();
    }
}
