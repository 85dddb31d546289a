/*
 * Server-side Binder that receives transactions, reads each call's arguments from the parcel by
 * transaction code, and answers handled codes with an empty no-exception reply. Codes above the
 * user range go first to Binder's own handling. Other codes must carry the matching interface
 * token. The stub casts itself to RpcService, and for code 8 to ServiceImpl, so a subclass must be
 * both.
 */
package service.rpc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import connection.ConnectionRequest;
import signin.NotifyRequest;
import signin.RpcService;
import signin.ServiceInfo;
import signin.SessionInfo;

import client.ServiceImpl;

import tasks.NotifyRunnable;

public class RemoteStub extends Binder implements IInterface {
    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // 16777215 equals IBinder.LAST_CALL_TRANSACTION. Higher codes are system transactions;
        // when Binder does not handle one, it falls into the switch and gets false from the
        // default branch.
        if (code > 16777215) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            // Throws SecurityException when the parcel's token does not match this stub's
            // descriptor.
            data.enforceInterface(getInterfaceDescriptor());
        }
        // Throws ClassCastException if the concrete subclass does not implement RpcService.
        RpcService service = (RpcService) this;
        // Only code 8 is acted upon; the other calls just consume their arguments.
        switch (code) {
            case 3:
                ConnectionRequest connectionRequest = ParcelHelper.readParcelable(data, ConnectionRequest.CREATOR);
                SessionInfo sessionInfo = ParcelHelper.readParcelable(data, SessionInfo.CREATOR);
                break;
            case 4:
                Status status2 = ParcelHelper.readParcelable(data, Status.CREATOR);
                break;
            case 6:
                Status status3 = ParcelHelper.readParcelable(data, Status.CREATOR);
                break;
            case 7:
                Status status4 = ParcelHelper.readParcelable(data, Status.CREATOR);
                GoogleSignInAccount googleSignInAccount = ParcelHelper.readParcelable(data, GoogleSignInAccount.CREATOR);
                break;
            case 8:
                NotifyRequest notifyRequest = ParcelHelper.readParcelable(data, NotifyRequest.CREATOR);
                ServiceImpl serviceImpl = (ServiceImpl) service;
                // Posting moves the notification onto the handler's thread, so onTransact returns
                // on the binder thread without waiting for it.
                serviceImpl.handler.post(new NotifyRunnable(serviceImpl, notifyRequest));
                break;
            case 9:
                ServiceInfo serviceInfo = ParcelHelper.readParcelable(data, ServiceInfo.CREATOR);
                break;
            default:
                return false;
        }
        // Every handled code, including those that only consume arguments, gets this marker, which
        // the caller's readException consumes.
        reply.writeNoException();
        return true;
    }

    /**
     * attachInterface lets queryLocalInterface with this descriptor return the stub itself to
     * callers in the same process.
     */
    public RemoteStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }
}
