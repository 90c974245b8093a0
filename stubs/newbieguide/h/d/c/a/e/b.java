// Short name for NewbieGuide's OnGuideChangedListener (not served): a = onShowed, b = onRemoved.
package h.d.c.a.e;

public interface b {
    void a(h.d.c.a.d.b controller);

    void b(h.d.c.a.d.b controller);
}
