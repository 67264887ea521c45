/*
 * Applies one function name to the owner panel's elevAreaFunctionBox as both the selected and the
 * saved item, with no effect once the panel is closed.
 */
package hms.gui.basin;

class SecondaryFunctionSync implements Runnable
{
  final ReservoirEditPanel owner;
  private final String value;

  SecondaryFunctionSync(ReservoirEditPanel owner, String value)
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
      owner.elevAreaFunctionBox.setSelectedItem(this.value);
      owner.elevAreaFunctionBox.setSavedItem(this.value);
      // A null selection after taking the name resets both items to the no-function entry; a null
      // or empty name goes directly to that entry.
      if (owner.elevAreaFunctionBox.getSelectedItem() == null)
      {
        owner.elevAreaFunctionBox.setSelectedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
        owner.elevAreaFunctionBox.setSavedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
      }
    }
    else
    {
      owner.elevAreaFunctionBox.setSelectedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
      owner.elevAreaFunctionBox.setSavedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
    }
  }
}
