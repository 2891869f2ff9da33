/*
 * An adapter that loads its items page by page through ApiRequest and appends them as the list
 * scrolls. Attaching to a RecyclerView asks for the first page, and binding the last real item
 * asks for the next one. requestNextPage posts to the list and sets loading, which adds a trailing
 * loading row. loadPage then sends a GET with the base params plus the page index and size.
 * onPageLoaded parses the array under dataField, appends the items, counts the page and rebuilds
 * Paging from the response total; an error status or a network error clears loading and shows a
 * toast.
 */
package vn.com.hc.projectbase.request;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hc.baseresource.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import vn.com.adapter.BaseViewHolder;
import vn.com.hc.projectbase.core.ResultCode;
import vn.com.hc.projectbase.core.api.RequestManager;
import vn.com.hc.projectbase.model.BaseModel;
import vn.com.hc.projectbase.model.JsonCloneable;

/**
 * A list that asks its content group for one page after another as the list reaches its end,
 * while {@link #getPageCount()} says more pages exist. A loading row shows while a page loads.
 */
public abstract class BasePagedRequest extends ItemAdapter {
    /**
     * The view type is the layout id, which onCreateViewHolder inflates directly, so an item whose
     * own row used this layout would get the empty loading holder.
     */
    public static final int VIEW_TYPE_LOADING = R.layout.item_loading;
    /**
     * Rebuilt after each successful page from the response total, and null when that total is 0 or
     * less; this switches the load-more test in onBindViewHolder.
     */
    protected Paging paging;
    protected int pageSize = 20;
    private Object fragment;
    private String dataField;
    private String contentGroup;
    private String emptyMessage;
    /**
     * The page index sent is startPage plus loadedPages, e.g. start 1 after two loaded pages sends
     * 3.
     */
    private int startPage;
    /**
     * Counts only pages answered with a success status, so after an error status the same index is
     * asked for again.
     */
    private int loadedPages;
    private int spacing;
    private ItemResolver itemResolver;
    private RequestConfig apiConfig;
    private PageListener listener = new PageListener();
    private LinkedHashMap<String, String> params = new LinkedHashMap<>();
    private boolean loadMore = true;
    /**
     * True from the posted run until a response or error arrives; it adds one row to getItemCount
     * and blocks further requests.
     */
    private boolean loading;
    /**
     * Set on attach; until then requestNextPage does nothing.
     */
    private RecyclerView recyclerView;

    /**
     * The server's total, in pages.
     */
    public static class Paging {
        private final int total;
        private final int pageSize;

        public Paging(int total, int pageSize) {
            this.total = total;
            this.pageSize = pageSize;
        }

        public int getPageCount() {
            // Rounds up: a total of 45 with page size 20 gives (45 + 19) / 20 = 3 pages; pageSize
            // must be above 0.
            return (total + pageSize - 1) / pageSize;
        }
    }

    public BasePagedRequest(Context context) {
        this(context, new ArrayList<BaseModel>());
    }

    public BasePagedRequest(Context context, ArrayList<BaseModel> items) {
        super(context, items);
    }

    protected abstract String getPageIndexKey();

    protected abstract String getPageSizeKey();

    /**
     * Compared with loadedPages in onBindViewHolder to decide whether another page is requested.
     */
    protected abstract int getPageCount();

    public BasePagedRequest setFragment(Fragment fragment) {
        this.fragment = fragment;
        return this;
    }

    public BasePagedRequest setDataField(String dataField) {
        this.dataField = dataField;
        return this;
    }

    public BasePagedRequest setStartPage(int startPage) {
        this.startPage = startPage;
        return this;
    }

    public BasePagedRequest setContentGroup(String contentGroup) {
        this.contentGroup = contentGroup;
        return this;
    }

    public BasePagedRequest setItemResolver(ItemResolver itemResolver) {
        this.itemResolver = itemResolver;
        return this;
    }

    public BasePagedRequest setListener(PageListener listener) {
        this.listener = listener;
        return this;
    }

    public BasePagedRequest setApiConfig(RequestConfig apiConfig) {
        this.apiConfig = apiConfig;
        return this;
    }

    public BasePagedRequest setEmptyMessage(String emptyMessage) {
        this.emptyMessage = emptyMessage;
        return this;
    }

    /**
     * Space in pixels around every row.
     */
    public BasePagedRequest setSpacing(int spacing) {
        this.spacing = spacing;
        return this;
    }

    /**
     * The map itself is kept, not copied; loadPage copies it for each page, so page keys never
     * land in it.
     */
    public void setParams(LinkedHashMap<String, String> params) {
        this.params = params;
    }

