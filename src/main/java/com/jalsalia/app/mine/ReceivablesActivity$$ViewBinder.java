/*
 * Binds the receivables screen's QR image, top bar and tip text into a ReceivablesActivity by
 * resource id, failing when a view is missing or of the wrong type. unbind nulls the three fields
 * again.
 */
package com.jalsalia.app.mine;

import android.view.View;

import com.jalsalia.app.R;

public class ReceivablesActivity$$ViewBinder<T extends com.jalsalia.app.mine.ReceivablesActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_receivables, "field 'ivReceivables'");
    target.ivReceivables = finder.castView(view, R.id.iv_receivables, "field 'ivReceivables'");
    view = finder.findRequiredView(source, R.id.top_bar, "field 'topBar'");
    target.topBar = finder.castView(view, R.id.top_bar, "field 'topBar'");
    view = finder.findRequiredView(source, R.id.tv_tip_name, "field 'tvTipName'");
    target.tvTipName = finder.castView(view, R.id.tv_tip_name, "field 'tvTipName'");
  }

  /**
   * Mirrors bind: every field set there is cleared here, so the activity no longer references the
   * views.
   */
  @Override public void unbind(T target) {
    target.ivReceivables = null;
    target.topBar = null;
    target.tvTipName = null;
  }
}
