/*
 * Groups permission name strings as constants under a nested permission class, so other code can
 * refer to each name through a field instead of repeating the literal.
 */
package com.ralsadex.person.baidu;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.ralsadex.person.baidu.permission.C2D_MESSAGE";

    public static final String MESSAGE = "com.ralsadex.person.baidu.push.permission.MESSAGE";

    public static final java.lang.String MIPUSH_RECEIVE = "com.ralsadex.person.baidu.permission.MIPUSH_RECEIVE";

    public static final String baidu = "getui.permission.GetuiService.com.tcl.person.baidu";
  }
}
