// Stand-in for gr.escsoft.michaelprimez.searchablespinner.b.b, the SearchableSpinner library's
// (obfuscated) unit helper, written from its caller LetterIconSpinnerAdapter: a(context, dp) -> pixels.
package gr.escsoft.michaelprimez.searchablespinner.b;

import android.content.Context;
import android.util.TypedValue;

public class b {
    public static int a(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
