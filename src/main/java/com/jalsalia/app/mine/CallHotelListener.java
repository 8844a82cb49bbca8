/*
 * Click handler for a hotel order row: it sends the bound order and the clicked view to
 * HotelOrderAdapter.callHotel. create is the only way to build one, since the constructor is
 * private.
 */
package com.jalsalia.app.mine;

import android.view.View;

import com.jalsalia.bean.OrderBean;


final class CallHotelListener implements View.OnClickListener {
  private final MyOrderActivity.HotelOrderAdapter adapter;
  private final OrderBean bean;

  private CallHotelListener(final MyOrderActivity.HotelOrderAdapter adapter,
      OrderBean bean) {
    this.adapter = adapter;
    this.bean = bean;
  }

  public static View.OnClickListener create(MyOrderActivity.HotelOrderAdapter adapter,
      OrderBean bean) {
    return new CallHotelListener(adapter, bean);
  }

  @Override
  public void onClick(View view) {
    adapter.callHotel(bean, view);
  }
}
