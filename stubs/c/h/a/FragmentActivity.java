/*
 * Stand-in: the support library's FragmentActivity under its own name; the same class as c.h.a.f.
 */
package c.h.a;

public class FragmentActivity extends f {
}
