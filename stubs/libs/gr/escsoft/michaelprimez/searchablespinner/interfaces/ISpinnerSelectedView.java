// Stand-in for gr.escsoft.michaelprimez.searchablespinner.interfaces.ISpinnerSelectedView, the SearchableSpinner
// library's selected-view interface, written from its caller LetterIconSpinnerAdapter.
package gr.escsoft.michaelprimez.searchablespinner.interfaces;

import android.view.View;

public interface ISpinnerSelectedView {
    /** The view the spinner shows when the item at this position is selected. */
    View getSelectedView(int position);
}
