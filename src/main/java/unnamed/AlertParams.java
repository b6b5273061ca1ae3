/*
 * A plain holder for what a dialog shows: title, message, an optional custom view, two buttons
 * with their listeners, and whether the dialog can be cancelled, which defaults to true.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

/** What AlertBuilder puts in its dialog. */
public final class AlertParams {
    public CharSequence title;
    public CharSequence message;
    public CharSequence positiveButtonText;
    public CharSequence negativeButtonText;
    public DialogInterface.OnClickListener positiveButtonListener;
    public DialogInterface.OnClickListener negativeButtonListener;
    public View view;
    public boolean cancelable = true;
}
