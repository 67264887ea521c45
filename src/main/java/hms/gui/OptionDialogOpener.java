package hms.gui;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import hms.gui.deptharea.OptionDialog;

/**
 * Opens an OptionDialog for the owner's own project and stores it in selectionWindow.
 */
class OptionDialogOpener
      implements java.lang.Runnable
{
  /**
  * The <code>WindowManager</code> that created this <code>Runnable</code>.
  */
  final WindowManager owner;

  /**
  * The <code>Window</code> which is the parent of the new <code>OptionDialog</code>
  * instance.  This parameter may be null.
  */
  private final Window parent;

  /**
  * Constructor, fully qualified.
  * <code>OptionDialogOpener</code> instances open an <code>OptionDialog</code>
  * for the window manager's project.
  *
  * @param owner the <code>WindowManager</code> that created this <code>Runnable</code>.
  * @param parent the <code>Window</code> creating this <code>OptionDialog</code>.
  */
  OptionDialogOpener(WindowManager owner, final Window parent)
  {
    super();
    this.owner = owner;
    this.parent = parent;
  }

  @Override
  public void run()
  {
    // Without a project nothing opens and selectionWindow is left as it was.
    if (!owner.hasProject()) return;

    // A Frame or Dialog parent picks the matching constructor. A null parent or other Window type
    // uses the parentless one.
    if (parent == null)
    {
      owner.selectionWindow = new OptionDialog(owner.getProject());
    }
    else if (parent instanceof Frame)
    {
      owner.selectionWindow = new OptionDialog((Frame)parent, owner.getProject());
    }
    else if (parent instanceof Dialog)
    {
      owner.selectionWindow = new OptionDialog((Dialog)parent, owner.getProject());
    }
    else
    {
      owner.selectionWindow = new OptionDialog(owner.getProject());
    }

    owner.selectionWindow.setVisible(true);
  }
}
