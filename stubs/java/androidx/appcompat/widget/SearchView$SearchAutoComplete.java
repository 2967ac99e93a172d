package androidx.appcompat.widget;

import android.content.Context;
import android.widget.AutoCompleteTextView;

/**
 * Stand-in for appcompat's SearchView text field: n asks for the keyboard once the field can take
 * it.
 */
public class SearchView$SearchAutoComplete extends AutoCompleteTextView {
    public boolean n;

    public SearchView$SearchAutoComplete(Context context) {
        super(context);
    }
}
