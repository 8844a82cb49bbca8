/*
 * Thread body that fetches an e via f.a from the outer object's d and b(), using a new e built
 * from d when that is null; if V() holds it is handed back to the outer object, otherwise an error
 * is logged.
 */
package com.huawei.android.pushagent.b.b;

import com.huawei.android.pushagent.a.e;
import com.huawei.android.pushagent.c.c.f;

class b extends Thread
{
  final a outer;

  b(a outer, String name)
  {
    super(name);
    this.outer = outer;
  }

  public void run()
  {
    try
    {
      e entry = f.a(this.outer.d, this.outer.b());
      if (entry == null)
        entry = new e(this.outer.d);
      if (entry.V())
      {
        a.access$5800(this.outer, entry);
        return;
      }
      com.huawei.android.pushagent.c.a.e.b("PushLogSC2705", "query trs error:" + this.outer.a());
      return;
    }
    catch (Exception ex)
    {
      com.huawei.android.pushagent.c.a.e.c("PushLogSC2705", ex.toString(), ex);
    }
  }
}
