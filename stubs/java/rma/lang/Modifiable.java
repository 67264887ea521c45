// Stand-in for an outside utility library: Modifiable.
package rma.lang;

public interface Modifiable {
}
