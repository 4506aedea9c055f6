/*
 * Turns the next-notification record into an alarm: it takes the trigger time and id from the map,
 * schedules that notification and then refreshes all alarms with the saved context.
 */
package com.android.myplex.c2dm;

import support.alarm.AlarmScheduler;

import core.notify.sdk.base.callback.ResultCallback2;

import java.util.HashMap;

public class ScheduleResultCallback implements ResultCallback2 {
    public final BootScheduleCallback bootCallback;

    public ScheduleResultCallback(BootScheduleCallback bootCallback) {
        this.bootCallback = bootCallback;
    }

    @Override
    public void onResult(HashMap<String, String> scheduledMap) {
        // A null map means there is nothing to schedule, so no alarm is set or refreshed.
        if (scheduledMap != null) {
            try {
                long nextTrigger = 0;
                try {
                    // A missing or non-numeric value is caught here and leaves nextTrigger at 0,
                    // and scheduling still goes ahead; for example, "5000" gives 5000.
                    nextTrigger = Long.parseLong(scheduledMap.get("NEXTTRIGGER_TIME"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String id = scheduledMap.get("NOTIFICATION_ID");
                AlarmScheduler.scheduleNotification(nextTrigger, id, bootCallback.context);
                AlarmScheduler.refreshAlarms(bootCallback.context);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }
}
