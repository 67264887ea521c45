package hms.gui.deptharea;

/**
 * Receives the actions that a DelegatingActionListener forwards.
 */
interface ActionTarget {
	void performAction();
}
