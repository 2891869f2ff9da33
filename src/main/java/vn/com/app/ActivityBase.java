package vn.com.app;

import android.support.v7.widget.RecyclerView;

import com.hc.baseresource.R;

import vn.com.homescreenV1.HomeActivityBase;

/**
 * Base of the list screens (a fragment, despite its name): a RecyclerView filled by
 * {@link #createAdapter()} and laid out by {@link #createLayoutManager()}.
 */
public abstract class ActivityBase extends FragmentBase {
    protected RecyclerView recyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    protected void initViews() {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        loadData();
    }

    /**
     * Builds the list again; subclasses read their arguments, then call super.
     */
    protected void loadData() {
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setAdapter(createAdapter());
    }

    protected abstract RecyclerView.Adapter<?> createAdapter();

    protected abstract RecyclerView.LayoutManager createLayoutManager();

    public HomeActivityBase getHomeActivity() {
        return (HomeActivityBase) getActivity();
    }
}
