/*
 * Assigns CreditRecordActivity's six view fields from the inflated layout and clears them again.
 * bind finds each id with findRequiredView, passing the field name for error reporting. castView
 * then converts the view to the field's declared type. unbind nulls the same six fields so the
 * activity no longer holds the views.
 */
package com.jalsalia.app.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.jalsalia.app.R;

/**
 * Binds the views of {@link CreditRecordActivity} to its fields.
 */
public class CreditRecordActivity$$ViewBinder<T extends com.jalsalia.app.mine.CreditRecordActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Looks up each required view in {@code source} and assigns it to the
   * matching field of {@code target}.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. All six ids are required, so the bound layout must
    // contain each of them.
    View view;
    view = finder.findRequiredView(source, R.id.top_bar, "field 'topBar'");
    target.topBar = finder.castView(view, R.id.top_bar, "field 'topBar'");
    view = finder.findRequiredView(source, R.id.imageView3, "field 'imageView3'");
    target.imageView3 = finder.castView(view, R.id.imageView3, "field 'imageView3'");
    view = finder.findRequiredView(source, R.id.tv_credit_sum, "field 'tvCreditSum'");
    target.tvCreditSum = finder.castView(view, R.id.tv_credit_sum, "field 'tvCreditSum'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.smart_pull_layout, "field 'smartPullLayout'");
    target.smartPullLayout = finder.castView(view, R.id.smart_pull_layout, "field 'smartPullLayout'");
    view = finder.findRequiredView(source, R.id.state_layout, "field 'stateLayout'");
    target.stateLayout = finder.castView(view, R.id.state_layout, "field 'stateLayout'");
  }

  /**
   * Clears all bound view fields of {@code target}.
   *
   * @param target T target object for field unbinding.
   */
  @Override
  public void unbind(T target) {
    // Nulls exactly the fields that bind sets. A field added to one method must also be added to
    // the other.
    target.topBar = null;
    target.imageView3 = null;
    target.tvCreditSum = null;
    target.listView = null;
    target.smartPullLayout = null;
    target.stateLayout = null;
  }
}
