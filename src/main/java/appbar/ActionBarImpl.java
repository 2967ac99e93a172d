package appbar;

import android.content.Context;
import android.view.Menu;
import android.view.Window;

import menu.MenuModel;

/**
 * The action bar's panel menu and the window callback that fills it.
 */
public final class ActionBarImpl {
    public final WindowCallbackWrapper windowCallback;
    private final MenuModel panelMenu;

    public ActionBarImpl(Context context, Window.Callback callback) {
        this.windowCallback = new WindowCallbackWrapper(callback);
        this.panelMenu = new MenuModel(context);
    }

    /**
     * Returned as a plain Menu; the panel menu is made once per instance and never replaced.
     */
    public Menu getPanelMenu() {
        return panelMenu;
    }
}
