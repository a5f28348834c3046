// Stand-in for gr.escsoft.michaelprimez.searchablespinner.SearchableSpinner (the SearchableSpinner
// library's view), written from its callers BenificiaryRegister and PaymentFragment: a click opens the
// adapter's items in a dialog with a filter field (through the adapter's Filterable); picking one shows
// the adapter's selected view (ISpinnerSelectedView) in the spinner and tells the listener.
package gr.escsoft.michaelprimez.searchablespinner;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import gr.escsoft.michaelprimez.searchablespinner.interfaces.ISpinnerSelectedView;
import gr.escsoft.michaelprimez.searchablespinner.interfaces.OnItemSelectedListener;

public class SearchableSpinner extends FrameLayout {
    private ListAdapter adapter;
    private OnItemSelectedListener listener;

    public SearchableSpinner(Context context) {
        this(context, null);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchableSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    openList();
                }
            }
        });
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        if (adapter != null && adapter.getCount() > 0) {
            showSelected(0);
        } else {
            removeAllViews();
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private void showSelected(int position) {
        View view = adapter instanceof ISpinnerSelectedView ? ((ISpinnerSelectedView) adapter).getSelectedView(position) : adapter.getView(position, null, this);
        removeAllViews();
        if (view != null) {
            addView(view);
        }
    }

    private void filter(CharSequence text) {
        if (adapter instanceof Filterable) {
            ((Filterable) adapter).getFilter().filter(text);
        }
    }

    /**
     * The items open in an AlertDialog that has its own search field. The SearchableSpinner
     * library instead turns the spinner itself into the search field and shows the list in a popup
     * below it.
     */
    private void openList() {
        Context context = getContext();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        EditText search = new EditText(context);
        search.setSingleLine(true);
        search.setHint(android.R.string.search_go);
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        content.addView(search, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        content.addView(list, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        filter("");
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(content).create();
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                showSelected(position);
                if (listener != null) {
                    if (position == 0) {
                        listener.onNothingSelected();
                    } else {
                        listener.onItemSelected(view, position, id);
                    }
                }
            }
        });
        dialog.show();
    }
}
