/*
 * Controls the monthly pan evaporation method for a meteorology. It creates and copies an
 * EvapotranspirationRecord for each subbasin and keeps a list of named stations, each holding
 * monthly values. applyStationParameters copies each station's values into the subbasins whose ET
 * zone names match it, then empties the list.
 */
package hms.model.met.evapotranspiration;

import hec.heclib.util.HecDouble;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.data.DataCollection;
import hms.model.data.DataUtil;
import hms.model.met.Meteorology;
import hms.model.met.Subbasin;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

public class MonthlyEvapEt2 extends EvapotransController
{
//Constructors and Initializers

  /**
   * Constructor
   *
   * @param m Meteorology instance
   */
  public MonthlyEvapEt2(Meteorology m)
  {
    super(m);
  }

	public MonthlyEvapEt2(MonthlyEvapEt2 et, Meteorology m)
	{
		super(et, m);
		// Stations are copied with this controller as their parent, so the copy doesn't share
		// station objects with the source.
		for (Enumeration e=et.curves.elements(); e.hasMoreElements(); ) {
			MonthlyPanEvap mpe = (MonthlyPanEvap)e.nextElement();
			MonthlyPanEvap copy = new MonthlyPanEvap(mpe, this);
			if (copy != null)
				curves.add(copy);
		}
	}

//Instance methods

	@Override
	public EvapotransMethod getMethod()
	{
		return EvapotransMethod.MONTHLY_EVAP;
	}

	@Override
  public void applyBasins(List records)
  {
    // Loading is switched on while records are applied and switched back off afterward, including
    // for "End" records.
    setLoading(true);
    // Apart from the last-modified data, only "End" records are consumed here; other keys are left
    // unused.
    parseLastModified(records);
    for (Iterator itr = records.iterator(); itr.hasNext(); ) {
      PropertyRecord rec = (PropertyRecord)itr.next();
      if (rec.used)
        continue;
      if (rec.key.equalsIgnoreCase("End"))
        rec.used = true;
    }
    setLoading(false);
  }

  @Override
  public int write(PrintWriter sb)
  {
    sb.println();
    sb.println("Evapotranspiration Method Parameters: "+
               getEvapotransMethod().toString());
    writeLastModified(sb);
    sb.println("End:");
    // Any output from the base class is written after the "End:" line.
    return super.write(sb);
	}

	@Override
	public synchronized EvapotransSettings createSettings(Subbasin b)
	{
		// The current count becomes the new record's index.
		return new EvapotranspirationRecord(getCount(),b);
	}

	@Override
	public synchronized EvapotransSettings copySettings(EvapotransSettings method,
																										Subbasin b)
	{
		return new EvapotranspirationRecord((EvapotranspirationRecord)method, b);
	}

	/**
	 * Validates the method data; nothing to check here
	 *
	 * @param dm Data collection
	 */
	@Override
	public void collectData(DataCollection dm)
	{
	}
  
  public MonthlyPanEvap addStation(String name)
  {
    // A duplicate name is reported and yields null, so callers must check for null.
    if (containsCurve(name)) {
      ErrorProcessor.
          notifyError(20401, 
          new Object[] { name }, 
          ErrorLevel.ERROR, 
          ErrorDestination.DISPLAYLIST);
      return null;
    }
    MonthlyPanEvap mpe = new MonthlyPanEvap(name,getCount(),this);
    curves.add(mpe);
    return mpe;
  }

  public void applyStationParameters()
  {
		for (Iterator iter = getMeteorology().copyBasins().iterator(); iter.hasNext(); ) {
			Subbasin b = (Subbasin)iter.next();
			String etName = b.getEtZoneName();
			// Subbasins with no ET zone name are skipped.
			if (etName == null || etName.length() <= 0)
				continue;
		  // Only the first station with a matching name is applied
		  for (Enumeration e=curves.elements(); e.hasMoreElements(); ) {
		    MonthlyPanEvap station = (MonthlyPanEvap)e.nextElement();
		    if (DataUtil.getNameComparator().compare(etName, station.getName()) == 0) {
		    	EvapotranspirationRecord t = (EvapotranspirationRecord)b.getEvapotranspiration();
		    	// A subbasin without an ET record gets one from this method; if that still fails,
		    	// the station loop stops for this subbasin.
		    	if (t == null)
		    		t = (EvapotranspirationRecord)b.setEvapotranspirationMethod(this);
		    	if (t == null)
		    		break;
          HecDouble[] hd = new HecDouble[12];
          // Java evaluates arguments first, so the station fills hd and returns a count before
          // each setter reads it; the same array is then refilled for pan evaporation.
          t.setCoefficientValues(hd, station.getEtCoefficients(hd));
          t.setPanEvapValues(hd, station.getPanEvaporations(hd));
		      // The zone name is cleared once applied, so a later call won't apply it to this
		      // subbasin again.
		      b.setEtZoneName("");
		      setModified();
		      break;
		    }
		  }
		}
  	// Stations are discarded after one pass; values already copied into subbasin records stay.
  	if (curves.size() > 0)
  		curves.clear();
  }

	/** The same as getMethod. */
	public EvapotransMethod getEvapotransMethod() {
		return getMethod();
	}

	/** The same as applyBasins. */
	public void readParameters(List p0) {
		applyBasins(p0);
	}
}
