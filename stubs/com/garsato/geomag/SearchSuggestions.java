package com.garsato.geomag;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.Filter;
import android.widget.TextView;

// Stand-in for AppCompat's search suggestions: the cursor filter's client, the cursor adapter that
// hands its filtering to SuggestionFilter, and the adapter that queries a searchable's suggestions
// provider (handing on to the Android framework's CursorAdapter and ContentResolver).

/** The adapter a cursor filter works for. */
interface CursorClient {
    CharSequence convertToString(Cursor cursor);

    void changeCursor(Cursor cursor);
}

/** A cursor adapter whose filter is a SuggestionFilter; cursor is the cursor it shows. */
abstract class BaseCursorAdapter extends CursorAdapter implements CursorClient {
    Cursor cursor;

    BaseCursorAdapter(Context context) {
        super(context, null, 0);
    }

    @Override
    public Cursor swapCursor(Cursor newCursor) {
        cursor = newCursor;
        return super.swapCursor(newCursor);
    }

    @Override
    public Filter getFilter() {
        SuggestionFilter filter = new SuggestionFilter();
        filter.adapter = this;
        return filter;
    }
}

/** The suggestions of a search view, queried from its searchable's suggestions provider. */
class SearchSuggestionsAdapter extends BaseCursorAdapter {
    static final int QUERY_LIMIT = 50;
    final View searchView;
    final SearchableInfo searchable;

    SearchSuggestionsAdapter(Context context, View searchView, SearchableInfo searchable) {
        super(context);
        this.searchView = searchView;
        this.searchable = searchable;
    }

    Cursor querySuggestions(SearchableInfo searchable, String query) {
        String authority = searchable == null ? null : searchable.getSuggestAuthority();
        if (authority == null) {
            return null;
        }
        Uri.Builder uri = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(authority).query("").fragment("");
        if (searchable.getSuggestPath() != null) {
            uri.appendEncodedPath(searchable.getSuggestPath());
        }
        uri.appendPath(SearchManager.SUGGEST_URI_PATH_QUERY);
        String selection = searchable.getSuggestSelection();
        String[] arguments = null;
        if (selection != null) {
            arguments = new String[]{query};
        } else {
            uri.appendPath(query);
        }
        uri.appendQueryParameter("limit", String.valueOf(QUERY_LIMIT));
        return mContext.getContentResolver().query(uri.build(), null, selection, arguments, null);
    }

    /** The suggestion's query text, else its first line. */
    @Override
    public CharSequence convertToString(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        // AppCompat falls back to the intent data or to text_1 only when the searchable asks to
        // rewrite the query from them; this stub always tries text_1 and never the data.
        for (String column : new String[]{SearchManager.SUGGEST_COLUMN_QUERY, SearchManager.SUGGEST_COLUMN_TEXT_1}) {
            int index = cursor.getColumnIndex(column);
            if (index >= 0 && cursor.getString(index) != null) {
                return cursor.getString(index);
            }
        }
        return null;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // AppCompat inflates a suggestion row with icons and two text lines; here each row is a
        // bare TextView showing convertToString's text.
        return new TextView(context);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view).setText(convertToString(cursor));
    }
}
