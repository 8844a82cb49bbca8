package com.jalsalia.app.mine;

import com.jalsalia.interfaces.IOrdRefresh;
import com.nevermore.oceans.ob.Dispatcher;


final /* synthetic */ class  MyOrderActivity$1$$Lambda$3 implements Dispatcher {
  private static final  MyOrderActivity$1$$Lambda$3 instance = new MyOrderActivity$1$$Lambda$3();

  private  MyOrderActivity$1$$Lambda$3() {}

  public static  Dispatcher lambdaFactory$() {
    return instance;
  }

  @Override
  public void call(Object arg) {
    ((IOrdRefresh.IRefreshOther)arg).onRefresh();
  }
}
