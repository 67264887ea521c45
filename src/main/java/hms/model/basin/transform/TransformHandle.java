package hms.model.basin.transform;

/**
 * Base class for TransformComponent listener interfaces.  TransformHandle approximates
 * Swing ChangeListeners, but provides more fine-grained subscriptions for updates to
 * TransformComponents.
 *
 */
public class TransformHandle {

/**
 * Observed component.
 */
protected TransformComponent owner;

/**
 * Constructs a new TransformHandle to the specified TransformComponent.  
 * The passed element must be <code> non-null</code>
 * 
 * @param component owner of this handle
 */
public TransformHandle(TransformComponent component) {
	owner = component;
	// Registers immediately, so the handle receives updates as soon as it is constructed.
	owner.addListener(this);
}

/**
 * Cleans up references.
 */
public void detach() {
	// A second call finds owner null, and the NullPointerException is swallowed, so repeated
	// detach does nothing.
	try {
		owner.removeListener(this);
		owner = null;
	} catch (NullPointerException e) {
	}
}

/**
 * Hook for subclasses; does nothing by default.
 */
public void onReset() {}

}