    /**
     * With false, no page is requested at all, not even the first one on attach.
     */
    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public ArrayList<BaseModel> getItems() {
        return items;
    }

    /**
     * Null for the loading row.
     */
    public BaseModel getItemAt(int position) {
        return position < items.size() ? items.get(position) : null;
    }

    public void addItem(BaseModel item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    @Override
    public int getItemCount() {
        // One extra position for the loading row while a page is in flight.
        return items.size() + (loading ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < items.size() ? super.getItemViewType(position) : VIEW_TYPE_LOADING;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_LOADING) {
            // An empty holder, since the loading row carries no model to bind.
            return new BaseViewHolder<BaseModel>(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false)) {
            };
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The loading row has no model, so only real positions are bound.
        if (position < items.size()) {
            super.onBindViewHolder(holder, position);
        }
        // With the server's paging, pages up to its count; without it, one more page while every
        // page loaded so far came back full.
        if (position == items.size() - 1 && (paging != null ? loadedPages < getPageCount() : loadedPages <= getPageCount())) {
            requestNextPage();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        // Every side of each row gets the spacing, so two neighbouring rows end up twice the
        // spacing apart; the decoration is added again on each attach.
        if (spacing > 0) {
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    outRect.set(spacing, spacing, spacing, spacing);
                }
            });
        }
        // Only the first page starts here; once a page has loaded, a re-attach does not restart
        // loading.
        if (loadedPages == 0) {
            requestNextPage();
        }
    }

    /**
     * Posted, since the list may be laying out when it asks.
     */
    private void requestNextPage() {
        if (!loadMore || loading || recyclerView == null) {
            return;
        }
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Checked again because two posts can be queued before either one runs.
                if (loading) {
                    return;
                }
                loading = true;
                // The new last position is the loading row, counted now that loading is true.
                notifyItemInserted(items.size());
                loadPage();
            }
        });
    }

    private void loadPage() {
        // The copy lets each page's index and size keys change without touching the base params.
        LinkedHashMap<String, String> pageParams = new LinkedHashMap<>(params);
        pageParams.put(getPageIndexKey(), String.valueOf(startPage + loadedPages));
        pageParams.put(getPageSizeKey(), String.valueOf(pageSize));
        listener.onStart();
        ApiRequest request = new ApiRequest(Request.Method.GET, contentGroup, dataField, pageParams, false,
                new Response.Listener<ApiResponse>() {
                    @Override
                    public void onResponse(ApiResponse response) {
                        onPageLoaded(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Clearing loading and redrawing removes the loading row; loadedPages
                        // stays put, so the next trigger retries the same page.
                        loading = false;
                        notifyDataSetChanged();
                        Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
        // Tagged with the fragment so that RequestManager.cancel with that fragment drops this
        // page's request.
        request.setTag(fragment);
        RequestManager.getInstance().addRequest(request);
    }

    private void onPageLoaded(ApiResponse response) {
        loading = false;
        if (response.statusCode == ResultCode.SUCCESS) {
            JSONArray array = response.optJSONArray(dataField);
            if (array != null) {
                // Each object's class comes from itemConfig, so the item resolver, when set,
                // outweighs apiConfig.
                for (JsonCloneable parsed : ApiResponse.parseList(array, itemConfig())) {
                    BaseModel item = (BaseModel) parsed;
                    if (itemResolver != null) {
                        // The resolver's header title string id becomes the item's type id.
                        item.setTypeId(itemResolver.getHeaderTitle(item));
                    }
                    items.add(item);
                }
            }
            loadedPages++;
            // The total is read even on the last page, so paging always reflects the latest
            // response.
            paging = response.total > 0 ? new Paging(response.total, pageSize) : null;
        } else {
            Toast.makeText(context, response.errorMessage, Toast.LENGTH_SHORT).show();
        }
        notifyDataSetChanged();
        // Called after an error status too, with that response's total.
        listener.onLoaded(loadMore, response.total, response);
        // Also fires after a failed first page, so the user may see both the error toast and the
        // empty message.
        if (items.isEmpty() && emptyMessage != null) {
            Toast.makeText(context, emptyMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The item resolver, when set, decides each item's class; else the api config.
     */
    private RequestConfig itemConfig() {
        if (itemResolver == null) {
            return apiConfig;
        }
        // Only getModelClass is overridden; resolveClass reaches it through getItemClass, and the
        // default GsonBuilder is kept.
        return new RequestConfig() {
            @Override
            public Class getModelClass(JSONObject object) {
                return itemResolver.getItemClass(object);
            }
        };
    }
}
