/*
 * Shows a TailwaterType in auxTailwaterMethodBox by mapping it to its localized method entry. That
 * entry is selected only when it differs from the current selection, and it is always stored as
 * the saved item. Five types are matched: OUTFLOW, TOTAL_DS_FLOW, SPECIFIED_STAGE, FIXED_STAGE and
 * NONE. Any other type leaves the box untouched.
 */
package hms.gui.basin;

import hms.model.basin.reservoir.TailwaterType;

class SetAuxTailwaterTask implements Runnable
{
  final ReservoirEditPanel owner;
  private final TailwaterType tailwaterType;

  SetAuxTailwaterTask(ReservoirEditPanel owner, TailwaterType tailwaterType)
  {
    this.owner = owner;
    this.tailwaterType = tailwaterType;
  }

  @Override
  public void run()
  {
    if (owner.closed) {
      return;
    }
    // The selection is read once, before any branch changes it. It must be non-null, because each
    // branch calls equals on it.
    String selection = (String)owner.auxTailwaterMethodBox.getSelectedItem();
    // The branches are checked in order, and only the first match applies.
    if (this.tailwaterType.equals(TailwaterType.OUTFLOW))
    {
      // If the box already shows the outflow entry, this step is skipped and only the saved item
      // is set below.
      if (!selection.equals(hms.Messages.getString("ElementReservoir_AuxTailwater_Method_ReservoirOutflow"))) {
        owner.auxTailwaterMethodBox.setSelectedItem(hms.Messages.getString("ElementReservoir_AuxTailwater_Method_ReservoirOutflow"));
      }
      // The saved item is set whether or not the selection changed, so the baseline always matches
      // tailwaterType.
      owner.auxTailwaterMethodBox.setSavedItem(hms.Messages.getString("ElementReservoir_AuxTailwater_Method_ReservoirOutflow"));
    }
    else if (this.tailwaterType.equals(TailwaterType.TOTAL_DS_FLOW))
    {
      if (!selection.equals(hms.Messages.getString("ElementReservoir_AuxTailwater_Method_DownstreamOutflow"))) {
        owner.auxTailwaterMethodBox.setSelectedItem(hms.Messages.getString("ElementReservoir_AuxTailwater_Method_DownstreamOutflow"));
      }
      owner.auxTailwaterMethodBox.setSavedItem(hms.Messages.getString("ElementReservoir_AuxTailwater_Method_DownstreamOutflow"));
    }
    else if (this.tailwaterType.equals(TailwaterType.SPECIFIED_STAGE))
    {
      if (!selection.equals(hms.Messages.getString("ElementReservoir_AuxTailwater_Method_Specified"))) {
        owner.auxTailwaterMethodBox.setSelectedItem(hms.Messages.getString("ElementReservoir_AuxTailwater_Method_Specified"));
      }
      owner.auxTailwaterMethodBox.setSavedItem(hms.Messages.getString("ElementReservoir_AuxTailwater_Method_Specified"));
    }
    else if (this.tailwaterType.equals(TailwaterType.FIXED_STAGE))
    {
      // FIXED_STAGE maps to the fixed stage entry, and SPECIFIED_STAGE above maps to the specified
      // entry.
      if (!selection.equals(hms.Messages.getString("ElementReservoir_AuxTailwater_Method_FixedStage"))) {
        owner.auxTailwaterMethodBox.setSelectedItem(hms.Messages.getString("ElementReservoir_AuxTailwater_Method_FixedStage"));
      }
      owner.auxTailwaterMethodBox.setSavedItem(hms.Messages.getString("ElementReservoir_AuxTailwater_Method_FixedStage"));
    }
    else if (this.tailwaterType.equals(TailwaterType.NONE))
    {
      // NONE selects the "assume none" entry when that entry is not already shown.
      if (!selection.equals(hms.Messages.getString("ElementReservoir_AuxTailwater_Method_AssumeNone"))) {
        owner.auxTailwaterMethodBox.setSelectedItem(hms.Messages.getString("ElementReservoir_AuxTailwater_Method_AssumeNone"));
      }
      owner.auxTailwaterMethodBox.setSavedItem(hms.Messages.getString("ElementReservoir_AuxTailwater_Method_AssumeNone"));
    }
  }
}
