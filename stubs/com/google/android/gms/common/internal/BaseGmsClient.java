/*
 * Stands in for Play services' client base class: keeps the binder of a connected service and
 * gives its interface through getService(). Binding to the service is left to whoever builds the
 * client.
 */
package com.google.android.gms.common.internal;

import android.os.IBinder;
import android.os.IInterface;

public abstract class BaseGmsClient {
    private final IBinder service;

    protected BaseGmsClient(IBinder service) {
        this.service = service;
    }

    /** Wraps the service's binder in the interface the client talks to. */
    protected abstract IInterface createServiceInterface(IBinder service);

    /** The connected service's interface. */
    public IInterface getService() {
        return createServiceInterface(service);
    }
}
