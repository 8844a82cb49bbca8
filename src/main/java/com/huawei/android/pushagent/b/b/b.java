package com.huawei.android.pushagent.b.b;

import com.huawei.android.pushagent.a.e;
import com.huawei.android.pushagent.c.c.f;

class b extends Thread
{
  final a a_4;

  b(a outer, String name)
  {
    super(name);
    this.a_4 = outer;
  }

  public void run()
  {
    try
    {
      e entry = f.a(this.a_4.d, this.a_4.b());
      if (entry == null)
        entry = new e(this.a_4.d);
      if (entry.V())
      {
        a.access$5800(this.a_4, entry);
        return;
      }
      com.huawei.android.pushagent.c.a.e.b("PushLogSC2705", "query trs error:" + this.a_4.a());
      return;
    }
    catch (Exception ex)
    {
      com.huawei.android.pushagent.c.a.e.c("PushLogSC2705", ex.toString(), ex);
    }
  }
}
