package com.hc.shareobject;

import java.io.Serializable;

import vn.com.hc.projectbase.model.BaseModel;
import vn.com.homescreenV1.HomeActivityBase;

/**
 * A piece of content as the server sends it; status 1 means locked.
 */
public abstract class ShareObject extends BaseModel implements Serializable {
    public String id;
    public String name;
    public String url;
    public String thumbnailUrl;
    public Integer status;
    public Integer flag;

    public abstract void open(HomeActivityBase activity);
}
