// Stand-in for an outside utility library: RMAIO.
package rma.util;

public class RMAIO {
}
