/*
 * Runs on the Swing event thread, queued by DivisionSeriesDialog.updateContent, to rebuild the
 * dialog: it sets the title from the label, swaps in a fresh DivisionSeriesPanel, then sizes and
 * shows the dialog.
 */
package hms.gui.results;

import hms.Messages;
import hms.gui.Refreshable;

import java.awt.Container;
import java.text.MessageFormat;

class DivisionSeriesDialogInit
    implements Runnable
{
    final DivisionSeriesDialog dialog;
    private final Refreshable owner;

    DivisionSeriesDialogInit(DivisionSeriesDialog dialog, Refreshable owner)
    {
        this.dialog=dialog;
        this.owner = owner;
    }
    
    @Override
    public void run()
    {
	String title = Messages.getString("DivTS_Title");
	Object[] param = new Object [1];
	param [0] = dialog.label;
	dialog.setTitle(MessageFormat.format (title, param));
	Container cp = dialog.getContentPane();
	// Clearing the pane first makes each refresh replace the previous panel instead of adding a
	// second one.
	cp.removeAll();
	// A depth-area name takes precedence over a forecast name; both fields must be non-null, since
	// length() is called on each.
	if (dialog.depthAreaName.length() > 0) 
	{
		dialog.view = new DivisionSeriesPanel(owner, dialog.project, dialog.depthAreaName, dialog.label);
	}
	else if (dialog.forecastName.length() > 0)
	{
		dialog.view = new DivisionSeriesPanel(owner, dialog.project, dialog.forecastName, dialog.label);
	}
	else
	{
		dialog.view = new DivisionSeriesPanel(owner, dialog.project, dialog.label);
	}
	cp.add(dialog.view);
	dialog.applyDefaultSize();
	dialog.setVisible(true);
	dialog.getContentPane().setVisible(true);
    }
}
