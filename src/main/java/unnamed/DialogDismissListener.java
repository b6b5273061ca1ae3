/*
 * Closes the dialog it holds whenever the view it listens to is clicked.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

/** Kind 2: the subscription dialog's Close button. */
public final class DialogDismissListener implements View.OnClickListener {
    public final int kind;
    public final Dialog dialog;

    public DialogDismissListener(int kind, Dialog dialog) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // A dialog that is already dismissed is simply dismissed again.
        dialog.dismiss();
    }
}
