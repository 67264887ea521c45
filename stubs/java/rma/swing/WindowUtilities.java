// Stand-in for an outside utility library: WindowUtilities.
package rma.swing;

public class WindowUtilities {
}
