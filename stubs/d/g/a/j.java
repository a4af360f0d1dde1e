/*
 * Stand-in: Gson (renamed d.g.a.j), as the network SDK's converter factory is given it.
 */
package d.g.a;

public class j {
}
