package hms.gui.basin;

/**
 * Callback interface for passing a string up to an owner.
 *
 */
public interface StringCallback {

	/**
	 * Invoke this to have the owner make a set call as appropriate.
	 * @param newValue The new value
	 */
	public void accept(String newValue);
}
