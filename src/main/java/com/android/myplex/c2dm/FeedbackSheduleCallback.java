/*
 * Middle link of the feedback chain: when the notification update completes, it asks
 * FeedbackCallback's DatabaseHelper for the next valid notification and sends the result to
 * AlarmScheduleCallback.
 */
package com.android.myplex.c2dm;

import lib.core.app.common.callback.TaskCallback;

public class FeedbackSheduleCallback implements TaskCallback {
    public final FeedbackCallback feedbackCallback;

    public FeedbackSheduleCallback(FeedbackCallback feedbackCallback) {
        this.feedbackCallback = feedbackCallback;
    }

    @Override
    public void onComplete() {
        feedbackCallback.databaseHelper.getValidNextNotification(
                new AlarmScheduleCallback(this));
    }
}
