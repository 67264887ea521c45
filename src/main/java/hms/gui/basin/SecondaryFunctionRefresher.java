/*
 * Reloads the owner panel's elevation-area function list through loadElevAreaFunctions, then
 * restores the earlier shown item and saved text or falls back to the no-function entry. It ends
 * with updateControlsEnabled(true) and does nothing once the panel is closed.
 */
package hms.gui.basin;

class SecondaryFunctionRefresher implements Runnable
{
  final ReservoirEditPanel owner;

  SecondaryFunctionRefresher(ReservoirEditPanel owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    if (owner.closed) {
      return;
    }
    String selection = (String)owner.elevAreaFunctionBox.getSelectedItem();
    String keySelection = owner.elevAreaFunctionBox.getSavedText();
    owner.loadElevAreaFunctions();
    if ((selection != null) && (selection.length() > 0))
    {
      owner.elevAreaFunctionBox.setSelectedItem(selection);
      // Only a null selection triggers the fallback; a different non-null item is kept.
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
    // A non-empty saved text from before the reload is written back even after the fallback above,
    // so the saved item can then differ from the no-function entry shown.
    if ((keySelection != null) && (keySelection.length() > 0))
      owner.elevAreaFunctionBox.setSavedItem(keySelection);
    owner.updateControlsEnabled(true);
  }
}
