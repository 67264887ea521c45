package hms.gui.global;

/**
	Kind of selection passed to the global editors.
*/

public enum EditorSelectionType
{
	/**
	 * Reordering these constants changes their ordinal values.
	 */
	ALL_ELEMENTS,
	INITIAL_SELECTION,
	ALL_COMPUTATION_POINTS,
	COMPUTATION_POINT,
	ZONE
}
