/*
 * Asks what to do with the data of a basin that was just imported from a file, then hands the
 * chosen work to background tasks. showLater passes the dialog to ImportOptionsBuilder on the
 * event dispatch thread, and actionPerformed reacts to the button commands. The radio button
 * fields must be set before a continue or cancel arrives. Continue may submit an export or
 * add-missing-data task and then releases the basin. Cancel, or closing the window, submits a task
 * that deletes the basin by name.
 */
package hms.gui;

import hms.ChangeFlags;
import hms.model.basin.Basin2;
import hms.model.basin.BasinModel;
import hms.model.data.DataCollection;
import hms.util.EngineExecutors;
import hms.util.task.AddMissingDataTask;
import hms.util.task.DeleteDataTask;
import hms.util.task.ExportTask;

import java.awt.AWTEvent;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

/**
 * Facilitates choices for imported basins.
 * 
 */
public class ImportChoiceDialog extends JDialog
	implements ActionListener
{
	Basin2 basin;
	JRadioButton importChoice, noneChoice, createChoice;
	JRadioButton importAllChoice, importSelectedChoice;
	private File file;
	
	/**
	 * Constructs a new dialog for import operations.
	 * @param owner Owning frame.
	 * @param _basin Basin to act on.
	 * @param f Imported file.
	 */
	public ImportChoiceDialog (Frame owner, Basin2 _basin, File f)
	{
		super(owner);
		this.basin = _basin;
		this.file = f;
		// Without this mask, processWindowEvent would not receive the close event that it turns
		// into cancelImport.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
	}
	
	/**
	 * Builds and shows the dialog on the event dispatch thread.
	 */
	public void showLater()
	{
		SwingUtilities.invokeLater(new ImportOptionsBuilder(this, this));
	}
	
	/**
	 * Continues the import according to the choices set up in the dialog.
	 */
	private void continueImport ()
	{
		setVisible(false);
		Object session = null;
		
		BasinModel model = basin.getModel();
		DataCollection summary = model.getSummary(); 
			
		// Import builds an ExportTask from model, file and summary: Import all sets overwrite off
		// and Import selected sets it on. If the summary is null, or neither sub-choice is
		// selected, nothing is submitted.
		if (importChoice.isSelected())
		{ if (importAllChoice.isSelected() && summary != null) {
        final ExportTask task = new ExportTask(model, file, summary);
        task.setOverwrite(false);
        EngineExecutors.submitParallel(task);
			} else if (importSelectedChoice.isSelected() && summary != null) {
        final ExportTask task = new ExportTask(model, file, summary);
        task.setOverwrite(true);
        EngineExecutors.submitParallel(task);
      } 
			
		}
    else if (createChoice.isSelected() && summary != null)
    {
      // Create submits an AddMissingDataTask for the summary, and is skipped when the summary is
      // null.
      EngineExecutors.submitParallel(new AddMissingDataTask(summary));
    }
		else if (noneChoice.isSelected())
    {
    	// Nothing need update.
    }
		
		session = null;
		// The basin is released on every continue path, including None and the cases where no task
		// was submitted.
		basin.release();
		dispose();
	}
	
	/**
	 * Cancels the import and removes the basin.
	 */
	private void cancelImport ()
	{
		setVisible(false);
    
		final String key = basin.getName();
		// The delete task finds the basin by its name under the BASIN change flag.
		final DeleteDataTask task = new DeleteDataTask(ChangeFlags.BASIN, key);
    EngineExecutors.submitParallel(task);
				
		dispose();
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Continue and cancel end the dialog. Import enables the two sub-choices, while ignore and
		// create disable them so they cannot be picked. Any other command does nothing.
		if (e.getActionCommand().equals("continue"))
			continueImport();
		else if (e.getActionCommand().equals("cancel"))
			cancelImport();
		else if (e.getActionCommand().equals("import"))
		{
			importAllChoice.setEnabled(true);
			importSelectedChoice.setEnabled(true);
		}
		else if (e.getActionCommand().equals("ignore"))
		{
			importAllChoice.setEnabled(false);
			importSelectedChoice.setEnabled(false);
		}
		else if (e.getActionCommand().equals("create"))
		{
			importAllChoice.setEnabled(false);
			importSelectedChoice.setEnabled(false);
		}
	}
	
  /* (non-Javadoc)
   * @see java.awt.Window#processWindowEvent(java.awt.event.WindowEvent)
   */
  public void processWindowEvent(WindowEvent e)
  {
    switch(e.getID())
    {
    // Closing the window counts as cancelling, so the imported basin is deleted, and the event is
    // not passed on to the superclass.
    case WindowEvent.WINDOW_CLOSING:
      cancelImport();
      break;
    default:
      super.processWindowEvent(e);
    }
  }
}
