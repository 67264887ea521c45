/*
 * Observes a subbasin for its PriestleyTaylorEt2 owner: a name set on the subbasin is passed to
 * the owner's fireTemperatureGageChanged, and a temperature gage set under the owner's gage name
 * triggers notifyDataChanged. unregister drops the owner before detaching.
 */
package hms.model.met.evapotranspiration;

import hms.model.data.TimeSeriesGageType;
import hms.model.met.MetObserver;
import hms.model.met.Subbasin;

class TemperatureGageListener extends MetObserver
{
   private PriestleyTaylorEt2 owner;
   
  public TemperatureGageListener(Subbasin sub, PriestleyTaylorEt2 owner)
  {
    super(sub);
    this.owner = owner;
  }
  
  public void unregister()
  {
    this.owner = null;
    super.unregister();
  }
      
   public void onNameSet(String newName)
   {
      owner.fireTemperatureGageChanged(newName);
   }  
   
   public void onGageSet(TimeSeriesGageType type, String name)
   {
      // Notifies a data change only for a temperature gage whose name matches the owner's, ignoring case.
      if (type.equals(TimeSeriesGageType.TEMPERATURE_GAGE) &&
	       name.equalsIgnoreCase(owner.getTemperatureGageName()))
      {
	      owner.notifyDataChanged();
      }
   }     
}
