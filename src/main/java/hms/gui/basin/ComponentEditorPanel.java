package hms.gui.basin;

/**
 * Base of the editor panels of a model component that is not a basin element, such as a
 * meteorologic model.
 */
public abstract class ComponentEditorPanel extends ElementPanel {

	public ComponentEditorPanel() {
		super();
	}
}
