// Short name used by the code for utilcodex's CollectionUtils; hands on to com.blankj.utilcode.util.CollectionUtils.
package com.blankj.utilcode.util;

import java.util.Collection;

public final class t {
    public static boolean t(Collection<?> c) { return CollectionUtils.isNotEmpty(c); }

    public static boolean r(Collection<?> c) { return CollectionUtils.isEmpty(c); }

    public static int N(Collection<?> c) { return CollectionUtils.size(c); }
}
