/*
 * Dialog button handler that only closes the order-history dialog.
 */
package app.callbacks.plans;

import android.content.DialogInterface;

import com.welreren.running.activities.plans.ShowOrderHistory;

public class OrderHistoryDismissListener implements DialogInterface.OnClickListener {
    /**
     * The passed activity is ignored.
     */
    public OrderHistoryDismissListener(ShowOrderHistory orderHistory) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
