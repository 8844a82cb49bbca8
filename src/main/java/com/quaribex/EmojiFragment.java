/*
 * Builds a grid of emoji images from EmojiGetter's list. A tap inserts that emoji's text into the
 * EditText passed to setEditTextHolder. The adapter and the click handler use the same list, so a
 * position maps to the same emoji in both.
 */
package com.quaribex;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.List;

/** The emoji panel: a grid of the emojis of EmojiGetter; a tap types the emoji into the held text field. */
public class EmojiFragment extends Fragment {

    /**
     * May be set before or after the view is built, since the click handler reads it at tap time.
     * Taps do nothing while it is null.
     */
    private EditText editTextHolder;

    public void setEditTextHolder(EditText editText) {
        editTextHolder = editText;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = (GridView) inflater.inflate(R.layout.expressionlayout, container, false);
        final List<EmojiBean> emojis = EmojiGetter.getInstance().getEmojiBeanList();
        grid.setAdapter(new ArrayAdapter<EmojiBean>(inflater.getContext(), R.layout.expression_item, emojis) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled view when the grid offers one. The root of expression_item
                // must be an ImageView for the cast to hold.
                ImageView icon = (ImageView) (convertView != null ? convertView
                        : inflater.inflate(R.layout.expression_item, parent, false));
                icon.setImageResource(getItem(position).getDrawableId());
                return icon;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (editTextHolder != null) {
                    // getSelectionStart is -1 when there is no cursor, and the clamp then inserts
                    // at the start. The emoji is inserted without replacing any selected text.
                    int start = Math.max(editTextHolder.getSelectionStart(), 0);
                    editTextHolder.getText().insert(start, emojis.get(position).getUnicode());
                }
            }
        });
        return grid;
    }
}
