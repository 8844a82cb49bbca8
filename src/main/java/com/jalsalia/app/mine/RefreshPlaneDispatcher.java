/*
 * Stateless singleton passed to ObservableManager.dispatch: call casts its argument to
 * IOrdRefresh.IRefreshPlane and calls onRefresh, so any other argument type throws
 * ClassCastException.
 */
package com.jalsalia.app.mine;

import com.jalsalia.interfaces.IOrdRefresh;
import com.nevermore.oceans.ob.Dispatcher;


final class RefreshPlaneDispatcher implements Dispatcher {
  private static final RefreshPlaneDispatcher instance = new RefreshPlaneDispatcher();

  private RefreshPlaneDispatcher() {}

  public static Dispatcher getInstance() {
    return instance;
  }

  @Override
  public void call(Object arg) {
    ((IOrdRefresh.IRefreshPlane)arg).onRefresh();
  }
}
