/*
 * Clones any subclass by a Gson JSON round trip into the same runtime class.
 */
package vn.com.hc.projectbase.model;

import com.google.gson.Gson;

public class JsonCloneable {

    @Override
    public Object clone() throws CloneNotSupportedException {
        return new Gson().fromJson(new Gson().toJson(this), this.getClass());
    }
}
