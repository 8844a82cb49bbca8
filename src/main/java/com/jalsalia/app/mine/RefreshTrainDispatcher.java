/*
 * Stateless singleton passed to ObservableManager.dispatch: call casts its argument to
 * IOrdRefresh.IRefreshTrain and calls onRefresh, so any other argument type throws
 * ClassCastException.
 */
package com.jalsalia.app.mine;

import com.jalsalia.interfaces.IOrdRefresh;
import com.nevermore.oceans.ob.Dispatcher;


final class RefreshTrainDispatcher implements Dispatcher {
  private static final RefreshTrainDispatcher instance = new RefreshTrainDispatcher();

  private RefreshTrainDispatcher() {}

  public static Dispatcher getInstance() {
    return instance;
  }

  @Override
  public void call(Object arg) {
    ((IOrdRefresh.IRefreshTrain)arg).onRefresh();
  }
}
