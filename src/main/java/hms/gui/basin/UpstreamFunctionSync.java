/*
 * Applies one function name to the owner panel's tailRatingBox as both the selected and the saved
 * item, unless the panel is already closed.
 */
package hms.gui.basin;

class UpstreamFunctionSync implements Runnable
{
  final ReservoirEditPanel owner;
  private final String value;

  UpstreamFunctionSync(ReservoirEditPanel owner, String value)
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
      owner.tailRatingBox.setSelectedItem(this.value);
      owner.tailRatingBox.setSavedItem(this.value);
      // A null selection after taking the name resets both items to the no-function entry, as does
      // a null or empty name.
      if (owner.tailRatingBox.getSelectedItem() == null)
      {
        owner.tailRatingBox.setSelectedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
        owner.tailRatingBox.setSavedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
      }
    }
    else
    {
      owner.tailRatingBox.setSelectedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
      owner.tailRatingBox.setSavedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
    }
  }
}
