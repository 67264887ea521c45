/*
 * Refreshes the reservoir edit panel when the basin model changes. Creating, removing or renaming
 * any element, whatever its kind, reloads the auxiliary element chooser, and an evapotranspiration
 * change rebuilds the panel components.
 */
package hms.gui.basin;

import hms.model.basin.BasinComponent;
import hms.model.basin.BasinListener;
import hms.model.basin.BasinModel;

class ReservoirBasinAdapter extends BasinListener {
  // cleared on dispose; calls arriving after that are ignored
  private ReservoirEditPanel editor;
  final ReservoirEditPanel owner;

  public ReservoirBasinAdapter(ReservoirEditPanel owner, ReservoirEditPanel editor, BasinModel basinModel)
  {
    super(basinModel);
    this.owner = owner;
    this.editor = editor;
  }

  @Override
  public void detach()
  {
    super.detach();

    // With editor null, every handler's call throws a NullPointerException that is caught and
    // ignored, so a detached adapter leaves the panel alone.
    this.editor = null;
  }

  @Override
  public void onElementRemoved(BasinComponent component)
  {
    try {
      this.editor.refreshAuxElementChooser();
    }
    catch (NullPointerException npe)
    {
    }
  }

  @Override
  public void onElementRenamed(BasinComponent component)
  {
    try {
      this.editor.refreshAuxElementChooser();
    }
    catch (NullPointerException npe)
    {
    }
  }

  @Override
  public void onElementCreated(BasinComponent component)
  {
    try {
      this.editor.refreshAuxElementChooser();
    }
    catch (NullPointerException npe)
    {
    }
  }

  @Override
  public void onEvapotranspirationChanged(boolean force)
  {
    try {
      this.editor.rebuildPanelComponents(false);
    }
    catch (NullPointerException npe)
    {
    }
  }
}
