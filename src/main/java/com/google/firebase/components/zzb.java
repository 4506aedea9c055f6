/*
 * Wraps one object in a ComponentFactory whose create ignores the container and passes that object
 * to Component.access$10400.
 */
package com.google.firebase.components;

final class zzb implements ComponentFactory {

    private final Object zza;
    private zzb(Object zza) {
        this.zza = zza;
    }

    public static ComponentFactory zza(Object o) {
        return new zzb(o);
    }

    @Override
    public final Object create(ComponentContainer componentContainer) {
        return Component.access$10400(this.zza);
    }
}
