/*
 * Client-side Binder proxy that writes the descriptor's interface token into request parcels and
 * runs synchronous transactions against the remote IBinder. A caller gets a parcel from
 * newRequestParcel, writes its arguments, then passes it to one transact method. Every transact
 * method recycles the request parcel. The methods returning a Parcel hand the reply to the caller,
 * who must read it and recycle it; the void ones recycle it themselves. kind is stored, but every
 * value takes the same path in the constructor, asBinder and newRequestParcel.
 */
package service.rpc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxy implements IInterface {
    public final IBinder remote;
    public final String descriptor;
    public final int kind;

    public RemoteProxy(IBinder remote, String descriptor, int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                this.remote = remote;
                this.descriptor = descriptor;
                break;
            case 2:
                this.remote = remote;
                this.descriptor = descriptor;
                break;
            case 3:
                this.remote = remote;
                this.descriptor = descriptor;
                break;
            default:
                this.remote = remote;
                this.descriptor = descriptor;
                break;
        }
    }

    @Override
    public final IBinder asBinder() {
        switch (this.kind) {
            case 0:
                return this.remote;
            case 1:

                return this.remote;
            case 2:

                return this.remote;
            default:

                return this.remote;
        }
    }

    /**
     * The token written first is what the receiving stub's enforceInterface checks.
     */
    public Parcel newRequestParcel() {
        switch (this.kind) {
            case 1:
                Parcel _data;
                _data = Parcel.obtain();

                _data.writeInterfaceToken(this.descriptor);
                return _data;
            case 2:
                Parcel _data2;
                _data2 = Parcel.obtain();

                _data2.writeInterfaceToken(this.descriptor);
                return _data2;
            default:
                Parcel _data3;
                _data3 = Parcel.obtain();

                _data3.writeInterfaceToken(this.descriptor);
                return _data3;
        }
    }

    /**
     * Flag 0 makes the call block until the remote returns. readException rethrows any exception
     * the remote wrote into the reply. On a RuntimeException the reply is recycled before it
     * propagates. Other throwables, RemoteException included, are rethrown through sneakyThrow, so
     * the method declares no checked exception.
     */
    public Parcel transactAndGet(int method, Parcel data) {
        Parcel _data = data;
        try {
            Parcel _reply = Parcel.obtain();
            try {
                this.remote.transact(method, _data, _reply, 0);
                _reply.readException();
            } catch (RuntimeException e) {
                _reply.recycle();
                throw e;
            } finally {
                _data.recycle();
            }
            return _reply;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Same flow as transactAndGet for calls with no result; both parcels are recycled on every
     * path.
     */
    public void transactVoid(int method, Parcel data) {
        Parcel _data = data;
        try {
            Parcel _reply = Parcel.obtain();
            try {
                this.remote.transact(method, _data, _reply, 0);
                _reply.readException();
            } finally {
                _data.recycle();
                _reply.recycle();
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Same flow as transactAndGet, but RemoteException propagates as a declared checked exception.
     */
    public Parcel transactAndGetChecked(int method, Parcel data) throws RemoteException {
        Parcel _reply = Parcel.obtain();
        try {
            this.remote.transact(method, data, _reply, 0);
            _reply.readException();
        } catch (RuntimeException e) {
            _reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        return _reply;
    }

    /**
     * Void variant that declares RemoteException and recycles both parcels whatever happens.
     */
    public void transactVoidChecked(int method, Parcel data) throws RemoteException {
        Parcel _reply = Parcel.obtain();
        try {
            this.remote.transact(method, data, _reply, 0);
            _reply.readException();
        } finally {
            data.recycle();
            _reply.recycle();
        }
    }

    /**
     * Same steps as transactAndGetChecked: the request is always recycled, and the reply is
     * recycled only on a RuntimeException.
     */
    public Parcel transactAndGetSafe(int method, Parcel data) throws RemoteException {
        Parcel _reply = Parcel.obtain();
        try {
            this.remote.transact(method, data, _reply, 0);
            _reply.readException();
        } catch (RuntimeException e) {
            _reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        return _reply;
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked at runtime, so the original throwable propagates unchanged. The
        // RuntimeException return type lets callers write throw sneakyThrow(th), which the
        // compiler accepts as ending the path.
        throw (T) thrown;
    }
}
