/*
 * Contract for an account's token provider: account name, async token fetch and listener
 * registration.
 */
package app.auth;

import com.google.android.gms.tasks.Task;

public interface TokenSource {
    String getAccountName();

    Task<String> fetchToken();

    void addListener(Listener listener);

    public interface Listener {
    }
}
