/*
 * Relays events from a specified-outflow reservoir route to the edit panel. It uses the same
 * reset, run start and end, and table type refreshes as the controlled-outflow relay, but has no
 * compute handler. A table name change updates the specified flow gage, a parameter change queues
 * the maximum release text, and a parameter removal queues the maximum capacity text. Handlers
 * stop silently on a NullPointerException, including every call after detach.
 */
package hms.gui.basin;

import hec.heclib.util.HecDouble;

import hms.ParameterValue;
import hms.model.basin.reservoir.ReservoirInitialVariable;
import hms.model.basin.reservoir.ReservoirTableType;
import hms.model.basin.reservoir.SpecifiedOutflowRoute;
import hms.model.basin.reservoir.SpecifiedOutflowRouteListener;

class ReservoirSettingsListener extends SpecifiedOutflowRouteListener
{
  // cleared on dispose; calls arriving after that are ignored
  protected ReservoirEditPanel editor;
  final ReservoirEditPanel owner;

  public ReservoirSettingsListener(ReservoirEditPanel owner, ReservoirEditPanel editor, SpecifiedOutflowRoute element)
  {
    super(element);
    this.owner = owner;
    this.editor = editor;
  }

  @Override
  public void detach()
  {
    super.detach();
    // super.detach() runs before the panel reference is dropped.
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
      // The order is the store type, then the elevation-area, stage-flow, elevation-storage and
      // storage functions, then the initial conditions.
      this.editor.updateStoreType(false);
      this.editor.updateElevAreaFunction(false);
      this.editor.updateStageFlowFunction(false);
      this.editor.updateElevStorageFunction(false);
      this.editor.updateStorageFunction(false);
      this.editor.updateInitConditions(false);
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
      // Every initial value change refreshes the whole initial-condition group.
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

  @Override
  public void onTableNameChanged(String pairedDataName)
  {
    try
    {
      this.editor.updateSpecifiedFlowGage(false);
    }
    catch (NullPointerException npe)
    {
    }
  }

  @Override
  public void onParameterChanged(ParameterValue value)
  {
    try
    {
      this.editor.queueMaxReleaseText();
    }
    catch (NullPointerException npe)
    {
    }
  }

  @Override
  public void onParameterRemoved(ParameterValue value)
  {
    try
    {
      this.editor.queueMaxCapacityText();
    }
    catch (NullPointerException npe)
    {
    }
  }
}
