package hms.model.basin;

import hms.model.data.AbstractGageListener;
import hms.model.data.TimeSeriesGage;

/**
 * Listener that responds to TimeSeriesGage changes.
 * 
 */
class DirtyFlagSeriesListener extends AbstractGageListener {

  /** Owner. */
  private BasinElement2 owner;

  /**
   * Constructor.
   * 
   * @param sourceObj The parent source 
   * @param gsource
   *          Gage used by the listener.
   */

  public DirtyFlagSeriesListener(BasinElement2 sourceObj, TimeSeriesGage gsource) {
    super(gsource);
    owner = sourceObj;
  }

  /**
   * Called when the listener is no longer used. Clears the owner.
   */
  @Override
  public void release() {
    // After this call owner is null, so release() must come after the last gage notification.
    super.release();
    owner = null;
  }

  /**
   * On change of gage source, set the dirty flag.
   * @param nval The new value.
   */
  @Override
  public void onSource(String nval) {
    // Any change to the gage marks the owner invalid, so its data are taken as stale.
    owner.setSweValid(false);
  }

  /**
   * On change of measurement units, set the dirty flag.
   * @param nval The new value.
   */
  @Override
  public void onUnits(String nval) {
    owner.setSweValid(false);
  }

  /**
   * On change of source name, set the dirty flag.
   */
  @Override
  public void onSourceAndName(String source, String name) {
    owner.setSweValid(false);
  }

  /**
   * On change of data cleared, set the dirty flag.
   */
  @Override
  public void onCleared() {
    owner.setSweValid(false);
  }

  /**
   * On change of number of values, set the dirty flag.
   */
  @Override
  public void onCount(int count) {
    owner.setSweValid(false);
  }

  /**
   * On change of number of data orientation index, set the dirty flag.
   */
  @Override
  public void onIndex(int indx) {
    owner.setSweValid(false);
  }
}
