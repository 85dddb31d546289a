/*
 * Returns a new x3.b_2 built from the given context, looper, settings and callbacks plus the three
 * values of a ClientApi.Options, using a freshly built default Options when obj is null.
 */
package app.parcel;

import android.content.Context;
import android.os.Looper;

public final class ClientSettingsFactory extends d3.a_2.a_3 {
    @Override
    public final d3.a_2.f_2 a(Context context, Looper looper, com.google.android.gms.common.internal.b_2 settings,
            Object obj, d3.d_2.a_2 callbacks, d3.d_2.b_2 listener) {
        // A non-null obj of any other type throws ClassCastException here.
        ClientApi.Options options = (ClientApi.Options) obj;
        if (options == null) {
            options = new ClientApi.Options(new ClientApi.Options.Builder());
        }
        return new x3.b_2(context, looper, settings, callbacks, listener, options.first, options.second,
                options.third);
    }
}
