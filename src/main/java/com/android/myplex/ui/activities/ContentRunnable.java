/*
 * Main-thread task that passes the callback's missing-item list to the activity's
 * fetchMissingData.
 */
package com.android.myplex.ui.activities;

public class ContentRunnable implements Runnable {

    public final ContentCallback callback;
    public ContentRunnable(ContentCallback callback) {

        this.callback = callback;
    }
    @Override
    public void run() {
        callback.activity.fetchMissingData(callback.list);
    }
}
