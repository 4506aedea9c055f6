/*
 * Continues the chain after the database load finishes by asking the helper for the next
 * notification and handing it a ScheduleResultCallback that reads the saved context.
 */
package com.android.myplex.c2dm;

import android.content.Context;

import core.notify.sdk.base.callback.ResultCallback2;
import core.notify.sdk.base.callback.TaskCallback;
import core.notify.sdk.base.storage.db.DatabaseHelper;

public class BootScheduleCallback implements TaskCallback {
    public final DatabaseHelper databaseHelper;
    public final Context context;

    /**
     * The receiver argument is not kept; only the helper and context are stored.
     */
    public BootScheduleCallback(AptvBootReceiver aptvBootReceiver, DatabaseHelper databaseHelper, Context context) {
        this.databaseHelper = databaseHelper;
        this.context = context;
    }

    @Override
    public void onComplete() {
        ResultCallback2 resultCallback = new ScheduleResultCallback(this);
        databaseHelper.loadNextNotification(resultCallback);
    }
}
