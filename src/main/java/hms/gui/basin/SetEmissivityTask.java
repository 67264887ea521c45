/*
 * Queued by MetLongwaveEditor.updateEmissivityText through invokeLater, this task writes the
 * emissivity text into the editor's field on the event-dispatch thread.
 */
package hms.gui.basin;

class SetEmissivityTask implements Runnable {
	private final String text;

	SetEmissivityTask(MetLongwaveEditor e, String s) {
		owner = e;
		text = s;
	}

	final MetLongwaveEditor owner;

	@Override
	public void run() {
		// release() sets closed, so a task still queued after release does nothing.
		if (owner.closed) return;
		
		owner.emissivityField.setInitialText(text);
	}
}
