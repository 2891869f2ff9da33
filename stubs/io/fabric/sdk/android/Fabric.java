// Stand-in for the crash-reporting starter (not rebuilt): records that it was started and with
// which kits; sends nothing.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Fabric {

    /** The last start, or null before any. */
    public static volatile Fabric started;

    public final List<Object> kits;

    private Fabric(Object[] kits) {
        this.kits = Collections.unmodifiableList(Arrays.asList(kits.clone()));
    }

    public static Fabric with(Context context, Object... kits) {
        return started = new Fabric(kits);
    }
}
