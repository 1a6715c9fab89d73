/*
 * Stands in for Play services' client base class: keeps the binder of a connected service and
 * gives its interface through h(). Binding to the service is left to whoever builds the client.
 */
package com.google.android.gms.common.internal;

import android.os.IBinder;
import android.os.IInterface;

public abstract class a {
    private final IBinder service;

    protected a(IBinder service) {
        this.service = service;
    }

    /** Wraps the service's binder in the interface the client talks to. */
    protected abstract IInterface createServiceInterface(IBinder service);

    /** The connected service's interface. */
    public IInterface h() {
        return createServiceInterface(service);
    }
}
