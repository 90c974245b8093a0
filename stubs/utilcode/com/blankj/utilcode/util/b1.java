// Short name used by the code for utilcodex's SPUtils; hands on to com.blankj.utilcode.util.SPUtils.
package com.blankj.utilcode.util;

public final class b1 {
    private final SPUtils sp;

    private b1(SPUtils sp) { this.sp = sp; }

    public static b1 i() { return new b1(SPUtils.getInstance()); }

    public void B(String key, String value) { sp.put(key, value); }

    public void F(String key, boolean value) { sp.put(key, value); }

    public void x(String key, int value) { sp.put(key, value); }

    public boolean e(String key) { return sp.getBoolean(key); }

    public boolean f(String key, boolean def) { return sp.getBoolean(key, def); }

    public String q(String key) { return sp.getString(key); }

    public String r(String key, String def) { return sp.getString(key, def); }
}
