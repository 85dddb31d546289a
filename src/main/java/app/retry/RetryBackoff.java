/*
 * Tracks failed server responses and decides when the next request may go out. onResponse updates
 * a failure count and a next-attempt time from the HTTP status, and canRetry reads both under the
 * same lock.
 */
package app.retry;

import java.util.concurrent.TimeUnit;

import com.google.firebase.installations.time.Clock;
import com.google.firebase.installations.time.SystemClock;

public class RetryBackoff {

    public static final long DAY_MILLIS = TimeUnit.HOURS.toMillis(24L);
    public static final long HALF_HOUR_MILLIS = TimeUnit.MINUTES.toMillis(30L);

    public int failCount;
    public long nextAttemptTime;
    public final Clock clock = SystemClock.getInstance();

    public synchronized void onResponse(int code) {
        final boolean isSuccessResponse = code >= 200 && code < 300;

        if (isSuccessResponse || code == 401 || code == 404) {
            synchronized (this) {
                failCount = 0;
            }
            return; // Reset retry state, no need to wait any more
        }

        failCount++;

        long delayMillis;
        synchronized (this) {
            // Only 429 and 500 to 599 take the back-off branch. With failCount 3 the delay is 2^3
            // = 8 plus a random 0 to 999, so 8 to 1007 ms, far below the 1,800,000 ms cap. A 400
            // instead waits 86,400,000 ms.
            if (code != 429 && (code < 500 || code >= 600)) {
                // Any other response code: don't try again in the next 24 hours.
                delayMillis = DAY_MILLIS;
            } else {
                // Exponential back-off with a random delay, capped at 30 minutes.
                delayMillis = (long) Math.min(
                        Math.pow(2.0, (double) failCount)
                                + (long) (Math.random() * 1000.0d),
                        HALF_HOUR_MILLIS);
            }
        }
        nextAttemptTime = clock.currentTimeMillis() + delayMillis;
    }

    public synchronized boolean canRetry() {
        // A reset count allows a retry at once, even if an older nextAttemptTime still lies ahead.
        return failCount == 0 || clock.currentTimeMillis() > nextAttemptTime;
    }
}
