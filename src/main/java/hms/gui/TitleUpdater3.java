/*
 * Sets the editor title to the localized title followed by the name in brackets, so a name of East
 * appends " [East]".
 */
package hms.gui;

import hms.Messages;

/* package */ class TitleUpdater3 implements Runnable {

	final ComponentEditor editor;

	private final String name;

	TitleUpdater3(ComponentEditor ed, String text) {
		editor = ed;
		name = text;
	}

	@Override
	public void run() {
		String title = Messages.getMessage("CompEditor_Title");
		title = title.concat(" [" + name + "]");
		editor.setTitle(title);
	}
}
