/*
 * Relays events about a PulsReservoirRoute to the edit panel. Reset, compute and run start and end
 * refresh subsets of the storage, stage-flow, elevation-storage and elevation-area functions. A
 * table type change updates the store type, all four functions and the primary table before the
 * initial conditions, and a paired data change updates only the primary table. A
 * NullPointerException, as after detach, ends a handler silently.
 */
package hms.gui.basin;

import hec.heclib.util.HecDouble;

import hms.model.basin.reservoir.PulsReservoirInitialSetting;
import hms.model.basin.reservoir.PulsReservoirRoute;
import hms.model.basin.reservoir.ReservoirInitialVariable;
import hms.model.basin.reservoir.ReservoirTableType;
import hms.model.data.PairedDataType;

class ReservoirTableListener extends PulsReservoirInitialSetting
{
  // cleared on dispose; calls arriving after that are ignored
  protected ReservoirEditPanel editor;
  final ReservoirEditPanel owner;

  public ReservoirTableListener(ReservoirEditPanel owner, ReservoirEditPanel editor, PulsReservoirRoute element)
  {
    super(element);
    this.owner = owner;
    this.editor = editor;
  }

  @Override
  public void detach()
  {
    super.detach();
    this.editor = null;
  }

  @Override
  public void onReset()
  {
    try
    {
      this.editor.updateStorageFunction(false);
      this.editor.updateElevStorageFunction(false);
    }
    catch (NullPointerException npe)
    {
    }
  }

  @Override
  public void onCompute()
  {
    try
    {
      this.editor.updateStorageFunction(false);
      this.editor.updateStageFlowFunction(false);
    }
    catch (NullPointerException npe)
    {
    }
  }

  @Override
  public void onRunStart()
  {
    try
    {
      this.editor.updateStageFlowFunction(false);
      this.editor.updateElevStorageFunction(false);
      this.editor.updateElevAreaFunction(false);
    }
    catch (NullPointerException npe)
    {
    }
  }

  @Override
  public void onRunEnd()
  {
    try
    {
      this.editor.updateElevAreaFunction(false);
    }
    catch (NullPointerException npe)
    {
    }
  }

  @Override
  public void onTableTypeChanged(ReservoirTableType tableType)
  {
    try
    {
      this.editor.updateStoreType(false);
      this.editor.updateElevAreaFunction(false);
      this.editor.updateStageFlowFunction(false);
      this.editor.updateElevStorageFunction(false);
      this.editor.updateStorageFunction(false);
      // In this relay the primary table is refreshed too, after the four functions and before the
      // initial conditions.
      this.editor.updatePrimaryTable(false);
      this.editor.updateInitConditions(false);
    }
    catch (NullPointerException npe)
    {
    }
  }

  @Override
  public void onPairedDataChanged(PairedDataType pdType)
  {
    try
    {
      // Every paired data type leads to the same primary table update.
      this.editor.updatePrimaryTable(false);
    }
    catch (NullPointerException npe)
    {
    }
  }

  @Override
  public void onInitialValue(ReservoirInitialVariable variable, HecDouble value)
  {
    try
    {
      // Any initial value change refreshes all initial conditions.
      this.editor.updateInitConditions(false);
    }
    catch (NullPointerException npe)
    {
    }
  }

  @Override
  public void onEnabledChanged(boolean enabled)
  {
    try
    {
      this.editor.updateInitConditions(false);
    }
    catch (NullPointerException npe)
    {
    }
  }
}
