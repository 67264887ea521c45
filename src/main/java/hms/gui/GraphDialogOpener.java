package hms.gui;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import hms.gui.deptharea.PairedDataDialog;
import hms.model.data.DataManager;

/**
 * Opens a PairedDataDialog on the paired data manager from DataManager and stores it in
 * propertiesWindow.
 */
class GraphDialogOpener
      implements java.lang.Runnable
{
  /**
  * The <code>WindowManager</code> that created this <code>Runnable</code>.
  */
  final WindowManager owner;

  /**
  * The <code>Window</code> which is the parent of the new <code>PairedDataDialog</code>
  * instance.  This parameter may be null.
  */
  private final Window parent;

  /**
  * Constructor, fully qualified.
  * <code>GraphDialogOpener</code> instances open a <code>PairedDataDialog</code>
  * for the paired data manager.
  *
  * @param owner the <code>WindowManager</code> that created this <code>Runnable</code>.
  * @param parent the <code>Window</code> creating this <code>PairedDataDialog</code>.
  */
  GraphDialogOpener(WindowManager owner, final Window parent)
  {
    super();
    this.owner = owner;
    this.parent = parent;
  }

  @Override
  public void run()
  {
    // Opens only when the owner has a project, even though the dialog is given the paired data
    // manager rather than the project.
    if (!owner.hasProject()) return;

    // A Frame or Dialog parent picks the matching constructor. A null parent or other Window type
    // uses the parentless one.
    if (parent == null)
    {
      owner.propertiesWindow = new PairedDataDialog(DataManager.getPairedDataManager());
    }
    else if (parent instanceof Frame)
    {
      owner.propertiesWindow = new PairedDataDialog((Frame)parent,
                                                     DataManager.getPairedDataManager());
    }
    else if (parent instanceof Dialog)
    {
      owner.propertiesWindow = new PairedDataDialog((Dialog)parent,
                                                     DataManager.getPairedDataManager());
    }
    else
    {
      owner.propertiesWindow = new PairedDataDialog(DataManager.getPairedDataManager());
    }

    owner.propertiesWindow.setVisible(true);
  }
}
