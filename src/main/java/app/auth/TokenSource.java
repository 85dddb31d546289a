package app.auth;

import f4.i_2;

/**
 * Supplies the account name and its token; listeners register through addListener.
 */
public interface TokenSource {
    String getAccountName();

    i_2<String> fetchToken();

    void addListener(Listener listener);

    public interface Listener {
    }
}
