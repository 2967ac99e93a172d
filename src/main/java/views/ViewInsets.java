package views;

/**
 * The window insets a view animation starts from.
 */
public final class ViewInsets {
}
