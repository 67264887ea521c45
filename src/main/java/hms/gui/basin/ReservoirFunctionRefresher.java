/*
 * Reloads the owner panel's elevation-storage function list while keeping the user's choice. It
 * reads the shown item and the saved text, calls loadElevStorageFunctions, reselects the old item
 * or falls back to the no-function entry, and ends with updateControlsEnabled(true). Nothing
 * happens once the panel is closed.
 */
package hms.gui.basin;

class ReservoirFunctionRefresher implements Runnable
{
  final ReservoirEditPanel owner;

  ReservoirFunctionRefresher(ReservoirEditPanel owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    if (owner.closed) {
      return;
    }
    // Both values are read before loadElevStorageFunctions runs, so the reselection below uses the
    // choice from before the reload.
    String selection = (String)owner.elevStorageFunctionBox.getSelectedItem();
    String keySelection = owner.elevStorageFunctionBox.getSavedText();
    boolean fellBack = false;
    owner.loadElevStorageFunctions();
    if ((selection != null) && (selection.length() > 0))
    {
      owner.elevStorageFunctionBox.setSelectedItem(selection);
      // Any mismatch counts as a fallback, including a null selection: an old name "T1" with the
      // box afterwards showing anything other than "T1" sets fellBack and resets both items.
      if (!selection.equals(owner.elevStorageFunctionBox.getSelectedItem()))
      {
        fellBack = true;
        owner.elevStorageFunctionBox.setSelectedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
        owner.elevStorageFunctionBox.setSavedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
      }
    }
    else
    {
      owner.elevStorageFunctionBox.setSelectedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
      owner.elevStorageFunctionBox.setSavedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
    }
    // The earlier key is restored unless the visible item fell back.
    if ((keySelection != null) && (keySelection.length() > 0) && !fellBack)
      owner.elevStorageFunctionBox.setSavedItem(keySelection);
    owner.updateControlsEnabled(true);
  }
}
