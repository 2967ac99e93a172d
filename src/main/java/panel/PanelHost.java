/*
 * Holds a fixed array of panels, passed in as varargs.
 */
package panel;

public final class PanelHost {
    public final Panel[] panels;

    public PanelHost(Panel... panels) {
        this.panels = panels;
    }
}
