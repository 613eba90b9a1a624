// Stand-in for a class of the MSA device id SDK: only the type, which com.bun.miitmdid.c.j.b.b names.
package com.bun.miitmdid.c.j.b;

public class c {
}
