/*
 * Runnable that selects and saves a named function in a ReservoirEditPanel's tailStageGageBox,
 * falling back to the localized no-function entry when no name is usable.
 */
package hms.gui.basin;

class SetStageGageFunctionTask implements Runnable
{
  final ReservoirEditPanel owner;
  private final String value;

  SetStageGageFunctionTask(ReservoirEditPanel owner, String value)
  {
    this.owner = owner;
    this.value = value;
  }

  @Override
  public void run()
  {
    if (owner.closed) {
      return;
    }
    // A null or empty name selects and saves the no-function entry. A non-empty name that leaves
    // the box reporting no selection falls back to that entry as well.
    if ((this.value != null) && (this.value.length() > 0))
    {
      owner.tailStageGageBox.setSelectedItem(this.value);
      owner.tailStageGageBox.setSavedItem(this.value);
      if (owner.tailStageGageBox.getSelectedItem() == null)
      {
        owner.tailStageGageBox.setSelectedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
        owner.tailStageGageBox.setSavedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
      }
    }
    else
    {
      owner.tailStageGageBox.setSelectedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
      owner.tailStageGageBox.setSavedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
    }
  }
}
