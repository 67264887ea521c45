package hms.gui;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import hms.gui.forecast.SchedulePanel;
import hms.model.basin.Basin2;

/**
 * Opens a SchedulePanel for a basin and stores it in the owner's scheduleWindow. Unlike the other
 * openers, it does not check for a project.
 */
class BasinPanelOpener
      implements java.lang.Runnable
{
  /**
  * The <code>WindowManager</code> that created this <code>Runnable</code>.
  */
  final WindowManager owner;

  /**
  * The <code>Basin2</code> shown in the new panel.
  */
  private final Basin2 basin;

  /**
  * The <code>Window</code> which is the parent of the new <code>SchedulePanel</code>
  * instance.  This parameter may be null.
  */
  private final Window parent;

  /**
  * Constructor, fully qualified.
  * <code>BasinPanelOpener</code> instances open a <code>SchedulePanel</code>
  * for a <code>Basin2</code>.
  *
  * @param owner the <code>WindowManager</code> that created this <code>Runnable</code>.
  * @param basin the <code>Basin2</code> shown in the new panel.
  * @param parent the <code>Window</code> creating this <code>SchedulePanel</code>.
  */
  BasinPanelOpener(WindowManager owner, final Basin2 basin, final Window parent)
  {
    super();
    this.owner = owner;
    this.basin = basin;
    this.parent = parent;
  }

  @Override
  public void run()
  {
    // With a null basin nothing opens and scheduleWindow keeps its earlier value.
    if (basin == null) return;

    // A Frame or Dialog parent picks the matching constructor. A null parent or other Window type
    // uses the parentless one.
    if (parent == null)
      owner.scheduleWindow = new SchedulePanel(basin);
    else if (parent instanceof Frame)
      owner.scheduleWindow = new SchedulePanel((Frame)parent,
                                                basin);
    else if (parent instanceof Dialog)
      owner.scheduleWindow = new SchedulePanel((Dialog)parent,
                                                basin);
    else
      owner.scheduleWindow = new SchedulePanel(basin);

    owner.scheduleWindow.setVisible(true);
  }
}
