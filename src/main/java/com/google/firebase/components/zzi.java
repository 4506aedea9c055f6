/*
 * Captures a map entry and an event so the pair can be run later as a Runnable; run passes both to
 * zzh.access$10400.
 */
package com.google.firebase.components;

import com.google.firebase.events.Event;

import java.util.Map;

final class zzi implements Runnable {

    private final Map.Entry zza;
    private final Event zzb;

    private zzi(Map.Entry zza, Event zzb) {
        this.zza = zza;
        this.zzb = zzb;
    }

    public static Runnable zza(Map.Entry entry, Event event) {
        return new zzi(entry, event);
    }

    @Override
    public final void run() {
        zzh.access$10400(this.zza, this.zzb);
    }
}
