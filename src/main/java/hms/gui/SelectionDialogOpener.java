package hms.gui;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import hms.gui.deptharea.GageManagerDialog;
import hms.model.data.DataManager;

/**
 * Opens a GageManagerDialog on the time-series gage manager from DataManager and stores it in
 * editorWindow.
 */
class SelectionDialogOpener
      implements java.lang.Runnable
{
  /**
  * The <code>WindowManager</code> that created this <code>Runnable</code>.
  */
  final WindowManager owner;

  /**
  * The <code>Window</code> which is the parent of the new <code>GageManagerDialog</code>
  * instance.  This parameter may be null.
  */
  private final Window parent;

  /**
  * Constructor, fully qualified.
  * <code>SelectionDialogOpener</code> instances open a <code>GageManagerDialog</code>
  * for the time-series gage manager.
  *
  * @param owner the <code>WindowManager</code> that created this <code>Runnable</code>.
  * @param parent the <code>Window</code> creating this <code>GageManagerDialog</code>.
  */
  SelectionDialogOpener(WindowManager owner, final Window parent)
  {
    super();
    this.owner = owner;
    this.parent = parent;
  }

  @Override
  public void run()
  {
    // Opens only when the owner has a project, even though the dialog is given the gage manager
    // rather than the project.
    if (!owner.hasProject()) return;

    // A Frame or Dialog parent picks the matching constructor. A null parent or other Window type
    // uses the parentless one.
    if (parent == null)
      owner.editorWindow = new GageManagerDialog(DataManager.getTimeSeriesGageManager());
    else if (parent instanceof Frame)
      owner.editorWindow = new GageManagerDialog((Frame)parent,
                                                  DataManager.getTimeSeriesGageManager());
    else if (parent instanceof Dialog)
      owner.editorWindow = new GageManagerDialog((Dialog)parent,
                                                  DataManager.getTimeSeriesGageManager());
    else
      owner.editorWindow = new GageManagerDialog(DataManager.getTimeSeriesGageManager());

    owner.editorWindow.setVisible(true);
  }
}
