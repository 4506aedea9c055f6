/*
 * First callback in the feedback chain: after the feedback row is inserted, onComplete asks the
 * same DatabaseHelper to update the stored PushMessage with false. It hands itself to
 * FeedbackSheduleCallback, and the later steps reach databaseHelper and context through it.
 */
package com.android.myplex.c2dm;

import android.content.Context;

import lib.core.app.common.callback.TaskCallback;
import lib.core.app.common.data.model.PushMessage;
import lib.core.app.common.data.session.AppSession;
import lib.core.app.common.storage.db.DatabaseHelper;

public class FeedbackCallback implements TaskCallback {
    public final DatabaseHelper databaseHelper;
    public final PushMessage pushMessage;
    public final Context context;

    public FeedbackCallback(AptvC2DMPopup intentService, DatabaseHelper databaseHelper, PushMessage pushMessage, Context context) {
        this.databaseHelper = databaseHelper;
        this.pushMessage = pushMessage;
        this.context = context;
    }

    @Override
    public void onComplete() {
        if (AppSession.getInstance().debugEnabled) {

        }
        databaseHelper.updateNotification(pushMessage, context, false,
                new FeedbackSheduleCallback(this));
    }
}
