/*
 * Gson model of the version check reply; the update link arrives under "url_update" and the other
 * fields under their own names.
 */
package vn.com.hc.projectbase.update;

import com.google.gson.annotations.SerializedName;

import vn.com.hc.projectbase.model.BaseModel;

public class UpdateInfo extends BaseModel {

    public boolean hasUpdate;
    public boolean forceUpdate;
    public String message;
    @SerializedName("url_update")
    public String updateUrl;
}
