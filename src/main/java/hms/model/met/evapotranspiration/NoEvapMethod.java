package hms.model.met.evapotranspiration;

import hms.model.data.DataCollection;
import hms.model.met.Meteorology;
import hms.model.met.Subbasin;

import java.util.List;

/**
 * Evapotranspiration method that computes no evapotranspiration.
 **/
 
public class NoEvapMethod extends EvapotransController
{
  /*===========================================================================
    Constructors
  ===========================================================================*/
  /**
   * Constructor for creating a new instance for handling evapotranspiration
   * using the "none" method.
   *
   * @param _meteorology the Meteorology instance this is part of
   */
  public NoEvapMethod(Meteorology _meteorology) {
    super(_meteorology);
  }


  /**
   * Copy constructor for deep copies.
   *
   * @param source the EvapotransController to copy
   * @param _meteorology the Meteorology instance this is part of
   */
  public NoEvapMethod(EvapotransController source,
    Meteorology _meteorology) {
    super(source, _meteorology);
  }


  /*===========================================================================
    Public methods
  ===========================================================================*/

  /**
   * Creates and returns an EvapotransSettings of this method type for the
   * given subbasin.
   */
  @Override
  public EvapotransSettings createSettings(Subbasin s) {
    // The state takes this controller's index, so states can be traced back to the method that
    // created them.
    return new NoEvapState(super.getCount(), s);
  }


  /**
   * Creates and returns an EvapotransSettings of this method type, as a copy
   * of another EvapotransSettings.
   */
  @Override
  public EvapotransSettings copySettings(EvapotransSettings source, Subbasin s) {
    // The cast throws ClassCastException if source is not a NoEvapState.
    EvapotransSettings rval = new NoEvapState((NoEvapState)source, s);
    // The copy is renamed after the target subbasin, not the source's subbasin.
    rval.setName(s.getName());
    return rval;
  }


  /**
   * Reads the contents of this NoEvapMethod from a list of PropertyRecords.
   *
   * @param source the list with the properties from which to read
   * @pre each element of source should be a PropertyRecord, and it is
   *     assumed that all of this method's properties start in the list on
   *     row 0
   */
  @Override
  public void applyBasins(List source) {
    // do nothing
  }


  /**
   * Returns the evapotranspiration method this represents.
   *
   * @return the evapotranspiration method this represents
   */
  @Override
  public EvapotransMethod getMethod() {
    // Matches NoEvapState.getMethod so the controller and its states report the same method.
    return EvapotransMethod.NONE_EVAPOTRANS;
  }


  /**
   * Reads the time series data relative to elements for which this is the
   * evapotranspiration method.
   *
   * @param dc the DataCollection from which to read
   */
  @Override
  public void collectData(DataCollection dc) {
    // nothing to do here since there is no time series data
  }



	/** The same as applyBasins. */
	public void readParameters(List p0) {
		applyBasins(p0);
	}
}
