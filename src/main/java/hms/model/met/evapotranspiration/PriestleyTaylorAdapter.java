package hms.model.met.evapotranspiration;

import hms.ParameterValue;

/// <summary>
/// Used by listeners who need to know about changes to the Priestley Taylor
/// evaporation parameter values of their subbasin.
/// </summary>
public class PriestleyTaylorAdapter extends EtListenerBase
{
     /**
      * No-op base, so listeners override only the callbacks they need. PriestleyTaylorEt2 skips
      * registered listeners of any other type.
      */
     public PriestleyTaylorAdapter(PriestleyTaylorEt2 owner)
     {
	  super(owner);
     }
   
     public void onTemperatureGageChanged(String newName)
     {
     }

     public void onCoefficientChanged(ParameterValue newValue)
     {
     }
     
     /**
      * Notify listener that the crop coefficient gage has changed
      * @param newName the name of the new crop coefficient gage setting
      */
     public void onCropCoefficientGageChanged(String newName) {}
}
