// Stand-in for gr.escsoft.michaelprimez.searchablespinner.a.a_2, the SearchableSpinner library's
// (obfuscated) selected-view interface, written from its caller LetterIconSpinnerAdapter.
package gr.escsoft.michaelprimez.searchablespinner.a;

import android.view.View;

public interface a_2 {
    /** The view the spinner shows when the item at this position is selected. */
    View a(int position);
}
