/*
 * Keeps one fragment with its container id and manager, so arguments can be set before commit
 * replaces the container's contents. The transaction is never added to the back stack, so back
 * does not bring the earlier fragment again.
 */
package vn.com.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Puts one fragment in place of whatever the container holds.
 */
public class FragmentSwitcher {
    private final int containerId;
    private final FragmentManager manager;
    private final Fragment fragment;

    public FragmentSwitcher(int containerId, FragmentManager manager, Fragment fragment) {
        this.containerId = containerId;
        this.manager = manager;
        this.fragment = fragment;
    }

    public void setArguments(Bundle bundle) {
        fragment.setArguments(bundle);
    }

    public void commit() {
        manager.beginTransaction().replace(containerId, fragment).commit();
    }
}
