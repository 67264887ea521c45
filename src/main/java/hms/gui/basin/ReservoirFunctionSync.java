/*
 * Applies one function name to the owner panel's elevStorageFunctionBox as both the selected and
 * the saved item, skipping all work when the panel is closed.
 */
package hms.gui.basin;

class ReservoirFunctionSync implements Runnable
{
  final ReservoirEditPanel owner;
  private final String value;

  ReservoirFunctionSync(ReservoirEditPanel owner, String value)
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
      owner.elevStorageFunctionBox.setSelectedItem(this.value);
      owner.elevStorageFunctionBox.setSavedItem(this.value);
      // If the box shows no selection after taking the name, both items are reset to the
      // no-function entry; null or empty names go straight to that entry.
      if (owner.elevStorageFunctionBox.getSelectedItem() == null)
      {
        owner.elevStorageFunctionBox.setSelectedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
        owner.elevStorageFunctionBox.setSavedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
      }
    }
    else
    {
      owner.elevStorageFunctionBox.setSelectedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
      owner.elevStorageFunctionBox.setSavedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
    }
  }
}
