package hms.gui;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import hms.gui.deptharea.MethodListDialog;

/**
 * Opens a MethodListDialog for the owner's own project and stores it in parameterWindow.
 */
class SettingsDialogOpener
      implements java.lang.Runnable
{
  /**
  * The <code>WindowManager</code> that created this <code>Runnable</code>.
  */
  final WindowManager owner;

  /**
  * The <code>Window</code> which is the parent of the new <code>MethodListDialog</code>
  * instance.  This parameter may be null.
  */
  private final Window parent;

  /**
  * Constructor, fully qualified.
  * <code>SettingsDialogOpener</code> instances open a <code>MethodListDialog</code>
  * for the window manager's project.
  *
  * @param owner the <code>WindowManager</code> that created this <code>Runnable</code>.
  * @param parent the <code>Window</code> creating this <code>MethodListDialog</code>.
  */
  SettingsDialogOpener(WindowManager owner, final Window parent)
  {
    super();
    this.owner = owner;
    this.parent = parent;
  }

  @Override
  public void run()
  {
    // Without a project nothing opens and parameterWindow is left as it was.
    if (!owner.hasProject()) return;

    // A Frame or Dialog parent picks the matching constructor. A null parent or other Window type
    // uses the parentless one.
    if (parent == null)
      owner.parameterWindow = new MethodListDialog(owner.getProject());
    else if (parent instanceof Frame)
      owner.parameterWindow = new MethodListDialog((Frame)parent,
                                                    owner.getProject());
    else if (parent instanceof Dialog)
      owner.parameterWindow = new MethodListDialog((Dialog)parent,
                                                    owner.getProject());
    else
      owner.parameterWindow = new MethodListDialog(owner.getProject());

    owner.parameterWindow.setVisible(true);
  }
}
