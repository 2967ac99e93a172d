package menu;

import android.content.Context;

import com.android.internal.view.menu.MenuBuilder;

/**
 * The platform's menu, whose item-change dispatch can be paused while it is rebuilt.
 */
public class MenuModel extends MenuBuilder {
    public MenuModel(Context context) {
        super(context);
    }

    /**
     * Call startDispatchingChanges afterwards, or item changes stay undispatched.
     */
    public void stopDispatchingChanges() {
        stopDispatchingItemsChanged();
    }

    public void startDispatchingChanges() {
        startDispatchingItemsChanged();
    }
}
