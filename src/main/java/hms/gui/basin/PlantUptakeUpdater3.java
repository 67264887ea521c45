/*
 * Runnable queued by CanopyParameterPanel.updatePlantUptake(false) that sets the plant uptake
 * combo to the label matching a plant uptake method, and records that same label as the combo's
 * saved item.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.basin.canopy.PlantUptakeMethod;

class PlantUptakeUpdater3 implements Runnable {

  final CanopyParameterPanel owner;
    
  private final PlantUptakeMethod method;
        
  PlantUptakeUpdater3(CanopyParameterPanel owner, PlantUptakeMethod method) {
    
    this.owner = owner;
    this.method = method;
  }
      
  @Override
  public void run() {
    
      // dispose sets released after clearing the panel's listeners and canopy, so a task that runs
      // late stops here and leaves the components alone.
      if (owner.released)
          return;
      
    // A method other than these three leaves the combo as it was, and a null method would throw
    // here from equals.
    if (method.equals(PlantUptakeMethod.NONE)) {
      owner.plantUptakeCombo.setSelectedItem(
        Messages.getString("CSG_PlantUptake_None")); //$NON-NLS-1$
      owner.plantUptakeCombo.setSavedItem(
          Messages.getString("CSG_PlantUptake_None")); //$NON-NLS-1$
     }
    else if (method.equals(PlantUptakeMethod.SIMPLE)) {
      owner.plantUptakeCombo.setSelectedItem(
        Messages.getString("CSG_PlantUptake_Simple")); //$NON-NLS-1$
      owner.plantUptakeCombo.setSavedItem(
          Messages.getString("CSG_PlantUptake_Simple")); //$NON-NLS-1$
     }
    else if (method.equals(PlantUptakeMethod.DEFAULT_TENSION_FACTOR)) {
      owner.plantUptakeCombo.setSelectedItem(
        Messages.getString("CSG_PlantUptake_Tension")); //$NON-NLS-1$
      owner.plantUptakeCombo.setSavedItem(
          Messages.getString("CSG_PlantUptake_Tension")); //$NON-NLS-1$
    }
    }
}
