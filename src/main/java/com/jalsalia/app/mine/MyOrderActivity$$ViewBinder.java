/*
 * Binds the views of the order screen's layout into the matching fields of a MyOrderActivity, and
 * clears them again later. bind looks up each required view by its resource id in the source,
 * casts it to the field's declared type and stores it on the target. unbind sets the same
 * seventeen fields back to null. Call bind once the layout is in place, and unbind when the screen
 * is torn down, so the activity stops holding view references.
 */
package com.jalsalia.app.mine;

import android.view.View;

import com.jalsalia.app.R;

public class MyOrderActivity$$ViewBinder<T extends com.jalsalia.app.mine.MyOrderActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each field is bound in two steps. findRequiredView fails with the quoted field description
   * when the id is absent from source, and castView converts the found View to the field's type,
   * failing with the same description on a type mismatch. Adding a field means adding both calls
   * here and a null assignment in unbind.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The one local view is reused for every lookup, so each pair of calls must use the same id in
    // both places.
    view = finder.findRequiredView(source, R.id.rb_hotel, "field 'rbHotel'");
    target.rbHotel = finder.castView(view, R.id.rb_hotel, "field 'rbHotel'");
    view = finder.findRequiredView(source, R.id.rb_plain, "field 'rbPlain'");
    target.rbPlain = finder.castView(view, R.id.rb_plain, "field 'rbPlain'");
    view = finder.findRequiredView(source, R.id.rb_train, "field 'rbTrain'");
    target.rbTrain = finder.castView(view, R.id.rb_train, "field 'rbTrain'");
    view = finder.findRequiredView(source, R.id.radio_group, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.radio_group, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.view_pager_plain, "field 'viewPagerPlain'");
    target.viewPagerPlain = finder.castView(view, R.id.view_pager_plain, "field 'viewPagerPlain'");
    view = finder.findRequiredView(source, R.id.view_pager_train, "field 'viewPagerTrain'");
    target.viewPagerTrain = finder.castView(view, R.id.view_pager_train, "field 'viewPagerTrain'");
    view = finder.findRequiredView(source, R.id.smart_pull_layout, "field 'smartPullLayout'");
    target.smartPullLayout = finder.castView(view, R.id.smart_pull_layout, "field 'smartPullLayout'");
    view = finder.findRequiredView(source, R.id.state_layout, "field 'stateLayout'");
    target.stateLayout = finder.castView(view, R.id.state_layout, "field 'stateLayout'");
    view = finder.findRequiredView(source, R.id.tab_layout_plane, "field 'tabLayoutPlane'");
    target.tabLayoutPlane = finder.castView(view, R.id.tab_layout_plane, "field 'tabLayoutPlane'");
    view = finder.findRequiredView(source, R.id.ll_plane, "field 'llPlane'");
    target.llPlane = finder.castView(view, R.id.ll_plane, "field 'llPlane'");
    view = finder.findRequiredView(source, R.id.tab_layout_train, "field 'tabLayoutTrain'");
    target.tabLayoutTrain = finder.castView(view, R.id.tab_layout_train, "field 'tabLayoutTrain'");
    view = finder.findRequiredView(source, R.id.ll_train, "field 'llTrain'");
    target.llTrain = finder.castView(view, R.id.ll_train, "field 'llTrain'");
    view = finder.findRequiredView(source, R.id.tab_layout_other, "field 'tabLayoutOther'");
    target.tabLayoutOther = finder.castView(view, R.id.tab_layout_other, "field 'tabLayoutOther'");
    view = finder.findRequiredView(source, R.id.ll_other, "field 'llOther'");
    target.llOther = finder.castView(view, R.id.ll_other, "field 'llOther'");
    view = finder.findRequiredView(source, R.id.view_pager_other, "field 'viewPagerOther'");
    target.viewPagerOther = finder.castView(view, R.id.view_pager_other, "field 'viewPagerOther'");
  }

  /**
   * Clears exactly the fields that bind set, in the same order; a field added to bind but not here
   * keeps its view alive after unbind.
   */
  @Override public void unbind(T target) {
    target.rbHotel = null;
    target.rbPlain = null;
    target.rbTrain = null;
    target.radioGroup = null;
    target.ivBack = null;
    target.recyclerView = null;
    target.viewPagerPlain = null;
    target.viewPagerTrain = null;
    target.smartPullLayout = null;
    target.stateLayout = null;
    target.tabLayoutPlane = null;
    target.llPlane = null;
    target.tabLayoutTrain = null;
    target.llTrain = null;
    target.tabLayoutOther = null;
    target.llOther = null;
    target.viewPagerOther = null;
  }
}
