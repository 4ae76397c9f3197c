package com.garsato.geomag;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Filter;

/**
 * Filter runs performFiltering on a worker thread and publishResults on the UI thread. The query
 * happens off the UI thread, and only the cursor swap touches the adapter.
 */
public final class SuggestionFilter extends Filter {
    public CursorClient adapter;

    @Override
    public final CharSequence convertResultToString(Object resultValue) {
        Cursor cursor = (Cursor) resultValue;
        return ((SearchSuggestionsAdapter) this.adapter).convertToString(cursor);
    }

    @Override
    public final Filter.FilterResults performFiltering(CharSequence charSequence) {
        SearchSuggestionsAdapter suggestions = (SearchSuggestionsAdapter) this.adapter;
        String query;
        // A null constraint is queried as an empty string.
        if (charSequence == null) {
            query = "";
        } else {
            query = charSequence.toString();
        }
        View view = suggestions.searchView;
        Cursor cursor;
        // A hidden view or window skips the query and yields zero results.
        if (view.getVisibility() == View.VISIBLE && view.getWindowVisibility() == View.VISIBLE) {
            try {
                cursor = suggestions.querySuggestions(suggestions.searchable, query);
                if (cursor != null) {
                    // Makes the cursor load its rows on the filtering thread.
                    cursor.getCount();
                } else {
                    cursor = null;
                }
            } catch (RuntimeException e) {
                // A failing query is logged and treated as no results, so the filter thread does
                // not fail.
                Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
                cursor = null;
            }
        } else {
            cursor = null;
        }
        Filter.FilterResults filterResults = new Filter.FilterResults();
        if (cursor != null) {
            filterResults.count = cursor.getCount();
            filterResults.values = cursor;
        } else {
            filterResults.count = 0;
            filterResults.values = null;
        }
        return filterResults;
    }

    @Override
    public final void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
        CursorClient adapter = this.adapter;
        Cursor cursor = ((BaseCursorAdapter) adapter).cursor;
        Object values = filterResults.values;
        // Null results keep the current cursor, and the same cursor is never swapped in again.
        if (values != null && values != cursor) {
            Cursor newCursor = (Cursor) values;
            ((SearchSuggestionsAdapter) adapter).changeCursor(newCursor);
        }
    }
}
