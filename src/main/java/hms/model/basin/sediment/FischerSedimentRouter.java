/*
 * Routes sediment grades through the sections of a reach with a dispersion model built on the
 * error function. getOrder checks each grain type's dispersion coefficient and travel time and
 * stores them as plain numbers, which route needs. initialize sets the section count and the store
 * of loads held back per section. route then moves each grade's load from upstream to downstream
 * for one section per call. Each value changed through the setters marks the basin changed and
 * tells every SedimentRouterListener.
 */
package hms.model.basin.sediment;

import hec.heclib.util.HecDouble;

import hms.Constants;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.basin.routing.RoutingElement;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.math3.exception.MathArithmeticException;
import org.apache.commons.math3.special.Erf;

public class FischerSedimentRouter extends ParameterSet
{
  /**
   * Both constructors create an entry for every GrainType, UNSPECIFIED included; the setters and
   * setCount depend on that entry being there.
   */
  private EnumMap dispersionCoefficients;
  /**
   * Holds the SI value, filled by getOrder only for grain types of the grade scale whose value
   * passes its checks. route unboxes it, so getOrder must have run for each grain type route
   * meets.
   */
  private EnumMap diffusionCoefficients;
  private EnumMap travelTimes;
  /**
   * Holds the travel time times 3600, filled the same way as diffusionCoefficients.
   */
  private EnumMap settlingTimes;
  private int sectionCount;
  /**
   * Counts route calls for section 0, so it tracks the step within a run; it appears only in the
   * error report.
   */
  private int callCount;
  private RouteState routeState;
  /** Per section, what it holds back: one {time travelled (s), load of each grade} per step's load. */
  private List[] parcels;

  public FischerSedimentRouter(SedimentModel newOwner)
  {
    super(newOwner);
    int unitSystem = newOwner.getBasin().getUnitSystem();
    dispersionCoefficients = new EnumMap(GrainType.class);
    travelTimes = new EnumMap(GrainType.class);

    for (GrainType type : GrainType.values())
    {
      ParameterValue dispersion = new ParameterValue(Constants.DISPERSION_COEFFICIENT, unitSystem);
      dispersionCoefficients.put(type, dispersion);
      ParameterValue travelTime = new ParameterValue(Constants.TRAVEL_TIME, unitSystem);
      travelTimes.put(type, travelTime);
    }

    diffusionCoefficients = new EnumMap(GrainType.class);
    settlingTimes = new EnumMap(GrainType.class);
  }

  /**
   * Copies each grain type's two parameters; the checked values stay empty until getOrder runs on
   * the copy.
   */
  public FischerSedimentRouter(FischerSedimentRouter source, SedimentModel newOwner)
  {
    super(newOwner);
    dispersionCoefficients = new EnumMap(GrainType.class);
    travelTimes = new EnumMap(GrainType.class);

    for (GrainType type : GrainType.values())
    {
      ParameterValue dispersion = new ParameterValue((ParameterValue)source.dispersionCoefficients.get(type));
      dispersionCoefficients.put(type, dispersion);
      ParameterValue travelTime = new ParameterValue((ParameterValue)source.travelTimes.get(type));
      travelTimes.put(type, travelTime);
    }

    diffusionCoefficients = new EnumMap(GrainType.class);
    settlingTimes = new EnumMap(GrainType.class);
  }

  @Override
  public SedimentRouteMethod getMethod()
  {
    return SedimentRouteMethod.FISCHER;
  }

  @Override
  public void setCount(int unitSystem)
  {
    for (GrainType type : GrainType.values())
    {
     if (!type.equals(GrainType.UNSPECIFIED))
      {
        ((ParameterValue)dispersionCoefficients.get(type)).setSystem(unitSystem);
        ((ParameterValue)travelTimes.get(type)).setSystem(unitSystem);
      }
    }
  }

