package hms.gui;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import hms.gui.deptharea.ForecastListHost;
import hms.model.data.DataManager;

/**
 * Opens a ForecastListHost for the project held by DataManager and stores it in the owner's
 * chartWindow.
 */
class DataFrameOpener
      implements java.lang.Runnable
{
  /**
  * The <code>WindowManager</code> that created this <code>Runnable</code>.
  */
  final WindowManager owner;

  /**
  * The <code>Window</code> which is the parent of the new <code>ForecastListHost</code>
  * instance.  This parameter may be null.
  */
  private final Window parent;

  /**
  * Constructor, fully qualified.
  * <code>DataFrameOpener</code> instances open a <code>ForecastListHost</code>
  * for the currently loaded project.
  *
  * @param owner the <code>WindowManager</code> that created this <code>Runnable</code>.
  * @param parent the <code>Window</code> creating this <code>ForecastListHost</code>.
  */
  DataFrameOpener(WindowManager owner, final Window parent)
  {
    super();
    this.owner = owner;
    this.parent = parent;
  }

  @Override
  public void run()
  {
    // Without a project nothing opens and chartWindow is left as it was.
    if (!owner.hasProject()) return;

    // A Frame or Dialog parent picks the matching constructor. A null parent or other Window type
    // uses the parentless one.
    if (parent == null)
      owner.chartWindow = new ForecastListHost(DataManager.getProject());
    else if (parent instanceof Frame)
      owner.chartWindow = new ForecastListHost((Frame)parent,
                                                DataManager.getProject());
    else if (parent instanceof Dialog)
      owner.chartWindow = new ForecastListHost((Dialog)parent,
                                                DataManager.getProject());
    else
      owner.chartWindow = new ForecastListHost(DataManager.getProject());

    owner.chartWindow.setVisible(true);
  }
}
