/*
 * Binds the views of a PayResultActivity's layout to its fields and clears them again. bind looks
 * up five ids in the given source through the finder and casts each view to its field's type.
 * unbind nulls the same five fields.
 */
package com.jalsalia.app.money;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalsalia.app.R;
import com.jalsalia.ui.TopBar;

public class PayResultActivity$$ViewBinder<T extends PayResultActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call throws if the source has no view with that id, and the quoted field
   * name goes into the error message. So bind must run only after the layout has been set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_bar, "field 'topBar'");
    target.topBar = finder.castView(view, R.id.top_bar, "field 'topBar'");
    view = finder.findRequiredView(source, R.id.tv_paymoney, "field 'tvPaymoney'");
    target.tvPaymoney = finder.castView(view, R.id.tv_paymoney, "field 'tvPaymoney'");
    view = finder.findRequiredView(source, R.id.tv_fukuangfanshi, "field 'tvFukuangfanshi'");
    target.tvFukuangfanshi = finder.castView(view, R.id.tv_fukuangfanshi, "field 'tvFukuangfanshi'");
    view = finder.findRequiredView(source, R.id.tv_payment_method, "field 'tvPaymentMethod'");
    target.tvPaymentMethod = finder.castView(view, R.id.tv_payment_method, "field 'tvPaymentMethod'");
    view = finder.findRequiredView(source, R.id.tv_payee, "field 'tvPayee'");
    target.tvPayee = finder.castView(view, R.id.tv_payee, "field 'tvPayee'");
  }

  /**
   * Sets every field that bind assigned back to null, so the target stops referencing its views
   * after teardown.
   */
  @Override public void unbind(T target) {
    target.topBar = null;
    target.tvPaymoney = null;
    target.tvFukuangfanshi = null;
    target.tvPaymentMethod = null;
    target.tvPayee = null;
  }
}
