/*
 * Closes the listener's editor with false. If detach has already cleared the editor, the
 * NullPointerException is swallowed.
 */
package hms.gui;

/* package */ class ProjectChangeRunnable implements Runnable {

	final ProjectListener listener;

	ProjectChangeRunnable(ProjectListener owner) {
		listener = owner;
	}

	@Override
    public void run() {
		try {
			listener.editor.close(false);
		} catch (NullPointerException ignored) {
		}
	}
}
