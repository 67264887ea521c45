package hms.analysis;

public class Registration extends ChildLink {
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

/**
 * Does nothing by default.
 */
@Override
public void refresh() {
}

/**
 * The same as detach.
 */
@Override
public void dispose() {
	detach();
}

}
