// Stand-in for the MSA device id SDK's supplier listener: only the type, which com.bun.miitmdid names.
package com.bun.supplier;

public interface SupplierListener {
}
