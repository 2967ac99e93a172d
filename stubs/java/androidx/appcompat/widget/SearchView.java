package androidx.appcompat.widget;

import android.content.Context;
import android.widget.AutoCompleteTextView;

/**
 * Stand-in for appcompat's SearchView, for its text field.
 */
public class SearchView {
    /**
     * The text field: n asks for the keyboard once the field can take it.
     */
    public static class SearchAutoComplete extends AutoCompleteTextView {
        public boolean n;

        public SearchAutoComplete(Context context) {
            super(context);
        }
    }
}
