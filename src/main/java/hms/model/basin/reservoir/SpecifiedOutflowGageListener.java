/*
 * Forwards each gage event this listener overrides (source, units, source and name, cleared,
 * count, index) to the owning specified-outflow route as one listeners-changed notification,
 * whatever the kind of change.
 */
package hms.model.basin.reservoir;

import hms.model.data.AbstractGageListener;
import hms.model.data.TimeSeriesGage;

class SpecifiedOutflowGageListener extends AbstractGageListener {
  private SpecifiedOutflowRoute owner;

  public SpecifiedOutflowGageListener(SpecifiedOutflowRoute aRoute, TimeSeriesGage aGage) {
    super(aGage);
    owner = aRoute;
  }

  @Override
  public void release() {
    // After release the owner reference is null, so any of the callbacks below would throw a
    // NullPointerException if the gage still called back afterwards.
    super.release();
    owner = null;
  }

  @Override
  public void onSource(String aSource) {
    owner.notifyListenersChanged();
  }

  @Override
  public void onUnits(String aValue) {
    owner.notifyListenersChanged();
  }

  @Override
  public void onSourceAndName(String aSource, String aName) {
    owner.notifyListenersChanged();
  }

  @Override
  public void onCleared() {
    owner.notifyListenersChanged();
  }

  @Override
  public void onCount(int numberOrdinates) {
    owner.notifyListenersChanged();
  }

  @Override
  public void onIndex(int anIndex) {
    owner.notifyListenersChanged();
  }
}
