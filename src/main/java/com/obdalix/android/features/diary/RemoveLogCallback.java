/*
 * Success callback for removing a log from the database: it logs the removed id, records a diary
 * barcode analytics event when the product profile can be found, then drops the log from the
 * adapter's list.
 */
package com.obdalix.android.features.diary;

import com.obdalix.android.dataTypes.dataBase.ShoppingLogDbManager;
import com.obdalix.android.dataTypes.scanData.ProductProfile;
import com.obdalix.android.shared.utils.AnalyticsManager;
import com.obdalix.android.shared.utils.DNAServerManager;
import com.obdalix.android.shared.utils.DebugLogger;

class RemoveLogCallback implements ShoppingLogDbManager.OnDbFinishUpdateListener {
    final ConfirmDeleteListener confirmListener;
    RemoveLogCallback(ConfirmDeleteListener confirmListener) {
        this.confirmListener = confirmListener;
    }
    @Override
    public void onSuccess(String path) {
        DebugLogger.info(confirmListener.deleteClickListener.adapter.TAG,
                "shopping log is removed nudgeFoodId:" + confirmListener.deleteClickListener.log.getNudgeFoodId());

        // The lookup can yield no product, or a product with no barcode; either way the analytics
        // event is skipped, but the row is still removed below.
        ProductProfile product = DNAServerManager.scanByNudgeFoodIdIfReady(confirmListener.deleteClickListener.log.getNudgeFoodId());
        if (product != null && product.getBarcode() != null) {
            AnalyticsManager.recordBarcodeEvent(confirmListener.deleteClickListener.adapter.context,
                    AnalyticsManager.AnalyticsGroup.Diary,
                    "S0045",
                    product.getBarcode());
        }
        // The adapter's removeLog also reports the removal to its listener through onLogRemoved.
        confirmListener.deleteClickListener.adapter.removeLog(confirmListener.deleteClickListener.log);
    }
}
