/*
 * Stand-in for play-services-wallet's PaymentsClient. Google Pay is a billing service these
 * machines lack: by default it is not ready and pays nothing. Only test code may change the two
 * static answers below.
 */
package com.google.android.gms.wallet;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PaymentsClient {
    /** Whether Google Pay is offered; false unless a test sets it. */
    public static boolean readyToPay = false;
    /** The PaymentData JSON a payment returns; null (nothing paid) unless a test sets it. */
    public static String paymentDataJson = null;

    public final int environment;

    PaymentsClient(int environment) {
        this.environment = environment;
    }

    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        return Tasks.forResult(readyToPay);
    }

    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        if (paymentDataJson == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED)));
        }
        return Tasks.forResult(new PaymentData(paymentDataJson));
    }
}
