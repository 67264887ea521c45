/*
 * Closes the editor with false when the removed component is the owner's element. The editor is
 * read at run time, so if detach cleared it in the meantime, the NullPointerException is
 * swallowed.
 */
package hms.gui;

import hms.model.basin.BasinComponent;

/* package */ class BasinChangeRunnable implements Runnable {

	final BasinChangeListener2 listener;

	private final BasinComponent component;

	BasinChangeRunnable(BasinChangeListener2 parentListener, BasinComponent component) {
		listener = parentListener;
		this.component = component;
	}

	@Override
    public void run() {
		try {
			if (listener.owner.element.equals(component)) {
				listener.editor.close(false);
			}
		} catch (NullPointerException ignored) {
		}
	}
}
