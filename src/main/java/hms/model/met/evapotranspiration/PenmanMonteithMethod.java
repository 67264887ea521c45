package hms.model.met.evapotranspiration;

import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.BasinElement2;
import hms.model.basin.GridCell;
import hms.model.data.DataCollection;
import hms.model.met.Meteorology;
import hms.model.met.Subbasin;
import hms.model.project.ProjectSettings2;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

/**
 *      Handles evapotranspiration computations according to the Penman-Monteith
 *      method.
 */
public class PenmanMonteithMethod extends EvapotransController
{
  /*===========================================================================
    Constructors
  ===========================================================================*/
  /**
   * Constructor for initializing a new instance of this.
   *
   * @param _meteorology Meteorology contains this
   */
  public PenmanMonteithMethod(Meteorology _meteorology) {
    super(_meteorology);
  }

  /**
   * Copy constructor for deep copies.
   *
   * @param source the PenmanMonteithMethod to copy
   * @param _meteorology Meteorology contains the copy
   */
  public PenmanMonteithMethod(PenmanMonteithMethod source,
    Meteorology _meteorology) {
    super(source, _meteorology);
  }

  /*===========================================================================
    Methods
  ===========================================================================*/
  /**
   * Returns the evapotranspiration method this represents.
   *
   * @return the evapotranspiration method this represents
   */
  @Override
  public EvapotransMethod getMethod() {
    return EvapotransMethod.PENMAN_MONTEITH;
  }

  /**
   * Computes parameters relative to other elements.  This version also
   * warns when the time step is larger than 60 minutes.
   */
  @Override
  public int validateComponents(List elements) {
    // The superclass result is returned unchanged; the time-step check only adds a warning.
    int rval = super.validateComponents(elements);

    // have to ensure time step is not too big
    ProjectSettings2 ps = super.getProjectSettings();
    // Steps over 60 minutes only warn, and the computation still proceeds.
    if (ps.getTimeStep() > 60) {
      Object params[] = {Integer.toString(ps.getTimeStep())};
      ErrorProcessor.notifyError(22900, params,
          ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    }
    return rval;
  }

  /**
   * Reads the contents of this PenmanMonteithMethod from a list of
   * PropertyRecords.
   *
   * @param source the list with the properties from which to read
   * @pre each element of source should be a PropertyRecord, and it is
   *     assumed that all of this method's properties start in the list on
   *     row 0
   */
  @Override
  public void applyBasins(List source) {
    // The reading flag is false while loading and set back to true at the end, so anything that
    // checks it sees the load as under way.
    setReading(false);
    parseLastModified(source);
    Iterator i = source.iterator();

    while (i.hasNext()) {
      PropertyRecord rec = (PropertyRecord) i.next();
      if (!rec.used) {
        // Unlike MonthlyPanEvap, the match here is case-sensitive and only the first unprocessed
        // "end" is consumed.
        if (rec.key.equals("end")) {
          rec.used = true;
          break;
        }
      }
    }
    setReading(true);
  }

  /**
   * Writes this PenmanMonteithMethod in the dialect of the project file
   * format.
   *
   * @param out the PrintWriter with which to write
   * @return an error code indicating possible write problems
   */
  @Override
  public int write(PrintWriter out) {
    out.println();
    out.println("Evapotranspiration Method Parameters: " + this.getMethod().toString());

    writeLastModified(out);

    out.println("End:");
    // This block's "End:" is written before the superclass output, so a reader must see this
    // method's block first.
    return super.write(out);
  }

  /**
   * Creates and returns an EvapotransState for this PenmanMonteithMethod.
   *
   * @return an EvapotransState for this PenmanMonteithMethod
   */
  @Override
  public synchronized EvapotransSettings createSettings(Subbasin s) {
    return new PenmanMonteithEt2(super.getCount(), s);
  }


  /**
   * Creates and returns an EvapotransSettings of this method type, as a copy
   * of another EvapotransSettings.
   *
   * @return an EvapotransState for this PenmanMonteithMethod
   */
  @Override
  public synchronized EvapotransSettings copySettings(EvapotransSettings source, Subbasin s) {
    EvapotransSettings rval = new PenmanMonteithEt2((PenmanMonteithEt2)source, s);
    rval.setName(s.getName());
    return rval;
  }


  /**
   * Reads the time series data relative to elements for which this is the
   * evapotranspiration method; nothing is read for this method.
   *
   * @param dc the DataCollection from which to read
   */
  @Override
  public void collectData(DataCollection dc) {
  }

  /**
   * Computes evapotranspiration for each child element that has a grid cell
   * at the given calculation time step.
   * @param children - the children elements of the element for which the time
   *     series at the current index is to be computed
   * @param ndx - the current index into the data arrays.
   * @param time - the time at the end of the interval
   * @param minutes - the time step minutes
   * @return the status of the computation
   */
  @Override
  public int computeBasinSeries(List children, int ndx, HecTime time, int minutes) {
    int status = 0;

    // Get start time of the current interval
    HecTime earlierTime = new HecTime(time);
    // earlierTime is computed but not passed on; computeEtStep receives the end time.
    earlierTime.subtractMinutes(minutes);

    Iterator it = children.iterator();
    while (it.hasNext())
    {
      BasinElement2 elem = (BasinElement2)it.next();
      if (elem.hasGridCell())
      {
        GridCell cell = elem.getGridCell();

        PenmanMonteithEt2 pmState = (PenmanMonteithEt2)elem.getSubbasin().getEvapotranspiration();
        // Throws ClassCastException if an element with a grid cell holds a non-Penman-Monteith
        // state.
        pmState.computeEtStep(ndx, time, minutes);
      }
      // status is never changed inside the loop, so the method always returns 0.
      if (status != 0) {
        break;
      }
    }
    return status;
  }

	/** The same as applyBasins. */
	public void readParameters(List p0) {
		applyBasins(p0);
	}

	/** The same as computeBasinSeries. */
	public int computeTimeSeries(List p0, int p1, HecTime p2, int p3) {
		return computeBasinSeries(p0, p1, p2, p3);
	}
}
