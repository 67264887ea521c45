package hms.gui;

import hms.Hms;
import hms.Messages;

import java.awt.AWTEvent;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;

/**
 * Base wizard dialog implements the interface and basic set-up for
 * an easy wizard style dialog window.
 */
public abstract class WizardDialogBase extends BusyDialog
{

  public WizardDialogBase(Frame owner)
  {
    super(owner);
    // Needed so processWindowEvent sees activation and closing events.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
  }

  public WizardDialogBase(Dialog owner)
  {
    super(owner);
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
  }

  /**
   * Sets up the window for the basic dialog box.
   */
  protected void setupWindow()
  {
    this.setTitle(Messages.getString("RunWizNameTitle"));
    this.setLocationRelativeTo(this.getParent());
    this.setSize(500,350);
    this.setResizable(true);
    this.setModal(true);
  }

  protected void closeWizard()
  {
    // Order: hide, notify the dialog manager, let the subclass clean up in onWizardClosed, then
    // dispose.
    setVisible(false);
    Hms.hmsDialogManager().removeDialog();
    onWizardClosed();
    dispose();
  }

  /**
   * Invoked once the dialog has been closed.
   */
  public abstract void onWizardClosed();

  /* (non-Javadoc)
   * @see java.awt.Window#processWindowEvent(java.awt.event.WindowEvent)
   */
  public void processWindowEvent(WindowEvent e)
  {
    switch(e.getID())
    {
    case WindowEvent.WINDOW_ACTIVATED:
      {
        // Brings the wizard forward and then its visible owned windows, so open child dialogs stay
        // above it.
        toFront();
        Window[] windows = getOwnedWindows();

        if(windows.length > 0)
        {
          for(int i=0; i<windows.length; i++)
          {
            if(windows[i].isVisible())
              windows[i].toFront();
          }
        }
        super.processWindowEvent(e);
      }
      break;
    case WindowEvent.WINDOW_CLOSING:
      // Closing the window goes through closeWizard, so onWizardClosed still runs.
      closeWizard();
      break;
    default:
      super.processWindowEvent(e);
    }
  }
}
