/*
 * Click handler for a cancel button: it forwards the row position, the order and the clicked view
 * to HotelOrderAdapter.cancelOrder, and is built only through create.
 */
package com.jalsalia.app.mine;

import android.view.View;

import com.jalsalia.bean.OrderBean;


final class CancelOrderListener implements View.OnClickListener {
  private final MyOrderActivity.HotelOrderAdapter adapter;
  private final int position;
  private final OrderBean bean;

  private CancelOrderListener(final MyOrderActivity.HotelOrderAdapter adapter,
      int position, OrderBean bean) {
    this.adapter = adapter;
    // The position is fixed when the row is bound and is not read again at click time.
    this.position = position;
    this.bean = bean;
  }

  public static View.OnClickListener create(MyOrderActivity.HotelOrderAdapter adapter,
      int position, OrderBean bean) {
    return new CancelOrderListener(adapter, position, bean);
  }

  @Override
  public void onClick(View view) {
    adapter.cancelOrder(position, bean, view);
  }
}
