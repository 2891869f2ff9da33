/*
 * Passes each selected item to the one listener set on a shared instance; a new listener replaces
 * the old, and with none set, selections are dropped.
 */
package vn.com.hc.projectbase.item;

/**
 * Tells the screen that hosts the lists which item was selected.
 */
public class SelectionManager {
    private static final SelectionManager instance = new SelectionManager();
    private Listener listener;

    public interface Listener {
        void onSelected(SelectableItem item);
    }

    public static SelectionManager getInstance() {
        return instance;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void select(SelectableItem item) {
        if (listener != null) {
            listener.onSelected(item);
        }
    }
}
