// Stand-in for the crash-reporting starter (not rebuilt): records that it was started and with
// which kits; sends nothing.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class c {

    /** The last start, or null before any. */
    public static volatile c started;

    public final List<Object> kits;

    private c(Object[] kits) {
        this.kits = Collections.unmodifiableList(Arrays.asList(kits.clone()));
    }

    public static c a(Context context, Object... kits) {
        return started = new c(kits);
    }
}
