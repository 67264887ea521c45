// Stand-in for an outside utility library: WildCardFileFilter.
package rma.util;

public class WildCardFileFilter {
}
