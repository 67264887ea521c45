package hms.model.basin.waterquality;

import hms.ParameterValue;

/**
 * Listener for changes to the uniform water quality parameters.
 * Subclasses override the methods they are interested in.
 */
public class WaterQualityListener3 extends WaterQualityObserver{
	 /**
	  * Constructor accept the water quality 
	  * component as a parameter
	  * 
	  * @param component with whom we make listener
	  */
	 public WaterQualityListener3(UniformWaterQuality2 component){super(component);}
	 /**
	  * Called when the Nitrite concentration changes
	  *  
	  * @param val for Nitrite concentration
	  */
	 public void nitriteChanged(ParameterValue val){}
	 /**
	  * Called when the Nitrate concentration changes
	  *  
	  * @param val for Nitrate concentration
	  */
	 public void nitrateChanged(ParameterValue val){}
	 /**
	  * Called when the Ammonia concentration changes
	  *  
	  * @param val for Ammonia concentration
	  */
	 public void ammoniaChanged(ParameterValue val){}
	 /**
	  * Called when the Organic Nitrogen concentration changes
	  *  
	  * @param val for Organic Nitrogen concentration
	  */
	 public void organicNitrogenChanged(ParameterValue val){}
	 /**
	  * Called when the Organic Phosphorus concentration changes
	  *  
	  * @param val for Organic Phosphorus concentration
	  */
	 public void organicPhosphorusChanged(ParameterValue val){}
	 /**
	  * Called when the Inorganic Phosphorus concentration changes
	  *  
	  * @param val for Inorganic Phosphorus concentration
	  */
	 public void inorganicPhosphorusChanged(ParameterValue val){}
	 /**
	  * Called when the Carbonaceous BOD concentration changes
	  *  
	  * @param val for Carbonaceous BOD concentration
	  */
	 public void carbonBodChanged(ParameterValue val){}
	 /**
	  * Called when the Dissolved Oxygen concentration changes
	  *  
	  * @param val Dissolved Oxygen concentration
	  */
	 public void dissolvedOxygenChanged(ParameterValue val){}
	 /**
	  * Called when the Chlorophyll A concentration changes
	  *  
	  * @param val for Chlorophyll A concentration
	  */
	 public void chlorophyllAChanged(ParameterValue val){}
}
