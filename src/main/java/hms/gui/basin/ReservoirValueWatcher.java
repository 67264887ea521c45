package hms.gui.basin;

import hms.model.basin.ReservoirElement;
import hms.model.basin.ReservoirListener;
import hms.model.basin.hydraulics.OutflowControl;

/**
 * Reloads the dam breach panel when the reservoir's outflow controls change. After dispose the
 * panel is null and late events are ignored.
 */
class ReservoirValueWatcher extends ReservoirListener
{
  private ExtendedPanel panel;
  final ExtendedPanel owner;

  public ReservoirValueWatcher(ExtendedPanel owner, ExtendedPanel panel, ReservoirElement element)
  {
    super(element);
    this.owner = owner;
    this.panel = panel;
  }

  @Override
  public void dispose()
  {
    super.dispose();
    panel = null;
  }

  @Override
  public void onOutflowControlChanged(OutflowControl control)
  {
    try {
      panel.refreshData();
    }
    catch (NullPointerException npe) {
    }
  }

  @Override
  public void onReset()
  {
    try {
      panel.refreshData();
    }
    catch (NullPointerException npe) {
    }
  }
}
