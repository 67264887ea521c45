package hms.model.met.snow;

import hms.ParameterValue;

/**
 * Supplies the parameter values of a snow elevation band.
 */
public interface SnowParameterSource {

  /**
   * Each value may be the band's own or, when unset there, the value of the owning computation.
   */
  ParameterValue getElevation();
  

  ParameterValue getPercentOfSubbasin();


  ParameterValue getIndexPrecipitation();


  ParameterValue getLiquidWaterContent();


  ParameterValue getSnowDepthRange();


  ParameterValue getSweRange();
}
