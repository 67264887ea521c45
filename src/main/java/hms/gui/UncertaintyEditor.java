/*
 * Frame for editing a Monte Carlo analysis's uncertainty settings. The constructor wires three
 * listeners, then sizes the frame from the main window's explorer and places it. showLater builds
 * the panel and buttons on the event dispatch thread. saveChanges commits and then applies the
 * panel's edits. closeEditor may prompt to save, then hides the frame, removes it from the dialog
 * manager, releases the listeners and disposes. editorPanel is set only by the layout, so
 * saveChanges, closeEditor and releaseResources need showLater to have run first.
 */
package hms.gui;

import hms.ChangeFlags;
import hms.DialogStrings;
import hms.Hms;
import hms.Messages;
import hms.gui.basin.UncertaintyPanel;
import hms.model.ProjectManager;
import hms.model.montecarlo.MonteCarloAnalysis;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class UncertaintyEditor extends BusyFrame
{
	//Controllers
	private ProjectChangeListener5 panelController;
	private ComputeResultListener controller;
	private MonteCarloListener2 listenerController;
	//Models
	MonteCarloAnalysis montecarloModel;

	//Panels
	UncertaintyPanel editorPanel;

	public UncertaintyEditor(MonteCarloAnalysis _montecarloModel, Point p)
	{
		montecarloModel = _montecarloModel;
		ProjectManager pm = Hms.hmsEngine();
		panelController = new ProjectChangeListener5(this, this, pm);
		controller = new ComputeResultListener(this, this);
		listenerController = new MonteCarloListener2(this, this, montecarloModel);
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		setTitle(buildTitle());
		setIconImage(DialogStrings.getIcon("PROG_16").getImage());
		// 28 and 53 are added to the explorer's width and to its bottom component's height. If any
		// lookup hits a null, 315 by 340 is added instead, giving 343 by 393.
		int width = 28;
		int height = 53;

		try
		{
			height += Hms.hmsFrame().getExplorer().getBottomComponent().getHeight();
			width += Hms.hmsFrame().getExplorer().getWidth();
		}
		catch(NullPointerException ex)
		{
			width += 315;
			height += 340;
		}

		setSize(new Dimension(width, height));
		setResizable(true);

		// A given point is used as is. Otherwise the frame is centred on screen when there is no
		// main frame, or placed 310 right of and 150 below the main frame's top-left corner.
		if(p != null)
			setLocation(p);
		else
		{
			MainFrame main = Hms.hmsFrame();
			if(main == null)
			{
        this.setLocationRelativeTo(null);
				GraphicsEnvironment localEnviron = GraphicsEnvironment.getLocalGraphicsEnvironment();
				Point pt = localEnviron.getCenterPoint();
        
        // The centre minus half the size gives the top-left corner. For example, centre (960,540)
        // with size 343 by 393 gives (789,344).
        Point uL = new Point(pt.x - this.getSize().width / 2, pt.y - this.getSize().height / 2);
        this.setLocation(uL);
			}
			else
			{
        this.setLocationRelativeTo(main);

        Point topL = Hms.hmsFrame().getLocation();
        Point topLeft = new Point(topL.x + 310, topL.y + 150);
        this.setLocation(topLeft);
			}
		}
	}

	/**
	 * Each listener is released once and its field nulled, so a repeated call skips it.
	 * editorPanel.release still runs on every call.
	 */
	public void releaseResources()
	{
		if(controller != null)
		{
			controller.unregister();
			controller = null;
		}
		if(panelController != null)
		{
			panelController.detach();
			panelController = null;
		}
		if(listenerController != null)
		{
			listenerController.detach();
			listenerController = null;
		}
		editorPanel.release();
		montecarloModel = null;
	}

	/**
	 * Builds and shows the editor on the event dispatch thread.
	 */
	public void showLater()
	{
		SwingUtilities.invokeLater(new UncertaintyEditorLayout(this));
	}

	/**
	 * This method will apply the changes made in the editor panel.
	 * It does not close this dialog.
	 */
	public void saveChanges()
	{
		// commitEdits runs before applyChanges, so applyChanges works on the committed panel
		// values.
		editorPanel.commitEdits();
		editorPanel.applyChanges();
	}
	/**
	 * This method will close the editor.
	 *
	 * @param promptToSave Prompt the user to confirm saves when the panel has changes.
	 */
	public void closeEditor(boolean promptToSave)
	{
  	// The prompt appears only when requested and when the panel reports uncertainty changes.
  	// Answering No closes without saving.
  	if(promptToSave && editorPanel.isChanged(ChangeFlags.UNCERTAINTY))
		{
			if(JOptionPane.showConfirmDialog(this, Messages.getString("UncertaintyEditor_Close_Warning"), montecarloModel.getName(), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION)
        saveChanges();
		}

		setVisible(false);
    Hms.hmsDialogManager().removeDialog();

		// releaseResources nulls montecarloModel, so the prompt above must read the analysis name
		// before this point.
		releaseResources();

		dispose();
	}

	protected void refreshTitle()
	{
		String title = buildTitle();
		// The title is built now on the calling thread and set later on the event dispatch thread
		// by TitleUpdateTask2.
		SwingUtilities.invokeLater(new TitleUpdateTask2(this, title));
	}

	private String buildTitle()
	{
		// Gives the localized title followed by the analysis name in brackets, such as " [Run A]".
		// It needs montecarloModel to be set, which the constructor does before calling it.
		return Messages.getString("UncertaintyEditor_Title").concat(new StringBuilder(" [").append(montecarloModel.getName()).append("]").toString());
	}

  /* (non-Javadoc)
   * @see java.awt.Window#processWindowEvent(java.awt.event.WindowEvent)
   */
  public void processWindowEvent(WindowEvent e)
  {
    switch(e.getID())
    {
    // Closing the window prompts to save pending edits.
    case WindowEvent.WINDOW_CLOSING:
      closeEditor(true);
      break;
    default:
      super.processWindowEvent(e);
    }
  }


}
