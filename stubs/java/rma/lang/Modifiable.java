// Stand-in for an outside utility library: something whose changes are tracked.
package rma.lang;

public interface Modifiable {
	boolean isModified();

	void setModified(boolean modified);
}
