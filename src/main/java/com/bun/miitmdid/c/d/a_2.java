/*
 * Implements InnerIdSupplier, with every interface method declared native, so none of its
 * behaviour is written in Java. The Java side keeps the Context given to the constructor, a
 * listener slot, a flag that starts false and three strings that start empty.
 */
package com.bun.miitmdid.c.d;

import android.content.Context;

import com.bun.supplier.InnerIdSupplier;
import com.bun.supplier.SupplierListener;

public class a_2
  implements InnerIdSupplier
{
  private SupplierListener f;
  private boolean e = false;
  private String b = "";
  private String c = "";
  private String d = "";
  private Context a;
  
  /**
   * Stores the given context reference as it is, without checking it for null.
   */
  public a_2(Context context)
  {
    this.a = context;
  }
  
  static native Context access$5200(a_2 supplier);
  
  static native String access$5300(a_2 supplier, String value);
  
  private native void b();
  
  static native void access$5400(a_2 supplier);
  
  @Override
  public native void a(SupplierListener listener);
  
  @Override
  public native boolean a();
  
  @Override
  public native String getAAID();
  
  @Override
  public native String getOAID();
  
  @Override
  public native String getUDID();
  
  @Override
  public native String getVAID();
  
  @Override
  public native boolean isSupported();
  
  @Override
  public native void shutDown();
}
