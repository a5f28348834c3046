// Stand-in for gr.escsoft.michaelprimez.searchablespinner.tools.UITools, the SearchableSpinner library's
// unit helper, written from its caller LetterIconSpinnerAdapter: dpToPx(context, dp) -> pixels.
package gr.escsoft.michaelprimez.searchablespinner.tools;

import android.content.Context;
import android.util.TypedValue;

public class UITools {
    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
