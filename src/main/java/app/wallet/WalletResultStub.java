/*
 * Decodes parcels keyed by a transaction code: the code selects which parcelable payload to read
 * from data. A few codes are forwarded to the WalletCallbacks subclass, and the rest are only read
 * and acknowledged. Codes 3 and 9 pass a status and a boolean flag to m3.a_2.l with the callbacks'
 * completionSource, but only when kind is 1; code 14 always forwards to onResult. Codes 1 to 4 and
 * 6 to 18 return true, while 5 and any other code return false without reading.
 */
package app.wallet;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.wallet.FullWallet;
import com.google.android.gms.wallet.MaskedWallet;

import app.parcel.x_2;
import u3.j_2;

public abstract class WalletResultStub extends j_2 {
    @Override public final boolean s(int code, Parcel data, Parcel reply, int flags) {
        Bundle extras;
        boolean result = false;
        // Reads are strictly sequential, so each case must consume its fields in the writer's
        // order; reading fewer or extra values would shift where the trailing Bundle below is read
        // from.
        switch (code) {
            case 1: {
                data.readInt();
                MaskedWallet maskedWallet = ParcelHelper.getData(data, MaskedWallet.CREATOR);
                break;
            }
            case 2: {
                data.readInt();
                FullWallet fullWallet = ParcelHelper.getData(data, FullWallet.CREATOR);
                break;
            }
            case 3: {
                int statusCode = data.readInt();
                int marker = ParcelHelper.marker;
                // A nonzero int is decoded as true and 0 leaves the flag false, so a 1 forwards
                // true.
                if (data.readInt() != 0) {
                    result = true;
                }
                extras = ParcelHelper.getData(data, Bundle.CREATOR);
                WalletCallbacks callbacks = (WalletCallbacks) this;
                // Callbacks with a kind other than 1 still get true returned after the read, so
                // the transaction is acknowledged without being forwarded.
                switch (callbacks.kind) {
                    case 1:
                        // Code 3 carries a bare status code, so a Status is built from it with no
                        // message.
                        m3.a_2.l(new Status(statusCode, null), result, callbacks.completionSource);
                        return true;
                    default:
                        return true;
                }
            }
            case 4:
            case 18: {
                data.readInt();
                break;
            }
            case 6: {
                data.readInt();
                int marker = ParcelHelper.marker;
                data.readInt();
                break;
            }
            case 7: {
                Status status = ParcelHelper.getData(data, Status.CREATOR);
                CardInfo cardInfo = ParcelHelper.getData(data, CardInfo.CREATOR);
                break;
            }
            case 8:
            case 11:
            case 13: {
                Status status = ParcelHelper.getData(data, Status.CREATOR);
                break;
            }
            case 9: {
                Status status = ParcelHelper.getData(data, Status.CREATOR);
                if (data.readInt() != 0) {
                    result = true;
                }
                extras = ParcelHelper.getData(data, Bundle.CREATOR);
                WalletCallbacks callbacks = (WalletCallbacks) this;
                switch (callbacks.kind) {
                    case 1:
                        m3.a_2.l(status, result, callbacks.completionSource);
                        return true;
                    default:
                        return true;
                }
            }
            case 10: {
                Status status = ParcelHelper.getData(data, Status.CREATOR);
                AddressInfo addressInfo = ParcelHelper.getData(data, AddressInfo.CREATOR);
                break;
            }
            case 12: {
                Status status = ParcelHelper.getData(data, Status.CREATOR);
                x_2 response = ParcelHelper.getData(data, x_2.CREATOR);
                break;
            }
            case 14: {
                Status status = ParcelHelper.getData(data, Status.CREATOR);
                g4.i_2 response = ParcelHelper.getData(data, g4.i_2.CREATOR);
                extras = ParcelHelper.getData(data, Bundle.CREATOR);
                ((WalletCallbacks) this).onResult(status, response, extras);
                return true;
            }
            case 15: {
                Status status = ParcelHelper.getData(data, Status.CREATOR);
                ConfirmationData confirmationData = ParcelHelper.getData(data, ConfirmationData.CREATOR);
                break;
            }
            case 16: {
                Status status = ParcelHelper.getData(data, Status.CREATOR);
                InstrumentInfo instrumentInfo = ParcelHelper.getData(data, InstrumentInfo.CREATOR);
                break;
            }
            case 17: {
                Status status = ParcelHelper.getData(data, Status.CREATOR);
                ShippingInfo shippingInfo = ParcelHelper.getData(data, ShippingInfo.CREATOR);
                break;
            }
            default:
                return false;
        }

        // Every case that breaks out of the switch shares this trailing Bundle read before
        // acknowledging with true; codes 3, 9 and 14 read theirs inline and return early.
        extras = ParcelHelper.getData(data, Bundle.CREATOR);
        return true;
    }
}
