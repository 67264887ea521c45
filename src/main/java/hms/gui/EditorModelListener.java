/*
 * Tells the editor its name changed whenever a string-pair change arrives, ignoring both strings.
 * After detach clears the editor, the NullPointerException is swallowed.
 */
package hms.gui;

import hms.model.ModelElement;

/* package */ class EditorModelListener extends hms.model.ModelListener {

	final ComponentEditor owner;

	private ComponentEditor editor;

	public EditorModelListener(ComponentEditor comp, ComponentEditor ed,
			ModelElement model) {
		super(model);
		owner = comp;
		editor = ed;
	}

	@Override
	public void detach() {
		super.detach();
		editor = null;
	}

	// ModelListener callbacks

	@Override
	public void onStringPairChanged(String oldName, String newName) {
		try {
			editor.notifyNameChanged();
		} catch (NullPointerException ignored) {
		}
	}
}
