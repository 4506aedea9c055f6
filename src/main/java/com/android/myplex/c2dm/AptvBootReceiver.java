/*
 * Responds to its broadcast by loading the notification database and, through
 * BootScheduleCallback, rescheduling the next stored notification alarm; any exception during this
 * setup is printed and dropped.
 */
package com.android.myplex.c2dm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import core.notify.sdk.base.callback.TaskCallback;
import core.notify.sdk.base.push.config.PushSession;
import core.notify.sdk.base.storage.db.DatabaseHelper;

public class AptvBootReceiver extends BroadcastReceiver {

    public AptvBootReceiver() {
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        try {
            boolean c2dmInitialized = PushSession.getInstance().initialized;
            final DatabaseHelper databaseHelper = new DatabaseHelper(context);
            TaskCallback taskCallback = new BootScheduleCallback(this, databaseHelper, context);
            // The callback holds the helper and context so scheduling can continue once the load
            // completes.
            databaseHelper.load(null, context, true, taskCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
