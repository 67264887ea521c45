package hms.model.met.snow;

import hms.ParameterValue;

/**
  Listens for snow parameter changes.
*/
 public class SnowParameterListener2 {
  /**
   * Set to null by detach(). Later calls to detach() then hit the caught NullPointerException and
   * do nothing.
   */
  private SnowParameters snowParameters;

  /**
   * Registers itself from the constructor, so a subclass can receive callbacks before its own
   * fields are initialised.
   */
  public SnowParameterListener2(SnowParameters instance) {
    super();

    this.snowParameters = instance;
    this.snowParameters.addListener(this);
  }
  
  /**
   * Unregisters with SnowParameters to release references that prevent garbage cleanup.
   */
  public void detach() {
    // Calling detach() a second time is allowed. After the first call, snowParameters is null, and
    // the exception this causes is swallowed.
    try {
      snowParameters.removeListener(this);
      snowParameters = null;
    }
    catch(NullPointerException e) {
      // Silently catch this exception and treat as handled.
    }
    
  }
  
  /**
   * Each handler does nothing by default. Subclasses override only the events they need.
   */
  public void onNewSnowAlbedoChanged(ParameterValue p) {
    // Handle parameter changed event
  }

  public void onCapillaryRetentionChanged(ParameterValue p) {
    // Handle parameter changed event
  }

  public void onSnowHydrConductivityChanged(ParameterValue p) {
    // Handle parameter changed event
  }

  public void onEffectiveGroundDepthChanged(ParameterValue p) {
    // Handle parameter changed event
  }

  public void onRainThresholdTempChanged(ParameterValue p) {
    // Handle parameter changed event
  }
  
  public void onSnowThresholdTempChanged(ParameterValue p) {
    // Handle parameter changed event
  }

}
