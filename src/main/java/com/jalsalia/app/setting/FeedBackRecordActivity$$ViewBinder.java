/*
 * Wires the three views of a FeedBackRecordActivity into its annotated fields by id, and clears
 * them again on unbind. bind needs the layout to already be set on the source, because each lookup
 * is required and the views are cast to the field types.
 */
package com.jalsalia.app.setting;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.jalsalia.app.R;
import com.jalsalia.ui.TopBar;

public class FeedBackRecordActivity$$ViewBinder<T extends FeedBackRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the id is absent, so a layout lacking
    // any of these views stops binding at that lookup.
    view = finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
    target.topbar = finder.castView(view, R.id.topbar, "field 'topbar'");
    view = finder.findRequiredView(source, R.id.recycleview, "field 'recycleview'");
    target.recycleview = finder.castView(view, R.id.recycleview, "field 'recycleview'");
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'swipeRefresh'");
    target.swipeRefresh = finder.castView(view, R.id.swipe_refresh, "field 'swipeRefresh'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields drops the target's references to the views once they are no longer in
    // use.
    target.topbar = null;
    target.recycleview = null;
    target.swipeRefresh = null;
  }
}
