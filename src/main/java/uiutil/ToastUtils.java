/*
 * Shows toasts through a view's context and turns an exception type into a long error toast.
 */
package uiutil;

import android.view.View;
import android.widget.Toast;

import com.helpshift.common.exception.PlatformException;

import app.strings.StringIds;
import exception.ExceptionType;

public class ToastUtils {
    public static void show(View view, String text, int duration) {
        Toast.makeText(view.getContext(), text, duration).show();
    }

    public static void showError(ExceptionType error, View view) {
        // FILE_NOT_FOUND gets its own message; every other error type falls back to the
        // could-not-open-attachment message.
        int text = error == PlatformException.FILE_NOT_FOUND ? StringIds.hs__file_not_found_msg : StringIds.hs__could_not_open_attachment_msg;
        show(view, view.getContext().getString(text), Toast.LENGTH_LONG);
    }
}
