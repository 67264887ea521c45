// Stand-in for an outside utility library: RMAConst.
package rma.util;

public class RMAConst {
}
