/*
 * Base listener whose three callbacks do nothing; GriddedPriestleyTaylorEt2 calls them with the
 * new temperature or crop grid name or the coefficient, so subclasses override only what they
 * need.
 */
package hms.model.met.evapotranspiration;

import hms.ParameterValue;

/**
 * Listener for changes to the gridded Priestley-Taylor parameters.
 */
public class ParameterChangeListener extends ParameterListenerBase  {

  public ParameterChangeListener(GriddedPriestleyTaylorEt2 owner) {
    super(owner);
  }

  public void onTemperatureGridChanged(String gridName) {}
  public void onCropGridChanged(String gridName) {}
  public void onParamsChanged(ParameterValue params) {}
}
