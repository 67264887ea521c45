package hms.analysis;

public class Registration {
	protected BasinElement owner;
/**
 * Removes this object from its owner and clears the owner reference.
 */
public void detach() {
	// A second call does nothing because the owner is already null.
	if (this.owner != null) {
		this.owner.removeChild(this);
		this.owner = null;
	}
}

/**
 * Does nothing by default.
 */
public void onDetach() {
	
}

}
