/*
 * A lazy, memoizing provider: the first get, under double-checked locking on this, asks a zzk
 * wrapping the factory and container for the value, caches it and clears the delegate. The private
 * sentinel marks the not-yet-created state, so even a null result is cached.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

final class zzj<T> implements Provider<T> {

    private static final Object zza = new Object();
    private volatile Provider<T> zzc;
    private volatile Object zzb = zzj.zza;

    zzj(ComponentFactory<T> factory, ComponentContainer componentContainer) {
        this.zzc = zzk.zza(factory, componentContainer);
    }

    static Object access$10400(ComponentFactory factory, ComponentContainer container) {
        return factory.create(container);
    }

    @Override
    public final T get() {
        Object zzb = this.zzb;
        if (zzb == zzj.zza) {
            synchronized (this) {
                zzb = this.zzb;
                if (zzb == zzj.zza) {
                    this.zzb = zzb = this.zzc.get();
                    this.zzc = null;
                }
            }
        }
        return (T) zzb;
    }
}
