/*
 * Stand-in: the support library's Fragment under its obfuscated name c.h.a.e; the same class as c.h.a.Fragment.
 */
package c.h.a;

public class e_2 extends androidx.fragment.app.Fragment {
}
