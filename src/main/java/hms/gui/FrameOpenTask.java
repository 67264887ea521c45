/*
 * Opens a ParameterGridDialog for the parameter grid manager on the event dispatch thread. The
 * dialog is parented to the given window when that window is a Frame or Dialog, and is parentless
 * when the window is null or of any other type. It is stored in the window manager's tableWindow
 * before it is shown, and nothing happens when the manager has no project.
 */
package hms.gui;

import hms.gui.deptharea.ParameterGridDialog;
import hms.model.data.DataManager;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

class FrameOpenTask implements Runnable {

	
	final WindowManager owner;
	private final Window window;

	FrameOpenTask(WindowManager __owner, Window __window)
	
	{ owner = __owner;
	  window = __window;
	}
	
	@Override
	public void run()
	
	{
		if (!owner.hasProject()) return;

		if (window == null)
			owner.tableWindow = new ParameterGridDialog(DataManager.getParameterGridManager());
		else if (window instanceof Frame)
			owner.tableWindow = new ParameterGridDialog((Frame)window, DataManager.getParameterGridManager());
		else if (window instanceof Dialog)
			owner.tableWindow = new ParameterGridDialog((Dialog)window,DataManager.getParameterGridManager());
		else
			owner.tableWindow = new ParameterGridDialog(DataManager.getParameterGridManager());

		owner.tableWindow.setVisible(true);
	
	}

	
	
}
