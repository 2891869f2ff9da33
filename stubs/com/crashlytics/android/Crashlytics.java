// Stand-in for the crash-reporting kit (not rebuilt): a plain marker handed to io.fabric.sdk.android.c.
package com.crashlytics.android;

public class a_2 {
}
