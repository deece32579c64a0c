/* Stand-in for the data binding runtime's TextViewBindingAdapter (androidx.databinding, not served here). */
package androidx.databinding.adapters;

import android.widget.TextView;

public class TextViewBindingAdapter {
    /**
     * This sets the text even when it is unchanged, whereas the library skips text equal to the
     * current text.
     */
    public static void setText(TextView view, CharSequence text) {
        view.setText(text);
    }
}
