/*
 * Supplies section data to a fast-scroll side bar over a QuickAdapter list. Subclasses say how to
 * name an item, and the code turns that name into the item's letter. Sections are recomputed from
 * the current items on every call, so they follow list changes with no cache to reset.
 */
package com.jalsalia.adapter;

import android.content.Context;
import android.widget.SectionIndexer;

import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A list whose sections are the first letters of its names ('#' for any other first sign), for the side bar. */
public abstract class LetterAdapter<T> extends QuickAdapter<T> implements SectionIndexer {

    public LetterAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    protected abstract String nameOf(T item);

    private String letterAt(int position) {
        String name = nameOf(getItem(position));
        // Example: "bob" gives 'B' and so "B"; "3d", "é…", null and "" all give "#".
        char first = name == null || name.isEmpty() ? '#' : Character.toUpperCase(name.charAt(0));
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }

    @Override
    public Object[] getSections() {
        // Sections keep the order in which letters first appear, so items named Bob, Ann, Ben give
        // sections B, A; the list must be sorted by name for the bar to read in order.
        List<String> sections = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            if (!sections.contains(letterAt(i))) {
                sections.add(letterAt(i));
            }
        }
        return sections.toArray();
    }

    @Override
    public int getPositionForSection(int section) {
        Object[] sections = getSections();
        for (int i = 0; section < sections.length && i < getCount(); i++) {
            if (letterAt(i).equals(sections[section])) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return Arrays.asList(getSections()).indexOf(letterAt(position));
    }
}
