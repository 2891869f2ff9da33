package vn.com.hc.projectbase.network;

import vn.com.hc.projectbase.item.SelectableItem;

/**
 * A selectable entry of what the server lists; its selection reaches the main screen's
 * onItemSelected.
 */
public abstract class NetworkItem extends SelectableItem {
}
