/*
 * Opens a ForecastEditorDialog for the current project on the event dispatch thread. The dialog is
 * parented to the given window when that window is a Frame or Dialog, and is parentless when the
 * window is null or of any other type. It is stored in the window manager's statusWindow before it
 * is shown, and nothing happens when the manager has no project.
 */
package hms.gui;

import hms.gui.deptharea.ForecastEditorDialog;
import hms.model.data.DataManager;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

class DialogOpenTask implements Runnable {

	private final Window window;

	final WindowManager owner;

	DialogOpenTask(WindowManager __owner, Window __window)
	{ owner = __owner;
	  window = __window;
	}
	
	@Override
	public void run()
	
	{
		if (!owner.hasProject()) return;

		if (window == null)
			owner.statusWindow = new ForecastEditorDialog(DataManager.getProject());
		else if (window instanceof Frame)
			owner.statusWindow = new ForecastEditorDialog((Frame)window, 
													 DataManager.getProject());
		else if (window instanceof Dialog)
			owner.statusWindow = new ForecastEditorDialog((Dialog)window, 
													 DataManager.getProject());
		else
			owner.statusWindow = new ForecastEditorDialog(DataManager.getProject());

		owner.statusWindow.setVisible(true);
	}
	
}
