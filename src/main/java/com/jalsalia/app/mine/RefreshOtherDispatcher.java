/*
 * Stateless singleton passed to ObservableManager.dispatch: call casts its argument to
 * IOrdRefresh.IRefreshOther and calls onRefresh, so any other argument type throws
 * ClassCastException.
 */
package com.jalsalia.app.mine;

import com.jalsalia.interfaces.IOrdRefresh;
import com.nevermore.oceans.ob.Dispatcher;


final class RefreshOtherDispatcher implements Dispatcher {
  private static final RefreshOtherDispatcher instance = new RefreshOtherDispatcher();

  private RefreshOtherDispatcher() {}

  public static Dispatcher getInstance() {
    return instance;
  }

  @Override
  public void call(Object arg) {
    ((IOrdRefresh.IRefreshOther)arg).onRefresh();
  }
}
