/*
 * Refreshes the reservoir edit panel when gages in the time-series gage manager are added, removed
 * or renamed. The gage's type decides the work: a stage gage updates the primary table and then
 * the initial conditions, a flow gage updates the dam parameters, and any other type does nothing.
 * A NullPointerException, which includes every call after dispose, ends the handler silently.
 */
package hms.gui.basin;

import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageManager;
import hms.model.data.TimeSeriesGageManagerListener;
import hms.model.data.TimeSeriesGageType;

class TimeSeriesGageListener extends TimeSeriesGageManagerListener
{
  // cleared on dispose; calls arriving after that are ignored
  private ReservoirEditPanel editor;
  final ReservoirEditPanel owner;

  public TimeSeriesGageListener(ReservoirEditPanel owner, ReservoirEditPanel editor, TimeSeriesGageManager dssProject)
  {
    super(dssProject);
    this.owner = owner;
    this.editor = editor;
  }

  @Override
  public void dispose()
  {
    super.dispose();
    this.editor = null;
  }

  @Override
  public void gageAdded(TimeSeriesGage gage)
  {
    try
    {
      // Example: adding a flow gage runs only updateDamParameters, and the stage branch is
      // skipped.
      if (gage.getGageType().equals(TimeSeriesGageType.STAGE_GAGE))
      {
        this.editor.updatePrimaryTable(false);
        this.editor.updateInitConditions(false);
      }
      else if (gage.getGageType().equals(TimeSeriesGageType.FLOW_GAGE)) {
        this.editor.updateDamParameters(false);
      }
    }
    catch (NullPointerException npe)
    {
    }
  }

  @Override
  public void gageRemoved(TimeSeriesGage gage)
  {
    try
    {
      if (gage.getGageType().equals(TimeSeriesGageType.STAGE_GAGE))
      {
        this.editor.updatePrimaryTable(false);
        this.editor.updateInitConditions(false);
      }
      else if (gage.getGageType().equals(TimeSeriesGageType.FLOW_GAGE)) {
        this.editor.updateDamParameters(false);
      }
    }
    catch (NullPointerException npe)
    {
    }
  }

  @Override
  public void gageRenamed(String oldName, TimeSeriesGage gage)
  {
    try
    {
      // Renames follow the same dispatch; only the gage's current type matters.
      if (gage.getGageType().equals(TimeSeriesGageType.STAGE_GAGE))
      {
        this.editor.updatePrimaryTable(false);
        this.editor.updateInitConditions(false);
      }
      else if (gage.getGageType().equals(TimeSeriesGageType.FLOW_GAGE)) {
        this.editor.updateDamParameters(false);
      }
    }
    catch (NullPointerException npe)
    {
    }
  }
}
