package hms.gui;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import hms.gui.deptharea.SummaryDialog;

/**
 * Opens a SummaryDialog for the owner's own project and stores it in summaryWindow.
 */
class ReportDialogOpener
      implements java.lang.Runnable
{
  /**
  * The <code>WindowManager</code> that created this <code>Runnable</code>.
  */
  final WindowManager owner;

  /**
  * The <code>Window</code> which is the parent of the new <code>SummaryDialog</code>
  * instance.  This parameter may be null.
  */
  private final Window parent;

  /**
  * Constructor, fully qualified.
  * <code>ReportDialogOpener</code> instances open a <code>SummaryDialog</code>
  * for the window manager's project.
  *
  * @param owner the <code>WindowManager</code> that created this <code>Runnable</code>.
  * @param parent the <code>Window</code> creating this <code>SummaryDialog</code>.
  */
  ReportDialogOpener(WindowManager owner, final Window parent)
  {
    super();
    this.owner = owner;
    this.parent = parent;
  }

  @Override
  public void run()
  {
    // Without a project nothing opens and summaryWindow is left as it was.
    if (!owner.hasProject()) return;

    // A Frame or Dialog parent picks the matching constructor. A null parent or other Window type
    // uses the parentless one.
    if (parent == null)
      owner.summaryWindow = new SummaryDialog(owner.getProject());
    else if (parent instanceof Frame)
      owner.summaryWindow = new SummaryDialog((Frame)parent,
                                               owner.getProject());
    else if (parent instanceof Dialog)
      owner.summaryWindow = new SummaryDialog((Dialog)parent,
                                               owner.getProject());
    else
      owner.summaryWindow = new SummaryDialog(owner.getProject());

    owner.summaryWindow.setVisible(true);
  }
}
