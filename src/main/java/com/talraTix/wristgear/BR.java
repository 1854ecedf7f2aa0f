/*
 * Integer IDs for data-binding properties; DataBinderMapperImpl maps them back to names.
 */
package com.talraTix.wristgear;

public class BR {
  public static final int _all = 0;

  public static final int viewModel = 1;
}
