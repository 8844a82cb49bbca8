package com.jalsalia.app.mine;

import android.view.View;

import com.jalsalia.bean.OrderBean;


final /* synthetic */ class  MyOrderActivity$HotelOrderAdapter$$Lambda$1 implements View.OnClickListener {
  private final  MyOrderActivity.HotelOrderAdapter arg$1;
  private final  OrderBean arg$2;

  private  MyOrderActivity$HotelOrderAdapter$$Lambda$1(final  MyOrderActivity.HotelOrderAdapter adapter,
      OrderBean bean) {
    this.arg$1 =  adapter;
    this.arg$2 = bean;
  }

  public static  View.OnClickListener lambdaFactory$( MyOrderActivity.HotelOrderAdapter adapter,
      OrderBean bean) {
    return new  MyOrderActivity$HotelOrderAdapter$$Lambda$1(adapter, bean);
  }

  @Override
  public void onClick(View view) {
    arg$1._lambda$bindItemView$0(arg$2, view);
  }
}
