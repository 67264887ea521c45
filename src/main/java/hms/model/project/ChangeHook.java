package hms.model.project;

/**
 * Hook with change callbacks that do nothing by default.
 * Subclasses override them to react to changes.
 */
public class ChangeHook {

	/**
	 * Called on a change. Does nothing unless overridden.
	 */
	public void onChange() {
	}
	
	
	/**
	 * Called on a change with a flag. Does nothing unless overridden.
	 * @param newFlag the flag
	 */
	public void onChangeFlag(boolean newFlag) {
	
	}
}
