/*
 * Keeps the reservoir edit panel's function lists in step with the paired data store. Added,
 * removed and renamed tables are handled alike: the table's data type picks the refresh.
 * Storage-outflow, elevation-area and elevation-storage tables each refresh their own function
 * list. A stage-flow table refreshes the stage-flow function, the auxiliary element chooser and
 * both tail and auxiliary rating tables. Tables of any other type are ignored.
 */
package hms.gui.basin;

import hms.model.data.PairedData;
import hms.model.data.PairedDataManager;
import hms.model.data.PairedDataManagerListener;
import hms.model.data.PairedDataType;

class PairedDataListener2 extends PairedDataManagerListener
{
  // cleared on dispose; calls arriving after that are ignored
  private ReservoirEditPanel editor;
  final ReservoirEditPanel owner;

  public PairedDataListener2(ReservoirEditPanel owner, ReservoirEditPanel editor, PairedDataManager store)
  {
    super(store);
    this.owner = owner;
    this.editor = editor;
  }

  @Override
  public void dispose()
  {
    super.dispose();
    // After this, each handler's first editor call throws a NullPointerException that its catch
    // absorbs, so a disposed listener no longer touches the panel.
    this.editor = null;
  }

  @Override
  public void pairedDataAdded(PairedData element)
  {
    try {
      // The else-if chain tests the types in a fixed order and runs at most one branch per event.
      if (element.getDataType().equals(PairedDataType.STORAGE_OUTFLOW_TABLE))
        this.editor.refreshStorageFunction();
      else if (element.getDataType().equals(PairedDataType.ELEVATION_AREA_TABLE))
        this.editor.refreshElevAreaFunction();
      else if (element.getDataType().equals(PairedDataType.ELEVATION_STORAGE_TABLE))
        this.editor.refreshElevStorageFunction();
      else if (element.getDataType().equals(PairedDataType.STAGE_FLOW_TABLE)) {
        // The four stage-flow refreshes run in this order; a NullPointerException from one skips
        // the ones after it.
        this.editor.refreshStageFlowFunction();
        this.editor.refreshAuxElementChooser();
        this.editor.refreshTailRatingTables();
        this.editor.refreshAuxRatingTables();
      }
    }
    catch (NullPointerException npe)
    {
    }
  }

  @Override
  public void pairedDataRemoved(PairedData element)
  {
    try {
      // Removal uses the same type dispatch as addition.
      if (element.getDataType().equals(PairedDataType.STORAGE_OUTFLOW_TABLE))
        this.editor.refreshStorageFunction();
      else if (element.getDataType().equals(PairedDataType.ELEVATION_AREA_TABLE))
        this.editor.refreshElevAreaFunction();
      else if (element.getDataType().equals(PairedDataType.ELEVATION_STORAGE_TABLE))
        this.editor.refreshElevStorageFunction();
      else if (element.getDataType().equals(PairedDataType.STAGE_FLOW_TABLE)) {
        this.editor.refreshStageFlowFunction();
        this.editor.refreshAuxElementChooser();
        this.editor.refreshTailRatingTables();
        this.editor.refreshAuxRatingTables();
      }
    }
    catch (NullPointerException npe)
    {
    }
  }

  @Override
  public void pairedDataRenamed(String oldName, PairedData element)
  {
    try {
      if (element.getDataType().equals(PairedDataType.STORAGE_OUTFLOW_TABLE))
        this.editor.refreshStorageFunction();
      else if (element.getDataType().equals(PairedDataType.ELEVATION_AREA_TABLE))
        this.editor.refreshElevAreaFunction();
      else if (element.getDataType().equals(PairedDataType.ELEVATION_STORAGE_TABLE))
        this.editor.refreshElevStorageFunction();
      else if (element.getDataType().equals(PairedDataType.STAGE_FLOW_TABLE)) {
        this.editor.refreshStageFlowFunction();
        this.editor.refreshAuxElementChooser();
        this.editor.refreshTailRatingTables();
        this.editor.refreshAuxRatingTables();
      }
    }
    catch (NullPointerException npe)
    {
    }
  }
}
