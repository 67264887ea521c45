/*
 * Applies one function name to the owner panel's auxStageGageBox as both the selected and the
 * saved item, and returns at once if the panel is closed.
 */
package hms.gui.basin;

class LossFunctionSync implements Runnable
{
  final ReservoirEditPanel owner;
  private final String value;

  LossFunctionSync(ReservoirEditPanel owner, String value)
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
    if ((this.value != null) && (this.value.length() > 0))
    {
      owner.auxStageGageBox.setSelectedItem(this.value);
      owner.auxStageGageBox.setSavedItem(this.value);
      // A null selection after taking the name resets both shown and saved item to the no-function
      // entry; null or empty names go straight to that entry.
      if (owner.auxStageGageBox.getSelectedItem() == null)
      {
        owner.auxStageGageBox.setSelectedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
        owner.auxStageGageBox.setSavedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
      }
    }
    else
    {
      owner.auxStageGageBox.setSelectedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
      owner.auxStageGageBox.setSavedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
    }
  }
}
