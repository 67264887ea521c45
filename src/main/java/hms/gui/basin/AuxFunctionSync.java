/*
 * Applies one function name to the owner panel's specifiedFlowBox as both the selected and the
 * saved item, and does nothing once the panel is closed.
 */
package hms.gui.basin;

class AuxFunctionSync implements Runnable
{
  final ReservoirEditPanel owner;
  private final String value;

  AuxFunctionSync(ReservoirEditPanel owner, String value)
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
      owner.specifiedFlowBox.setSelectedItem(this.value);
      owner.specifiedFlowBox.setSavedItem(this.value);
      // If the box reports no selection after taking the name, both shown and saved item fall back
      // to the no-function entry; a null or empty name goes straight to that entry.
      if (owner.specifiedFlowBox.getSelectedItem() == null)
      {
        owner.specifiedFlowBox.setSelectedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
        owner.specifiedFlowBox.setSavedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
      }
    }
    else
    {
      owner.specifiedFlowBox.setSelectedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
      owner.specifiedFlowBox.setSavedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
    }
  }
}
