/*
 * A runnable that closes the editor with false when run.
 */
package hms.gui;

/* package */ class EditorDisabler implements Runnable {

	final ComponentEditor editor;

	EditorDisabler(ComponentEditor ed) {
		editor = ed;
	}

	@Override
	public void run() {
		editor.close(false);
	}
}
