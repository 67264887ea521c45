package hms.model.basin.baseflow;

import hms.ParameterValue;

/**
* listener for changes of a NonlinearBoussinesqBaseflow.
*/
public class BaseflowObserver extends BaseflowListener {
  /**
  * creates a NonlinearBoussinesqBaseflow listener.
  * @param param baseflow method observed by this view.
  */
  public BaseflowObserver(NonlinearBoussinesqBaseflow param) {
    // All callbacks do nothing by default, so a view overrides only the changes it needs; they are
    // called from applyAndRefresh and the mode notifiers of the observed method.
    super(param);
  }

  /**
  * notifies views that the peak mode flag has changed.
  */
  public void onPeakModeChanged() {}

  /**
  * notifies views that the flow ratio mode flag has changed.
  */
  public void onFlowRatioModeChanged() {}

  /**
  * notifies views that the threshold ratio parameter has changed.
  * @value parameter value.
  */
  public void onThresholdRatioChanged(ParameterValue value) {}

  /**
  * notifies views that the initial base flow parameter has changed.
  * @value parameter value.
  */
  public void onInitialBaseflowChanged(ParameterValue value) {}

  /**
  * notifies views that the flow ratio parameter has changed.
  * @value parameter value.
  */
  public void onFlowRatioChanged(ParameterValue value) {}

  /**
  * notifies views that the threshold flow parameter has changed.
  * @value parameter value.
  */
  public void onThresholdFlowChanged(ParameterValue value) {}

  /**
  * notifies views that the characteristic length parameter has changed.
  * @value parameter value.
  */
  public void onCharacteristicLengthChanged(ParameterValue value) {}

  /**
  * notifies views that the hydraulic conductivity parameter has changed.
  * @value parameter value.
  */
  public void onHydraulicConductivityChanged(ParameterValue value) {}

  /**
  * notifies views that the porosity parameter has changed.
  * @value parameter value.
  */
  public void onPorosityChanged(ParameterValue value) {}
}
