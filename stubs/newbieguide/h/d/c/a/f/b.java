// Short name for NewbieGuide's HighLight (not served); a_2 = its Shape.
package h.d.c.a.f;

public interface b {
    enum a_2 {
        RECTANGLE, OVAL
    }
}
