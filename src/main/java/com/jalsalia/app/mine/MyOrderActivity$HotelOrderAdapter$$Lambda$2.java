package com.jalsalia.app.mine;

import android.view.View;

import com.jalsalia.bean.OrderBean;


final /* synthetic */ class  MyOrderActivity$HotelOrderAdapter$$Lambda$2 implements View.OnClickListener {
  private final  MyOrderActivity.HotelOrderAdapter arg$1;
  private final int arg$2;
  private final  OrderBean arg$3;

  private  MyOrderActivity$HotelOrderAdapter$$Lambda$2(final  MyOrderActivity.HotelOrderAdapter adapter,
      int position, OrderBean bean) {
    this.arg$1 =  adapter;
    this.arg$2 = position;
    this.arg$3 = bean;
  }

  public static  View.OnClickListener lambdaFactory$( MyOrderActivity.HotelOrderAdapter adapter,
      int position, OrderBean bean) {
    return new  MyOrderActivity$HotelOrderAdapter$$Lambda$2(adapter, position, bean);
  }

  @Override
  public void onClick(View view) {
    arg$1._lambda$bindItemView$1(arg$2, arg$3, view);
  }
}
