package hms.gui;

import hms.model.basin.BasinComponent;

/* package */ class BasinChangeRunnable implements Runnable {

	final BasinChangeListener2 listener;

	private final BasinComponent basin;

	BasinChangeRunnable(BasinChangeListener2 parentListener, BasinComponent name) {
		listener = parentListener;
		basin = name;
	}

	@Override
    public void run() {
		try {
			// Checked when run. If the editor was switched to another element or detached in the
			// meantime, it stays open.
			if (listener.owner.element.equals(basin)) {
				listener.editor.close(false);
			}
		} catch (NullPointerException ignored) {
		}
	}
}
