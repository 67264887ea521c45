/*
 * Relays events from a controlled-outflow reservoir route to the edit panel. Reset, compute and
 * run start and end update differing subsets of the storage, stage-flow, elevation-storage and
 * elevation-area functions. Table type changes update the store type, all four functions and then
 * the initial conditions. Events carrying an outlet flag go to the main tailwater controls when
 * true and to the auxiliary ones when false. Control additions and removals queue a refresh chosen
 * by the control's type. Each handler runs inside a try that ends it silently on a
 * NullPointerException, which is how calls after detach do nothing.
 */
package hms.gui.basin;

import hec.heclib.util.HecDouble;

import hms.ParameterValue;
import hms.model.basin.hydraulics.OutflowControl;
import hms.model.basin.hydraulics.OutflowControlType;
import hms.model.basin.reservoir.ControlledOutflowRoute;
import hms.model.basin.reservoir.ReservoirRouteListener;
import hms.model.basin.reservoir.ReservoirInitialVariable;
import hms.model.basin.reservoir.ReservoirLossMethod;
import hms.model.basin.reservoir.ReservoirTableType;
import hms.model.basin.reservoir.TailwaterType;

class ReservoirElementListener extends ReservoirRouteListener
{
  // cleared on dispose; calls arriving after that are ignored
  protected ReservoirEditPanel editor;
  final ReservoirEditPanel owner;

  public ReservoirElementListener(ReservoirEditPanel owner, ReservoirEditPanel editor, ControlledOutflowRoute element)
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
  public void adaptiveChanged(boolean force)
  {
    try
    {
      this.editor.updateAdaptiveMode(false);
    }
    catch (NullPointerException npe)
    {
    }
  }

  @Override
  public void onReset()
  {
    try
    {
      // Reset refreshes the storage and elevation-storage functions; compute below refreshes
      // storage and stage-flow instead.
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
      // Run start refreshes the stage-flow, elevation-storage and elevation-area functions; run
      // end refreshes only elevation-area.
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
      // Store type is updated first and initial conditions last, with the four function updates in
      // between.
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
  public void initialValueChanged(ReservoirInitialVariable variable, HecDouble value)
  {
    try
    {
      // Any initial value change, whatever the variable, triggers a full update of the initial
      // conditions.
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
      // Enabling or disabling the route also refreshes the initial conditions.
      this.editor.updateInitConditions(false);
    }
    catch (NullPointerException npe)
    {
    }
  }

  @Override
  public void tailwaterTypeChanged(boolean outlet, TailwaterType tailwaterType)
  {
    try
    {
      // outlet true targets the main tailwater method; false targets the auxiliary one.
      if (outlet)
        this.editor.updateTailwaterMethod(false);
      else
        this.editor.updateAuxTailwaterMethod(false);
    }
    catch (NullPointerException npe)
    {
    }
  }

  @Override
  public void fixedStageChanged(boolean outlet, ParameterValue parameterValue)
  {
    try
    {
      // For the fixed stage, the text is queued rather than updated, for the main or auxiliary
      // control according to outlet.
      if (outlet)
        this.editor.queueFixedStageText();
      else
        this.editor.queueAuxFixedStageText();
    }
    catch (NullPointerException npe)
    {
    }
  }

  @Override
  public void stageGageChanged(boolean outlet, String functionName)
  {
    try
    {
      if (outlet)
        this.editor.updateTailwaterStageGage(false);
      else
        this.editor.updateAuxTailwaterStageGage(false);
    }
    catch (NullPointerException npe)
    {
    }
  }

  @Override
  public void ratingTableChanged(boolean outlet, String functionName)
  {
    try
    {
      if (outlet)
        this.editor.updateTailwaterRating(false);
      else
        this.editor.updateAuxTailwaterRating(false);
    }
    catch (NullPointerException npe)
    {
    }
  }

  @Override
  public void controlAdded(OutflowControl control)
  {
    try
    {
      // Example: an OGEE_SPILLWAY control queues the spillway count, a CULVERT the outlet count, a
      // PIPING_BREACH the dam break flag; a type outside these groups queues nothing. A null
      // control throws a NullPointerException here and is ignored like a detached editor.
      OutflowControlType type = control.getControlType();
      // The groups are three spillway types, orifice and culvert as outlets, level and non-level
      // dam tops, the head-discharge pump, two breach types, gage release, and tabular seepage,
      // each group with its own queue call.
      if ((type.equals(OutflowControlType.BROAD_CRESTED_SPILLWAY)) || 
        (type.equals(OutflowControlType.OGEE_SPILLWAY)) || 
        (type.equals(OutflowControlType.RATING_CURVE_SPILLWAY)))
        this.editor.queueSpillwayCount();
      else if ((type.equals(OutflowControlType.ORIFICE)) || 
        (type.equals(OutflowControlType.CULVERT)))
        this.editor.queueOutletCount();
      else if ((type.equals(OutflowControlType.LEVEL_DAM_TOP)) || 
        (type.equals(OutflowControlType.NON_LEVEL_DAM_TOP)))
        this.editor.queueDamTopCount();
      else if (type.equals(OutflowControlType.HEAD_DISCHARGE_PUMP))
        this.editor.queuePumpCount();
      else if ((type.equals(OutflowControlType.OVERTOP_BREACH)) || 
        (type.equals(OutflowControlType.PIPING_BREACH)))
        this.editor.queueDamBreakFlag();
      else if (type.equals(OutflowControlType.GAGE_RELEASE))
        this.editor.queueAddReleaseFlag();
      else if (type.equals(OutflowControlType.TABULAR_DAM_SEEPAGE)) {
        this.editor.queueSeepageFlag();
      }
    }
    catch (NullPointerException npe) {
    }
  }

  @Override
  public void controlRemoved(OutflowControl control) {
    try {
      // Removal dispatches on the same type groups as addition and queues the same refresh for
      // each.
      OutflowControlType type = control.getControlType();
      if ((type.equals(OutflowControlType.BROAD_CRESTED_SPILLWAY)) || 
        (type.equals(OutflowControlType.OGEE_SPILLWAY)) || 
        (type.equals(OutflowControlType.RATING_CURVE_SPILLWAY)))
        this.editor.queueSpillwayCount();
      else if ((type.equals(OutflowControlType.ORIFICE)) || 
        (type.equals(OutflowControlType.CULVERT)))
        this.editor.queueOutletCount();
      else if ((type.equals(OutflowControlType.LEVEL_DAM_TOP)) || 
        (type.equals(OutflowControlType.NON_LEVEL_DAM_TOP)))
        this.editor.queueDamTopCount();
      else if (type.equals(OutflowControlType.HEAD_DISCHARGE_PUMP))
        this.editor.queuePumpCount();
      else if ((type.equals(OutflowControlType.OVERTOP_BREACH)) || 
        (type.equals(OutflowControlType.PIPING_BREACH)))
        this.editor.queueDamBreakFlag();
      else if (type.equals(OutflowControlType.GAGE_RELEASE))
        this.editor.queueAddReleaseFlag();
      else if (type.equals(OutflowControlType.TABULAR_DAM_SEEPAGE))
        this.editor.queueSeepageFlag();
    }
    catch (NullPointerException npe)
    {
    }
  }

  @Override
  public void evaporationChanged(ReservoirLossMethod lossMethod)
  {
    try
    {
      // Any loss method change only queues the evaporation flag refresh; the method passed in is
      // not used.
      this.editor.queueEvaporationFlag();
    }
    catch (NullPointerException npe)
    {
    }
  }
}
