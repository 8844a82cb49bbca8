/*
 * Looks up each of the eight views the payment screen uses by id in the given source and casts it
 * into the matching field of the target. It also attaches click listeners to the forgot-password
 * text and the pay button, and both listeners route to the target's single onViewClicked. unbind
 * clears the same eight fields.
 */
package com.jalsalia.app.money;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalsalia.app.R;

public class ErCodePayActivity$$ViewBinder<T extends ErCodePayActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the source, so every id listed here must
    // exist in the bound layout.
    view = finder.findRequiredView(source, R.id.top_bar, "field 'topBar'");
    target.topBar = finder.castView(view, R.id.top_bar, "field 'topBar'");
    view = finder.findRequiredView(source, R.id.edt_money, "field 'edtMoney'");
    target.edtMoney = finder.castView(view, R.id.edt_money, "field 'edtMoney'");
    view = finder.findRequiredView(source, R.id.input_layout, "field 'inputLayout'");
    target.inputLayout = finder.castView(view, R.id.input_layout, "field 'inputLayout'");
    view = finder.findRequiredView(source, R.id.edt_password, "field 'edtPassword'");
    target.edtPassword = finder.castView(view, R.id.edt_password, "field 'edtPassword'");
    // The description names both the field and the method because this one view fills a field and
    // also gets a click listener.
    view = finder.findRequiredView(source, R.id.tv_forget_password, "field 'tvForgetPassword' and method 'onViewClicked'");
    target.tvForgetPassword = finder.castView(view, R.id.tv_forget_password, "field 'tvForgetPassword'");
    // DebouncingOnClickListener drops rapid repeated clicks, so a quick double tap does not start
    // two actions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'onViewClicked'");
    target.btnPay = finder.castView(view, R.id.btn_pay, "field 'btnPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_receive_user_icon, "field 'ivReceiveUserIcon'");
    target.ivReceiveUserIcon = finder.castView(view, R.id.iv_receive_user_icon, "field 'ivReceiveUserIcon'");
    view = finder.findRequiredView(source, R.id.tv_receive_name, "field 'tvReceiveName'");
    target.tvReceiveName = finder.castView(view, R.id.tv_receive_name, "field 'tvReceiveName'");
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.topBar = null;
    target.edtMoney = null;
    target.inputLayout = null;
    target.edtPassword = null;
    target.tvForgetPassword = null;
    target.btnPay = null;
    target.ivReceiveUserIcon = null;
    target.tvReceiveName = null;
  }
}
