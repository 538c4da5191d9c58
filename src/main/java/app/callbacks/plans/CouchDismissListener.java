/*
 * Dialog button handler that only closes the dialog it was attached to.
 */
package app.callbacks.plans;

import android.content.DialogInterface;

import com.welreren.running.activities.plans.ShowCouchActivity;

public class CouchDismissListener implements DialogInterface.OnClickListener {
    /**
     * The activity argument is accepted but not stored or used.
     */
    public CouchDismissListener(ShowCouchActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
