package hms.gui;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import hms.gui.deptharea.ForecastListDialog;
import hms.model.data.DataManager;
import rma.swing.WindowUtilities;

/**
 * Opens a ForecastListDialog for the project held by DataManager, stores it in logWindow and
 * brings it to the front.
 */
class ToFrontDialogOpener
      implements java.lang.Runnable
{
  /**
  * The <code>WindowManager</code> that created this <code>Runnable</code>.
  */
  final WindowManager owner;

  /**
  * The <code>Window</code> which is the parent of the new <code>ForecastListDialog</code>
  * instance.  This parameter may be null.
  */
  private final Window parent;

  /**
  * Constructor, fully qualified.
  * <code>ToFrontDialogOpener</code> instances open a <code>ForecastListDialog</code>
  * for the currently loaded project and bring it to the front.
  *
  * @param owner the <code>WindowManager</code> that created this <code>Runnable</code>.
  * @param parent the <code>Window</code> creating this <code>ForecastListDialog</code>.
  */
  ToFrontDialogOpener(WindowManager owner, final Window parent)
  {
    super();
    this.owner = owner;
    this.parent = parent;
  }

  @Override
  public void run()
  {
    // Without a project nothing opens and logWindow is left as it was.
    if (!owner.hasProject()) return;

    // A Frame or Dialog parent picks the matching constructor. A null parent or other Window type
    // uses the parentless one.
    if (parent == null)
      owner.logWindow = new ForecastListDialog(DataManager.getProject());
    else if (parent instanceof Frame)
      owner.logWindow = new ForecastListDialog((Frame)parent,
                                                DataManager.getProject());
    else if (parent instanceof Dialog)
      owner.logWindow = new ForecastListDialog((Dialog)parent,
                                                DataManager.getProject());
    else
      owner.logWindow = new ForecastListDialog(DataManager.getProject());

    owner.logWindow.setVisible(true);
    // Raised only after it is shown.
    WindowUtilities.toFront(owner.logWindow);
  }
}
