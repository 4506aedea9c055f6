/*
 * Adapts a factory and container into a Provider: each get calls zzj.access$10400, which runs
 * factory.create(container) afresh, so zzk caches nothing itself and zzj supplies the caching.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

final class zzk implements Provider {

    private final ComponentFactory zza;
    private final ComponentContainer zzb;
    private zzk(ComponentFactory zza, ComponentContainer zzb) {
        this.zza = zza;
        this.zzb = zzb;
    }

    public static Provider zza(ComponentFactory factory, ComponentContainer container) {
        return new zzk(factory, container);
    }

    @Override
    public final Object get() {
        return zzj.access$10400(this.zza, this.zzb);
    }
}
