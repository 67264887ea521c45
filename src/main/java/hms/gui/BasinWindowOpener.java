package hms.gui;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import hms.gui.forecast.ZonePanelController;
import hms.model.basin.Basin2;
import rma.swing.WindowUtilities;

/**
 * Opens a ZonePanelController for a basin, stores it in the owner's hydrographWindow and brings it
 * to the front.
 */
class BasinWindowOpener
      implements java.lang.Runnable
{
  /**
  * The <code>WindowManager</code> that created this <code>Runnable</code>.
  */
  final WindowManager owner;

  /**
  * The <code>Basin2</code> shown in the new window.
  */
  private final Basin2 basin;

  /**
  * The <code>Window</code> which is the parent of the new <code>ZonePanelController</code>
  * instance.  This parameter may be null.
  */
  private final Window parent;

  /**
  * Constructor, fully qualified.
  * <code>BasinWindowOpener</code> instances open a <code>ZonePanelController</code>
  * for a <code>Basin2</code> and bring it to the front.
  *
  * @param owner the <code>WindowManager</code> that created this <code>Runnable</code>.
  * @param basin the <code>Basin2</code> shown in the new window.
  * @param parent the <code>Window</code> creating this <code>ZonePanelController</code>.
  */
  BasinWindowOpener(final WindowManager owner, final Basin2 basin, final Window parent)
  {
    super();
    this.owner = owner;
    this.basin = basin;
    this.parent = parent;
  }

  @Override
  public void run()
  {
    // With a null basin nothing opens and hydrographWindow keeps its earlier value.
    if (basin == null) return;

    // A Frame or Dialog parent is passed to the matching constructor. A null parent or any other
    // Window type uses the constructor without a parent.
    if (parent == null)
      owner.hydrographWindow = new ZonePanelController(basin);
    else if (parent instanceof Frame)
      owner.hydrographWindow = new ZonePanelController((Frame)parent,
                                                      basin);
    else if (parent instanceof Dialog)
      owner.hydrographWindow = new ZonePanelController((Dialog)parent,
                                                      basin);
    else
      owner.hydrographWindow = new ZonePanelController(basin);

    owner.hydrographWindow.setVisible(true);
    // Brought to the front after it is shown.
    WindowUtilities.toFront(owner.hydrographWindow);
  }
}
