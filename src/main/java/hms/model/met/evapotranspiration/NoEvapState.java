package hms.model.met.evapotranspiration;

import hec.heclib.util.HecTime;

import hms.model.met.MetComponentType;
import hms.model.met.Subbasin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Evapotranspiration settings of a subbasin that uses no evapotranspiration.
 **/
 
public class NoEvapState extends EvapotransSettings
{
  /*===========================================================================
    Constructors
  ===========================================================================*/

  /**
   * Constructor for NoEvapState associated with the given subbasin.
   *
   * @param ndx the index of the subbasin this is for in the
   *     elementCollection
   * @param s the Subbasin this is for
   */
  public NoEvapState(int ndx, Subbasin s) {
    super(ndx, s);
  }


  /**
   * Copy constructor for deep copies of NoEvapStates.
   *
   * @param source the NoEvapState to copy
   * @param s the Subbasin this is part of
   */
  public NoEvapState(EvapotransSettings source, Subbasin s) {
    super(source, s);
  }


  /*===========================================================================
    Public methods
  ===========================================================================*/
  /**
   * Returns the specific EvapotransMethod this section represents.
   *
   * @return the evapotranspiration method
   */
  @Override
  public EvapotransMethod getMethod() {
    return EvapotransMethod.NONE_EVAPOTRANS;
  }


  /**
   * Returns a set of the basin elements that this depends on; there are
   * none for this method.
   *
   * @return an empty set
   */
  @Override
  public Set getBasinSet() {
    return Collections.emptySet();
  }


  /**
   * Returns the MetComponentType for this EvapotransSettings.
   */
  @Override
  public MetComponentType getComponentType() {
    // This type differs from the monthly method's component type.
    return MetComponentType.unlistedEvapotranspiration;
  }


  /**
   * Returns the list of time-series data names needed for ET-None
   * @return empty list
   */
  @Override
  public List listFor(String partName) {
    // A new mutable list is returned on each call, unlike the shared empty set from
    // getDependencies.
    ArrayList list = new ArrayList();
    return list;
  }


  /**
   * Returns the number of children components.
   *
   * @return the number of children components
   */
  public int getCount() {
    return 0;
  }


  /**
   * Returns the current count of errors in this.
   *
   * @return the number of errors in this
   */
  @Override
  public int checkMissingData() {
    return 0;
  }


  /**
   * Returns a dummy value for this evapotranspiration method, so that at
   * least the value on which this element depends is set.
   *
   * @param ndx the computational step index
   * @param time the time of this calculation; end of the period
   * @param minutes the time step minutes for the calculation
   * @return the status of the request
   */
  @Override
  public int checkTimeWindow(int ndx, HecTime time, int minutes) {
    // Has no effect here because setValue is overridden to store nothing; the result is always
    // status 0.
    setRateValue(ndx, 0.0);
    return 0;
  }


  /**
   * Reads the contents of this NoEvapState from a list of PropertyRecords.
   *
   * @param source the list with the properties from which to read
   * @pre each element of source should be a PropertyRecord, and it is
   *     assumed that all of this method's properties start in the list on
   *     row 0
   */
  @Override
  public void attach(List source) {
    // do nothing
  }


  /**
   * Prepares this for being recalculated by another computation of
   * hydrology; there is nothing to reset for this method.
   */
  @Override
  public void prepare() {
  }


  /**
   * Cleans up internal arrays after a dss read; there is nothing to clean
   * up for this method.
   **/
  @Override
  public void finish() {
  }


  /**
   * Sets the value at a given index; no value is kept for this method.
   *
   * @param ndx the computational step index at which to set
   * @param val the ET demand at that time
   */
  @Override
  public void setRateValue(int ndx, double val) {
  }


  // nothing to keep for this method
  @Override
  public void setIndex(int ndx) {
  }


  // nothing to keep for this method
  public void setFlag(int ndx) {
  }


  /**
   * Returns whether the methods this relies on are loaded.  Overridden
   * since interpolators are not used for computations for this subbasin.
   * @return false
   */
  public boolean isReady() {
    // Always false, so any caller that waits on this being ready never treats this state as ready.
    return false;
  }


  /**
   * Computes the value for this EvapotransDemand state at the given index.
   * Overridden because there is no time-series, therefore interpolators and
   * parents are not used.
   *
   * @param ndx the computational step index at which to get
   * @param time the time for the values; end of the period
   * @param minutes the time step minutes for calculating the value
   * @return the error status
   */
  @Override
  public int computeEtStep(int ndx, HecTime time, int minutes) {
    // Skips the superclass path, so interpolators and parents are never consulted; the result is
    // always 0.
    return checkTimeWindow(ndx, time, minutes);
  }




	/** The same as attach. */
	public void readList(List p0) {
		attach(p0);
	}
}
