/*
 * Declares a class whose methods are all native and whose state is entirely static: a Context, a
 * boolean, an instance of its own type and an a_2 supplier. It also holds three c references, a
 * HandlerThread with its Handler, four strings and a plain Object created when the class loads.
 */
package com.bun.miitmdid.c.j.b;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.bun.miitmdid.c.d.a_2;

public class b
{
  private static Context a;
  private static boolean b;
  private static b c;
  private static a_2 d;
  private static c e;
  private static c f;
  private static c g;
  private static HandlerThread i;
  private static Handler j;
  private static String k;
  private static String l;
  private static String m;
  private static String n;
  private static Object h = new Object();
  
  /**
   * The constructor is private, so instances can only be created from inside the class itself.
   */
  private b() {}
  
  public static native b a(Context context);
  
  public static native String a(String key, String fallback);
  
  private static native void a(Context context, int code, String message);
  
  private native void b(int code, String message);
  
  static native a_2 access$5200();
  
  static native String access$5300(String value);
  
  static native Object access$5400();
  
  public static native void e();
  
  private static native void f();
  
  public native String a();
  
  public native String a(String path);
  
  public native void a(int code, String message);
  
  public native String b(String path);
  
  public native boolean b();
}
