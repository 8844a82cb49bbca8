package com.jalsalia.app.mine;

import com.jalsalia.interfaces.IOrdRefresh;
import com.nevermore.oceans.ob.Dispatcher;


final /* synthetic */ class  MyOrderActivity$1$$Lambda$1 implements Dispatcher {
  private static final  MyOrderActivity$1$$Lambda$1 instance = new MyOrderActivity$1$$Lambda$1();

  private  MyOrderActivity$1$$Lambda$1() {}

  public static  Dispatcher lambdaFactory$() {
    return instance;
  }

  @Override
  public void call(Object arg) {
    ((IOrdRefresh.IRefreshPlane)arg).onRefresh();
  }
}
