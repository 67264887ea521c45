package hms.model.met.radiation;

/**
 * Tracks changes to gridded radiation grid names.
 */
public class GridNameListener extends DataListenerBase {

	public GridNameListener(GridRadiation radiation) {
		super(radiation);
	}
	
	/**
	 * Default does nothing; subclasses override to react to a new grid name.
	 */
	public void onGridNameChanged(String newName) {
		;
	}

}
