/*
 * Paged API request that sends its page parameters as page_index and page_size. The page count
 * comes from the server's paging data when present; otherwise it is worked out from the loaded
 * items, leaving out ad entries.
 */
package prinebex.hc.com.vn.ahtivi.v2.base;

import android.content.Context;

import com.hc.adsutil.model.AdItem;

import java.util.ArrayList;

import vn.com.hc.projectbase.model.BaseModel;
import vn.com.hc.projectbase.request.BasePagedRequest;

public class PagedRequest extends BasePagedRequest {

    public PagedRequest(Context context, ArrayList<BaseModel> models) {
        super(context, models);
    }

    public PagedRequest(Context context) {
        super(context);
    }

    @Override
    protected String getPageIndexKey() {
        return "page_index";
    }

    @Override
    protected int getPageCount() {
        int pageCount;
        // Without paging, the count is rebuilt from items. For example, 25 items with 3 AdItem
        // entries and pageSize 10 give (25 - 3) / 10 = 2, because integer division drops the
        // partial page. pageSize must be non-zero here.
        if (paging != null) {
            pageCount = paging.getPageCount();
        } else {
            // Ad items are not counted as loaded content
            int nAd = 0;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof AdItem)
                    nAd++;
            }
            pageCount = (items.size() - nAd) / pageSize;
        }
        return pageCount;
    }

    @Override
    protected String getPageSizeKey() {
        return "page_size";
    }
}
