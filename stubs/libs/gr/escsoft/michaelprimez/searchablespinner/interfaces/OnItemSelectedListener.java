// Stand-in for gr.escsoft.michaelprimez.searchablespinner.interfaces.OnItemSelectedListener (the
// SearchableSpinner library's selection listener), written from its callers BenificiaryRegister and PaymentFragment.
package gr.escsoft.michaelprimez.searchablespinner.interfaces;

import android.view.View;

public interface OnItemSelectedListener {
    void onItemSelected(View view, int position, long id);

    void onNothingSelected();
}
