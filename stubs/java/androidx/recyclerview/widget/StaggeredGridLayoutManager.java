package androidx.recyclerview.widget;

/**
 * Stand-in for recyclerview's StaggeredGridLayoutManager: C0() is its posted gap check, counted.
 */
public class StaggeredGridLayoutManager {
    public int gapChecks;

    public boolean C0() {
        gapChecks++;
        return false;
    }
}
