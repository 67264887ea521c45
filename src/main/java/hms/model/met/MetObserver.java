package hms.model.met;

import hms.model.data.TimeSeriesGageType;

/**
 * Observer of a subbasin; the notification hooks do nothing here and
 * are overridden by subclasses as needed.
 */
public class MetObserver {

  //
  //  --  DataSet - DataListener Connections  ----------
  //
  protected Subbasin dataSet;

  //
  //  --  Data Set Event and Notification Handling  ----------
  //

  public MetObserver(Subbasin dataSet) {
    super();
    this.dataSet = dataSet;
    // A null subbasin is accepted, but then no listener is registered.
    if (this.dataSet != null)
      this.dataSet.addListener(this);
  }

  /**
   *	Unregisters this observer from its subbasin.
   */
  public void unregister() {
    // Calling this on an observer that is already unregistered or has a null subbasin does
    // nothing, because the NullPointerException is swallowed.
    try {
      dataSet.removeListener(this);
      dataSet = null;
    } catch (NullPointerException e) {
    }
  }

  /**
   *	Returns the subbasin observed by this listener.
   *
   *	@return	the subbasin to observe
   */
  public Subbasin getDataSet() {
    return dataSet;
  }

  public void onLoad() {
  }

  public void onSave() {
  }

  public void onClose() {
  }

  public void onRefresh() {
  }

  public void onAttach() {
  }

  public void onDetach() {
  }

  public void onBegin() {
  }

  public void onEnd() {
  }

  public void onPause() {
  }

  public void onResume() {
  }

  public void onNameSet( String name ) {
  }

  public void onDescriptionSet( String description ) {
  }

  public void onUnitSet( String unit ) {
  }

  public void onSourceSet( String source ) {
  }

  public void onTypeSet( String className ) {
  }

  public void onGageSet( TimeSeriesGageType type, String name ) {
  }

  public void onVaporPressureSet( VaporPressureCalculationType type ) {
  }

}
