/*
 * Collects dialog settings in its AlertParams; create then copies every field into a framework
 * AlertDialog.Builder and builds the dialog. Callers fill params before calling create. Changing
 * params afterwards does not reach a dialog that is already built.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/** Builds a framework AlertDialog from its params. */
public final class AlertBuilder {
    public final Context context;
    public final AlertParams params = new AlertParams();

    public AlertBuilder(Context context) {
        this.context = context;
    }

    public Dialog create() {
        // params is read at call time, so the same builder can create another dialog after params
        // change.
        AlertParams p = params;
        return new AlertDialog.Builder(context)
                .setTitle(p.title)
                .setMessage(p.message)
                .setView(p.view)
                .setPositiveButton(p.positiveButtonText, p.positiveButtonListener)
                .setNegativeButton(p.negativeButtonText, p.negativeButtonListener)
                .setCancelable(p.cancelable)
                .create();
    }
}