  @Override
  public int getOrder()
  {
    // Checks each grain type used by the grade scale once, even when several grades share it, and
    // returns the error count. Example: three grades of two grain types give two checks of each
    // parameter, so at most four errors.
    int errorCount = 0;
    HydraulicState[] gradeList = getGradeScale().getGrades();
    Object[] data = new Object[2];
    data[1] = getOwner().getBasin().getName();

    // Validate Sediment Dispersion Coefficients
    EnumMap checkList = new EnumMap(GrainType.class);

    for (GrainType type : GrainType.values())
    {
      if(!type.equals(GrainType.UNSPECIFIED))
        checkList.put(type, new Boolean(false));
    }

    for(int i = 0; i < gradeList.length; i++)
    {
      GrainType type = gradeList[i].getGrainType();
      if(!((Boolean)checkList.get(type)).booleanValue())
      {
        data[0] = type.name();
        ParameterValue value = (ParameterValue)dispersionCoefficients.get(type);

        if(!value.isDefined())
        {
          ErrorProcessor.notifyError(43820,
					   data, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          errorCount++;
        }
        else if (value.checkStatus() != 0)
        {
          ErrorProcessor.notifyError(43821,
					   data, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          errorCount++;
        }
        else
        {
          // Only a defined value with a zero status is stored for routing.
          diffusionCoefficients.put(type, Double.valueOf(value.getSiValue().value()));
        }

        checkList.put(type, new Boolean(true));
      }
    }

    // Validate Sediment Travel Time
    for (GrainType type : GrainType.values())
    {
      if(!type.equals(GrainType.UNSPECIFIED))
        checkList.put(type, new Boolean(false));
    }

    for(int i = 0; i < gradeList.length; i++)
    {
      GrainType type = gradeList[i].getGrainType();
      if(!((Boolean)checkList.get(type)).booleanValue())
      {
        data[0] = type.name();
        ParameterValue travelTime = (ParameterValue)travelTimes.get(type);

        if(!travelTime.isDefined())
        {
          ErrorProcessor.notifyError(43822,
					   data, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          errorCount++;
        }
        else if (travelTime.checkStatus() != 0)
        {
          ErrorProcessor.notifyError(43823,
					   data, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          errorCount++;
        }
        else
        {
          // The value from getValue2 times 3600 becomes the settling time that route divides among
          // sections.
          settlingTimes.put(type, Double.valueOf(travelTime.getValue2() * 3600.0));
        }

        checkList.put(type, new Boolean(true));
      }
    }

    return errorCount;
  }

  /**
   * Starts a routing step. It resets the call counter and stores the section count (the caller's
   * first argument) that route divides settling times by. What each section kept back is kept
   * while the state is the same (the warm-up's load in transit, which its depositions hold, goes
   * on into the run), and starts empty with a new state.
   */
  @Override
  public void initialize(int nsections, int nsteps, RouteState routingState)
  {
    callCount = 0;
    sectionCount = nsections;
    if (routingState != routeState)
    {
      parcels = new List[nsections];
      for (int i = 0; i < nsections; i++)
        parcels[i] = new ArrayList();
    }
    routeState = routingState;
  }

  @Override
  public int route(int id, double flow, ElementVector upstream, ElementVector downstream)
  {
    // Downstream starts empty on every call and holds only the amounts set or added below.
    downstream.clear();
    RoutingElement element = getOwner().getTimeStepper();
    double averageWidth = element.getMeanTopWidth();
    double totalChange = 0.0;
    double length = element.getReachLength();

    if(id == 0)
      callCount++;

    // With no positive width, nothing moves: downstream stays cleared and upstream is unchanged
    // but for what the section holds back.
    if (averageWidth <= 0.0)
    {
      upstream.add(routeState.getDeposition(id));
      return 0;
    }

    int numGrains = getGradeScale().getGradeCount();
    // erf is taken as 1.0 at and above this argument
    double upperTail = 5.8;
    for(int i= 0; i < numGrains; i++)
    {
      double upstreamTotal;
      double newTotal;
      double cumulativeArea;
      double inputLoad = upstream.getValue(i);
      // Turns the load into concentration units. outputDisp undoes the same factors, so the moved
      // load is inputLoad / 2 × |erf(y2) − erf(y1)|.
      double inputConc = inputLoad * 1e9 / (averageWidth * 1000.0);

      if(inputConc > 0.0)
      {
        GrainType grainType = getGradeScale().getGrade(i).getGrainType();
        // The section's share of the settling time (s): initialize takes the section count. With
        // t <= 0 the grade is skipped, so its upstream amount is kept and its downstream amount
        // stays cleared.
        double t = (Double) settlingTimes.get(grainType) / (double) sectionCount;

        if(t <= 0)
          continue;

        // flow acts as the step length here: it is z, and it is added to each parcel's travelled
        // time below. Because z equals flow, y2 reduces to u·t / 2s, the same x as below, and y1
        // to u(t − flow) / 2s. Example: length 100, t 100, e_s 25 and flow 50 give u 1, s 50, y1
        // 0.5 and y2 1.0.
        double u = length / t;
        double e_s = (Double) diffusionCoefficients.get(grainType);
        double s = Math.sqrt(e_s * t);
        double z = flow;
        double y1 = u * (t - z) / (2.0 * s);
        double y2 = u * Math.abs(t - z + flow) / (2.0 * s);

        double cumulativeArea1;
        double cumulativeArea2;
        try
        {
          if(y1 < upperTail)
            cumulativeArea1 = Math.min(Erf.erf(y1), 1.0);
          else
            cumulativeArea1 = 1.0;
          if(y2 < upperTail)
            cumulativeArea2 = Math.min(Erf.erf(y2), 1.0);
          else
            cumulativeArea2 = 1.0;
          // Example continued: erf(1.0) − erf(0.5) ≈ 0.842 − 0.521 = 0.322, so a load of 10 sends
          // about 1.61 downstream and keeps about 8.39 upstream.
          cumulativeArea = inputConc / 2.0 * (cumulativeArea2 - cumulativeArea1);
          cumulativeArea = Math.abs(cumulativeArea);
        }
        catch (MathArithmeticException e)
        {
          // A failure inside erf is reported with the section, step count and inputs. route then
          // returns -1, leaves the grades after this one untouched and moves no parcels.
          Object[] dat = new Object[9];
          dat[0] = Integer.valueOf(id);
          dat[1] = Integer.valueOf(callCount);
          dat[2] = Double.valueOf(t);
          dat[3] = Double.valueOf(z);
          dat[4] = Double.valueOf(e_s);
          dat[5] = Double.valueOf(u);
          dat[6] = Double.valueOf(y1);
          dat[7] = Double.valueOf(y2);
          dat[8] = getOwner().getBasin().getName();
          ErrorProcessor.notifyError(43824, dat,
					   ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          return -1;
        }
      }
      else
        cumulativeArea = 0.0;

      // With no positive concentration outputDisp is 0 and the whole load stays upstream; a
      // negative load is clamped to 0.
      upstreamTotal = inputLoad;
      double outputDisp = cumulativeArea / 1e9 * (averageWidth * 1000.0);
      newTotal = upstreamTotal - outputDisp;
      downstream.setAmount(i, outputDisp);
      upstream.setAmount(i, Math.max(0.0, newTotal));
    }

    // What the section held back at earlier steps travels on by the step: each step's load passes
    // the share of what it has left that reaches the section's end within the step, all it has
    // left once that end is past the upper tail. What the new load leaves joins them, a step old.
    double[] fresh = new double[numGrains + 1];
    // fresh is taken before older parcels add their remainders to upstream, so it holds only what
    // this step's new load left behind.
    fresh[0] = flow;
    for (int i = 0; i < numGrains; i++)
      fresh[i + 1] = upstream.getValue(i);
    for (Iterator it = parcels[id].iterator(); it.hasNext();)
    {
      double[] parcel = (double[]) it.next();
      double left = 0.0;
      for (int i = 0; i < numGrains; i++)
      {
        GrainType grainType = getGradeScale().getGrade(i).getGrainType();
        double t = (Double) settlingTimes.get(grainType) / (double) sectionCount;
        // A grade with no positive share of settling time never passes anything on, so its amount
        // stays and keeps the parcel in the list.
        double passed = t > 0 ? parcel[i + 1] : 0.0;
        if (passed > 0.0)
        {
          // x = u t / 2s, and y = u (a + dt - t) / 2s for the time a the load has travelled
          double x = length / (2.0 * Math.sqrt((Double) diffusionCoefficients.get(grainType) * t));
          double y = x * (parcel[0] + flow - t) / t;
          // before is the same erfc sum at the parcel's age at the start of the step, and passed
          // takes one minus the ratio of the sums after and before this step. Example: x 1, t 100,
          // age 50 and flow 50 give before ≈ 0.157 + 1.521 = 1.678 and after ≈ 0.157 + 1.000, so
          // about 31% of the parcel passes.
          double before = Erf.erfc(x) + Erf.erfc(x * (parcel[0] - t) / t);
          // When y is at or past the upper tail, or the before sum is 0, the whole remainder
          // passes.
          if (y < upperTail && before > 0.0)
            passed *= 1.0 - (Erf.erfc(x) + Erf.erfc(y)) / before;
        }
        downstream.addAmount(i, passed);
        parcel[i + 1] -= passed;
        // Upstream ends the call holding the section's whole held-back load: the new load's
        // remainder plus each parcel's.
        upstream.addAmount(i, parcel[i + 1]);
        left += parcel[i + 1];
      }
      parcel[0] += flow;
      // Parcels with nothing left are dropped, so the list holds only loads still in transit.
      if (left <= 0.0)
        it.remove();
    }
    parcels[id].add(fresh);

    return 0;
  }

  @Override
  public void writeProperties(PrintWriter stringWriter)
  {
    super.writeProperties(stringWriter);
    // Writes one block per grain type other than UNSPECIFIED, with each value formatted by
    // format(2), in the layout readProperties reads back.
    for (GrainType type : GrainType.values())
    {
      if(!type.equals(GrainType.UNSPECIFIED))
      {
        stringWriter.println("     Grain Type: " + type);
        stringWriter.println("     Sediment Dispersion Coefficient: " +
					    ((ParameterValue)dispersionCoefficients.get(type)).format(2));
        stringWriter.println("     Sediment Travel Time: " +
					    ((ParameterValue)travelTimes.get(type)).format(2));
        stringWriter.println("     End Grain Type: " + type);
      }
    }
    stringWriter.println("     End Sediment Router: " + getMethod());
  }

  @Override
  public void readProperties(List records)
  {
    int recordCount = records.size();
    ParameterValue parameter = new ParameterValue();
    // One parser is reused for every value, and each parsed value goes straight to a setter.
    parameter.setParseMode(2);
    int counter1 = 0;
    int counter2 = 0;
    GrainType currentGrain = GrainType.UNSPECIFIED;

    for (int i =0; i < recordCount; i++)
    {
      PropertyRecord record = (PropertyRecord)records.get(i);

      if(!record.used)
      {
        if(record.key.equalsIgnoreCase("GrainType"))
        {
          record.used = true;
          currentGrain = GrainType.fromString(record.value);
        }
        else if (record.key.equalsIgnoreCase("SedimentDispersionCoefficient"))
        {
          record.used = true;
          parameter.parseValue(record.value);
          // Values read before any GrainType record, or under one naming UNSPECIFIED, go to grain
          // types by position: the first to GrainType.fromIndex(0), the next to fromIndex(1), and
          // so on. Travel times keep a separate count.
          if(currentGrain.equals(GrainType.UNSPECIFIED))
          {
            setDispersion(GrainType.fromIndex(counter1), parameter.getValue());
            counter1++;
          }
          else
            setDispersion(currentGrain, parameter.getValue());
        }
        else if (record.key.equalsIgnoreCase("SedimentTravelTime"))
        {
          record.used = true;
          parameter.parseValue(record.value);
          if(currentGrain.equals(GrainType.UNSPECIFIED))
          {
            setTravelTime(GrainType.fromIndex(counter2), parameter.getValue());
            counter2++;
          }
          else
            setTravelTime(currentGrain, parameter.getValue());
        }
        else if (record.key.equalsIgnoreCase("EndGrainType"))
        {
          record.used = true;
        }
        else if (record.key.equalsIgnoreCase("EndSedimentRouter"))
        {
          record.used = true;
          // Reading stops at the first unused end record. Each value that differs from the current
          // one fires a change notice and marks the basin changed.
          break;
        }
      }
    }
  }

  /**
   * Returns a new ParameterValue built from the stored one. With no stored entry it returns a new
   * dispersion-coefficient value in the basin's unit system.
   */
  public synchronized ParameterValue getDispersion(GrainType grainType)
  {
    ParameterValue dispersion = (ParameterValue)dispersionCoefficients.get(grainType);
    if (dispersion == null)
      return new ParameterValue(Constants.DISPERSION_COEFFICIENT, getBasinData().getUnitSystem());
    else
      return new ParameterValue(dispersion);
  }
  public synchronized int setDispersion(GrainType grainType, HecDouble newValue)
  {
    int isValid = 0;
    ParameterValue dispersion = (ParameterValue)dispersionCoefficients.get(grainType);
    // An equal value returns 0 with no notice. Otherwise the value is set, listeners are told even
    // when setHecValue gives a nonzero status, and that status is returned.
    if (dispersion.getValue().equals(newValue))
      return 0;
    isValid = dispersion.setHecValue(newValue);
    notifyDispersionChanged(grainType);
    return isValid;
  }
  public synchronized int setDispersion(GrainType grainType, String newValue)
  {
    int isValid = 0;
    ParameterValue dispersion = (ParameterValue)dispersionCoefficients.get(grainType);
    // The match is made on text, ignoring case; a match returns 0 with no notice.
    if (dispersion.toString().compareToIgnoreCase(newValue) == 0)
      return 0;
    isValid = dispersion.parseValue(newValue);
    notifyDispersionChanged(grainType);
    return isValid;
  }
  public synchronized ParameterValue getTravelTime(GrainType grainType)
  {
    ParameterValue travelTime = (ParameterValue)travelTimes.get(grainType);
    if (travelTime == null)
      return new ParameterValue(Constants.TRAVEL_TIME, getBasinData().getUnitSystem());
    else
      return new ParameterValue(travelTime);
  }
  public synchronized int setTravelTime(GrainType grainType, HecDouble newValue)
  {
    int isValid = 0;
    ParameterValue travelTime = (ParameterValue)travelTimes.get(grainType);
    if (travelTime.getValue().equals(newValue))
      return 0;
    isValid = travelTime.setHecValue(newValue);
    notifyTravelTimeChanged(grainType);
    return isValid;
  }
  public synchronized int setTravelTime(GrainType grainType, String newValue)
  {
    int isValid = 0;
    ParameterValue travelTime = (ParameterValue)travelTimes.get(grainType);
    if (travelTime.toString().compareToIgnoreCase(newValue) == 0)
      return 0;
    isValid = travelTime.parseValue(newValue);
    notifyTravelTimeChanged(grainType);
    return isValid;
  }

  private void notifyDispersionChanged(GrainType type)
  {
  	// Calls each listener on a copy of the inherited listener list taken under its lock. Entries
  	// that are not SedimentRouterListener are skipped, and each listener gets its own new
  	// ParameterValue.
  	owner.getBasin().markChanged();
    List listenerList;
    synchronized (listeners)
    {
      listenerList = new ArrayList(listeners);
    }
    Iterator iterator = listenerList.iterator();
    while (iterator.hasNext())
    {
      try
      {
        SedimentRouterListener listener = (SedimentRouterListener)iterator.next();
        listener.onDispersionChanged(type, new ParameterValue((ParameterValue)dispersionCoefficients.get(type)));
      }
      catch (ClassCastException cce)
      {
      }
    }
  }
  private void notifyTravelTimeChanged(GrainType type)
  {
  	owner.getBasin().markChanged();
    List listenerList;
    synchronized (listeners)
    {
      listenerList = new ArrayList(listeners);
    }
    Iterator iterator = listenerList.iterator();
    while (iterator.hasNext())
    {
      try
      {
        SedimentRouterListener listener = (SedimentRouterListener)iterator.next();
        listener.onTravelTimeChanged(type, new ParameterValue((ParameterValue)travelTimes.get(type)));
      }
      catch (ClassCastException cce)
      {
      }
    }
  }
}
