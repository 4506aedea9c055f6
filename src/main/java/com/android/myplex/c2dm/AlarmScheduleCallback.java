/*
 * Final step of the feedback chain. It receives the map from getValidNextNotification and parses
 * NEXTTRIGGER_TIME as a long, then passes that value, NOTIFICATION_ID and the chain's context to
 * x.a. The context is reached back through FeedbackSheduleCallback to FeedbackCallback. It then
 * calls x.k with that same context.
 */
package com.android.myplex.c2dm;

import a.t.x;

import lib.core.app.common.callback.ResultCallback2;
import lib.core.app.common.data.session.AppSession;

import java.util.HashMap;

public class AlarmScheduleCallback implements ResultCallback2 {
    public final FeedbackSheduleCallback feedbackSheduleCallback;

    public AlarmScheduleCallback(FeedbackSheduleCallback feedbackSheduleCallback) {
        this.feedbackSheduleCallback = feedbackSheduleCallback;
    }

    @Override
    public void onResult(HashMap<String, String> xmlObject) {
        try {
            if (xmlObject != null) {
                // Stays 0 when NEXTTRIGGER_TIME is missing or not numeric, because parseLong
                // throws on null or bad text and the inner catch swallows it; x.a is still called
                // with 0.
                long nextNotificationTimeFromNow = 0;
                try {
                    nextNotificationTimeFromNow = Long
                            .parseLong(xmlObject.get("NEXTTRIGGER_TIME"));
                } catch (Exception f) {
                    f.printStackTrace();
                }
                x.a(
                        nextNotificationTimeFromNow,
                        xmlObject.get("NOTIFICATION_ID"),
                        feedbackSheduleCallback.feedbackCallback.context);
            }
        } catch (NumberFormatException f) {
            if (AppSession.getInstance().debugEnabled) {
                String temp = "Exception sheduleAlarmForNxtNotification:GetValidNextNotification::"
                        + f.getMessage();
            }
            f.printStackTrace();
        }
        // Runs whether or not the map was null or any step above threw.
        x.k(feedbackSheduleCallback.feedbackCallback.context);
    }
}
