package vn.com.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base fragment: inflates {@link #getLayoutId()} into rootView, then lets the subclass bind its
 * views in {@link #initViews()}.
 */
public abstract class FragmentBase extends Fragment {
    protected View rootView;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        initViews();
        return rootView;
    }

    /**
     * Takes new arguments while this screen is on top. Returns false when it can't, and a new
     * screen is stacked instead.
     */
    public boolean updateFromArguments(Bundle bundle) {
        return false;
    }

    /**
     * Returns true when this screen used the back press itself.
     */
    public boolean handleBackPress() {
        return false;
    }

    public ActivitiBase getBaseActivity() {
        return (ActivitiBase) getActivity();
    }
}
