/*
 * Reconciles the stored purchase records passed to onData with the purchase items in the
 * activity's config response, matching on itemId without regard to case. Each configured item with
 * no matching record is copied into the shared list. If the list is then non-empty, fetching the
 * missing items is posted to the main thread through ContentRunnable; otherwise, or when records
 * is null, startup continues with proceedAfterSync.
 */
package com.android.myplex.ui.activities;

import android.os.Handler;
import android.os.Looper;

import tv.sdk.media.client.callback.DataCallback;
import tv.sdk.media.client.model.record.DataRecord;
import tv.sdk.media.client.model.record.PurchaseItem;

import java.util.List;

public class ContentCallback implements DataCallback {

    public final SplashActivty activity;
    /**
     * The list that collects the missing items; ContentRunnable later passes this same list to
     * fetchMissingData.
     */
    public final List list;
    public ContentCallback(SplashActivty activity, List list) {
        this.activity = activity;
        this.list = list;
    }
    @Override
    public void onData(List<DataRecord> records) {
        if (records != null) {
            for (int i = 0; i < activity.configResponse.purchaseItems.size(); i++) {
                boolean isExists = false;
                for (int j = 0; j < records.size(); j++) {
                    String itemIdName = ((PurchaseItem) records.get(j)).itemId;
                    // A record with a null itemId never matches. Config id "ABC" matches a record
                    // id "abc".
                    if (itemIdName != null && itemIdName.equalsIgnoreCase(activity.configResponse.purchaseItems.get(i).itemId)) {
                        isExists = true;
                        break;
                    }
                }
                if (!isExists) {
                    // Only itemId, dataId, startDate and endDate are copied; fetchMissingData
                    // relies on these four fields.
                    PurchaseItem purchaseItem = new PurchaseItem();
                    purchaseItem.itemId = activity.configResponse.purchaseItems.get(i).itemId;
                    purchaseItem.dataId = activity.configResponse.purchaseItems.get(i).dataId;
                    purchaseItem.startDate = activity.configResponse.purchaseItems.get(i).startDate;
                    purchaseItem.endDate = activity.configResponse.purchaseItems.get(i).endDate;
                    list.add(purchaseItem);
                }
            }
            if (list.size() > 0) {
                // Posted to the main looper because fetchMissingData sets statusText, and a view
                // must be changed on the main thread.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                Runnable myRunnable = new ContentRunnable(this);
                mainHandler.post(myRunnable);
            } else {
                activity.proceedAfterSync();
            }
        } else {
            activity.proceedAfterSync();
        }
    }
}
