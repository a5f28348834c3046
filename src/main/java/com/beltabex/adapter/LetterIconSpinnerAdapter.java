/*
 * Adapter for a searchable spinner that reserves position 0 for a "no selection" row, so item i
 * sits at position i + 1. Each item row shows the item text and a round icon with its first
 * letter, coloured according to the text. ItemFilter matches a case-insensitive substring against
 * the list given to the constructor and swaps the filtered result into items. The spinner gets
 * both the dropdown rows and the selected view from this adapter.
 */
package com.beltabex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.beltabex.AppResources;

import gr.escsoft.michaelprimez.searchablespinner.interfaces.ISpinnerSelectedView;
import gr.escsoft.michaelprimez.searchablespinner.tools.UITools;

import java.util.ArrayList;

public class LetterIconSpinnerAdapter extends BaseAdapter implements Filterable, ISpinnerSelectedView {
    private final Context context;
    /**
     * Current list, either filtered or full; each position-based method reads from it with an
     * offset of one.
     */
    private ArrayList<String> items;



    public LetterIconSpinnerAdapter(Context context, ArrayList<String> items) {
        super();
        this.context = context;
        this.items = items;
        originalItems = items;
    }

    @Override
    public long getItemId(int position) {
        // Position 3 returns the hash of items[2]; position 0, or a null list, returns -1.
        return items != null && position > 0 ? items.get(position - 1).hashCode() : -1;
    }

    @Override
    public int getCount() {
        // Adds one for the no-selection row, so three items give a count of 4; a null list gives
        // 0.
        if(items != null)
            return items.size() + 1;
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 returns null, so a null item means nothing is selected.
        if(items != null && position > 0)
            return items.get(position - 1);
        return null;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(position == 0) {
            return createNoSelectionView();
        }

        View view = View.inflate(this.context, AppResources.LayoutIds.view_list_item, null);

        ImageView iconImgVw = (ImageView) view.findViewById(AppResources.ViewIds.ImgVw_Letters);
        TextView displayNameTxtVw = (TextView) view.findViewById(AppResources.ViewIds.TxtVw_DisplayName);

        iconImgVw.setImageDrawable(createLetterIcon(this.items.get(position - 1)));
        displayNameTxtVw.setText(this.items.get(position - 1));

        return view;
    }



    /**
     * Builds the same view as getView, including the no-selection view at position 0, for the
     * spinner's collapsed display.
     */
    @Override
    public View getSelectedView(int position) {
        if(position == 0) {
            return createNoSelectionView();
        }

        View view = View.inflate(this.context, AppResources.LayoutIds.view_list_item, null);

        ImageView iconImgVw = (ImageView) view.findViewById(AppResources.ViewIds.ImgVw_Letters);
        TextView displayNameTxtVw = (TextView) view.findViewById(AppResources.ViewIds.TxtVw_DisplayName);

        iconImgVw.setImageDrawable(createLetterIcon(this.items.get(position - 1)));
        displayNameTxtVw.setText(this.items.get(position - 1));

        return view;
    }

    private final ItemFilter filter = new ItemFilter();



    /**
     * The list passed to the constructor, kept so that each filter run starts again from the full
     * set.
     */
    private final ArrayList<String> originalItems;

    public class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            // An empty or null prefix restores the full original list.
            FilterResults results = new FilterResults();         if (TextUtils.isEmpty(prefix)) {
                results.count = originalItems.size();
                results.values = originalItems;
            } else {
                ArrayList<String> newItems = new ArrayList<>();
                for (String item : originalItems) {
                    // Matches anywhere in the text, not only at the start: "ank" matches "Bank".
                    if (item.toLowerCase().contains(prefix.toString().toLowerCase())) {
                        newItems.add(item);
                    }
                }
                results.count = newItems.size();
                results.values = newItems;
            }

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces items, so after a filter position 1 refers to the first match, not the
            // first original item.
            items = (ArrayList<String>) results.values;
            notifyDataSetChanged();

        }
    }

    private TextDrawable createLetterIcon(String displayName) {
        TextDrawable iconLetter;

        // Text with content gets its first character in white bold on a colour picked by
        // ColorGenerator; the same text always gets the same colour. Empty text gets a grey "?".
        if (!TextUtils.isEmpty(displayName)) {
            final int color = ColorGenerator.MATERIAL.getColor(displayName);

            iconLetter = TextDrawable
                    .builder()
                    .beginConfig()
                    .width(UITools.dpToPx(this.context, 32.0F))
                    .height(UITools.dpToPx(this.context, 32.0F))
                    .textColor(Color.WHITE)
                    .bold()
                    .toUpperCase()
                    .endConfig()
                    .buildRound(displayName.substring(0, 1), color);
        } else {
            iconLetter = TextDrawable
                    .builder()
                    .beginConfig()
                    .width(UITools.dpToPx(this.context, 32.0F))
                    .height(UITools.dpToPx(this.context, 32.0F))
                    .toUpperCase()
                    .endConfig()
                    .buildRound("?", Color.GRAY);
        }
        return iconLetter;
    }

    public View createNoSelectionView() {
        return View.inflate(this.context, AppResources.LayoutIds.view_list_no_selection_item, null);
    }
}
