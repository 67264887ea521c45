package hms.gui;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import hms.gui.deptharea.NotesWindow;
import hms.model.data.DataManager;
import rma.swing.WindowUtilities;

/**
 * Opens a NotesWindow for the project held by DataManager, stores it in notesWindow and brings it
 * to the front.
 */
class ToFrontWindowOpener
      implements java.lang.Runnable
{
  /**
  * The <code>WindowManager</code> that created this <code>Runnable</code>.
  */
  final WindowManager owner;

  /**
  * The <code>Window</code> which is the parent of the new <code>NotesWindow</code>
  * instance.  This parameter may be null.
  */
  private final Window parent;

  /**
  * Constructor, fully qualified.
  * <code>ToFrontWindowOpener</code> instances open a <code>NotesWindow</code>
  * for the currently loaded project and bring it to the front.
  *
  * @param owner the <code>WindowManager</code> that created this <code>Runnable</code>.
  * @param parent the <code>Window</code> creating this <code>NotesWindow</code>.
  */
  ToFrontWindowOpener(WindowManager owner, final Window parent)
  {
    super();
    this.owner = owner;
    this.parent = parent;
  }

  @Override
  public void run()
  {
    // Without a project nothing opens and notesWindow is left as it was.
    if (!owner.hasProject()) return;

    // A Frame or Dialog parent picks the matching constructor. A null parent or other Window type
    // uses the parentless one.
    if (parent == null)
      owner.notesWindow = new NotesWindow(DataManager.getProject());
    else if (parent instanceof Frame)
      owner.notesWindow = new NotesWindow((Frame)parent,
                                           DataManager.getProject());
    else if (parent instanceof Dialog)
      owner.notesWindow = new NotesWindow((Dialog)parent,
                                           DataManager.getProject());
    else
      owner.notesWindow = new NotesWindow(DataManager.getProject());

    owner.notesWindow.setVisible(true);
    // Raised only after it is shown.
    WindowUtilities.toFront(owner.notesWindow);
  }
}
