package hms.gui;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import hms.gui.deptharea.BasinOptimizerDialog;
import hms.model.data.DataManager;

/**
 * Opens a BasinOptimizerDialog for the project held by DataManager and stores it in the owner's
 * reportWindow.
 */
class DataDialogOpener
      implements java.lang.Runnable
{
  /**
  * The <code>WindowManager</code> that created this <code>Runnable</code>.
  */
  final WindowManager owner;

  /**
  * The <code>Window</code> which is the parent of the new <code>BasinOptimizerDialog</code>
  * instance.  This parameter may be null.
  */
  private final Window parent;

  /**
  * Constructor, fully qualified.
  * <code>DataDialogOpener</code> instances open a <code>BasinOptimizerDialog</code>
  * for the currently loaded project.
  *
  * @param owner the <code>WindowManager</code> that created this <code>Runnable</code>.
  * @param parent the <code>Window</code> creating this <code>BasinOptimizerDialog</code>.
  */
  DataDialogOpener(WindowManager owner, final Window parent)
  {
    super();
    this.owner = owner;
    this.parent = parent;
  }

  @Override
  public void run()
  {
    // Without a project nothing opens and reportWindow is left as it was.
    if (!owner.hasProject()) return;

    // A Frame or Dialog parent picks the matching constructor. A null parent or other Window type
    // uses the parentless one.
    if (parent == null)
      owner.reportWindow = new BasinOptimizerDialog(DataManager.getProject());
    else if (parent instanceof Frame)
      owner.reportWindow = new BasinOptimizerDialog((Frame)parent,
                                                     DataManager.getProject());
    else if (parent instanceof Dialog)
      owner.reportWindow = new BasinOptimizerDialog((Dialog)parent,
                                                     DataManager.getProject());
    else
      owner.reportWindow = new BasinOptimizerDialog(DataManager.getProject());

    owner.reportWindow.setVisible(true);
  }
}
