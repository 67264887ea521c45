/*
 * Models how solids build up on a sub-basin between storms, how they are partly removed by
 * periodic street sweeping, and how runoff washes them off. Parameters are set through setters
 * that fire change events, are read from and written to property records, and are checked by
 * validate. setActive seeds the running solids mass, and getSize then reads the sub-basin outflow
 * and splits it into runoff segments. For each segment it grows the mass with updateBuildUp,
 * removes the wash-off from computeWashOff, and stores the result as an ErosionRecord before
 * computing concentrations. solidsMass and elapsedMinutes carry state from one segment to the
 * next, so segments must be processed in time order.
 */
package hms.model.basin.sediment;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.hecmath.HecMath;
import hec.io.TimeSeriesContainer;

import hms.Constants;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.Parameterized;
import hms.model.basin.BasinElement2;
import hms.model.data.HmsTimeSeries;
import hms.model.data.TimeSeriesRecord;
import hms.model.data.TimeSeriesSelector;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class implements the Build-up Wash-off erosion method.
 */

public class BuildUpWashOff extends ErosionParams implements Parameterized {
    /** maximum amount of solids available */
    private ParameterValue maxSolids;
    /** the number of days it takes for half of the maximum solids to build-up */
    private ParameterValue halfBuildUpTime;
    /** the time (days) at which the buildup cycle starts */
    private ParameterValue initialTime;
    /** instantaneous (per hour) soil wash-off coefficient */
    private ParameterValue washOffCoefficient;
    /** The amount of solids built up on the watershed per unit length of gutter (mass/distance) */
    private ParameterValue curbDensity;
    /** The time interval (days) between street sweeping events */
    private ParameterValue sweepInterval;
    /** The percent of a city's streets swept during a sweeping event */
    private ParameterValue sweepingPortion;
    /** The percent of solids that are removed by a sweeping event if it occurs */
    private ParameterValue sweepingEfficiency;
    /** The percent of excess precipitation that runs off the sub-basin directly */
    private ParameterValue percentDirectRunoff;
    /**
     * Running mass of solids on the sub-basin, set by setActive, then grown by updateBuildUp and
     * reduced by each segment's wash-off in getSize.
     */
    private double solidsMass;
    /**
     * Starting solids mass that setActive(true) uses, filled by readRecords from an
     * "AvailableSolids" record.
     */
    private ParameterValue availableSolids;

    private int elapsedMinutes; // set when starting computation

    /**
     * Builds a method with default parameters in the basin's unit system. Sweeping portion starts
     * at 0 and percent direct runoff at 100, so with no other edits no sweeping reduces build-up
     * and all of the outflow is treated as direct runoff.
     */
    public BuildUpWashOff(BasinElement2 e) {
        super(e);
        int p = basin.getUnitSystem();
        // Segmentation setting passed to TimeSeriesSelector.findSegments in getSize.
        interval = 5;

        maxSolids = new ParameterValue(Constants.MAX_SOLIDS_BUILD_UP, p);
        // The converter is set on the parameters whose values readValue and readAlternateValue
        // rescale between unit systems.
        maxSolids.setConverter(this);
        washOffCoefficient = new ParameterValue(Constants.WASH_OFF_COEFFICIENT, p);
        washOffCoefficient.setConverter(this);
        curbDensity = new ParameterValue(Constants.CURB_DENSITY, p);
        curbDensity.setConverter(this);
        halfBuildUpTime = new ParameterValue(Constants.HALF_BUILD_UP_TIME, p);
        initialTime = new ParameterValue(Constants.INITIAL_TIME, p);
        sweepingPortion = new ParameterValue(Constants.SWEEPING_PORTION, p);
        sweepingPortion.setValueWithPrecision(0.0, 0);
        sweepingEfficiency = new ParameterValue(Constants.SWEEPING_EFFICIENCY, p);
        sweepInterval = new ParameterValue(Constants.SWEEP_INTERVAL, p);
        percentDirectRunoff = new ParameterValue(Constants.PERCENT_DIRECT_RUNOFF, p);
        percentDirectRunoff.setValueWithPrecision(100.0, 0);

        availableSolids = new ParameterValue(Constants.AVAILABLE_SOLIDS, basin.getUnitSystem());
        availableSolids.setConverter(this);
    }

    /**
    * Creates a new ErosionMethod instance
    */
    public BuildUpWashOff(BuildUpWashOff buwo, BasinElement2 e) {
        // Copy constructor: each parameter is rebuilt from the source's, and the converters are
        // pointed back at this instance rather than at the source.
        super(buwo, e);
        maxSolids = new ParameterValue(buwo.maxSolids);
        maxSolids.setConverter(this);
        washOffCoefficient = new ParameterValue(buwo.washOffCoefficient);
        washOffCoefficient.setConverter(this);
        curbDensity = new ParameterValue(buwo.curbDensity);
        curbDensity.setConverter(this);
        halfBuildUpTime = new ParameterValue(buwo.halfBuildUpTime);
        initialTime = new ParameterValue(buwo.initialTime);
        sweepingPortion = new ParameterValue(buwo.sweepingPortion);
        sweepingEfficiency = new ParameterValue(buwo.sweepingEfficiency);
        sweepInterval = new ParameterValue(buwo.sweepInterval);
        percentDirectRunoff = new ParameterValue(buwo.percentDirectRunoff);
        availableSolids = new ParameterValue(buwo.availableSolids);
        availableSolids.setConverter(this);
    }

	/**
	 * This method gets the erosion type.
	 * @return the erosion method
	 */
	@Override
	public ErosionMethod getMethod() {
		return ErosionMethod.BUILD_UP_WASH_OFF;
	}

	/**
	 * This method sets the unit system of every parameter.
	 * @param unitSystem	the unit system
	 */
	@Override
	public synchronized void setInterval(int unitSystem) {
		// Despite the method name, the argument is a unit system, and it is applied to each listed
		// parameter.
		curbDensity.setSystem(unitSystem);
		halfBuildUpTime.setSystem(unitSystem);
		initialTime.setSystem(unitSystem);
		maxSolids.setSystem(unitSystem);
		sweepingPortion.setSystem(unitSystem);
		sweepingEfficiency.setSystem(unitSystem);
		sweepInterval.setSystem(unitSystem);
		washOffCoefficient.setSystem(unitSystem);
    }

	/**
	 * This method validates the parameters.
	 * @return an integer equal to the number of validation errors
	 */
	@Override
	public int validate() {
		// Adds this method's errors to the count from the superclass. Each parameter gives at most
		// one error: one code when it is undefined, or a different code when it is defined but
		// checkStatus is non-zero.
		int counter = super.validate();
		Object[] errorArguments = { basin.getName()};
		if (!curbDensity.isDefined()) {
			ErrorProcessor.notifyError(
				43200,
				errorArguments,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			counter++;
		} else if (curbDensity.checkStatus() != 0) {
			ErrorProcessor.notifyError(
				43201,
				errorArguments,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			counter++;
		}
		if (!halfBuildUpTime.isDefined()) {
			ErrorProcessor.notifyError(
				43202,
				errorArguments,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			counter++;
		} else if (halfBuildUpTime.checkStatus() != 0) {
			ErrorProcessor.notifyError(
				43203,
				errorArguments,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			counter++;
		}

		if (!initialTime.isDefined()) {
			ErrorProcessor.notifyError(
				43217,
				errorArguments,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			counter++;
		} else if (initialTime.checkStatus() != 0) {
			ErrorProcessor.notifyError(
				43218,
				errorArguments,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			counter++;
		}

		if (!maxSolids.isDefined()) {
			ErrorProcessor.notifyError(
				43204,
				errorArguments,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			counter++;
		} else if (maxSolids.checkStatus() != 0) {
			ErrorProcessor.notifyError(
				43205,
				errorArguments,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			counter++;
		}
		if (!washOffCoefficient.isDefined()) {
			ErrorProcessor.notifyError(
				43206,
				errorArguments,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			counter++;
		} else if (washOffCoefficient.checkStatus() != 0) {
			ErrorProcessor.notifyError(
				43207,
				errorArguments,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			counter++;
		}
		if (!sweepingPortion.isDefined()) {
			ErrorProcessor.notifyError(
				43208,
				errorArguments,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			counter++;
		} else if (sweepingPortion.checkStatus() != 0) {
			ErrorProcessor.notifyError(
				43209,
				errorArguments,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			counter++;
		}
		if (!sweepingEfficiency.isDefined()) {
			ErrorProcessor.notifyError(
				43210,
				errorArguments,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			counter++;
		} else if (sweepingEfficiency.checkStatus() != 0) {
			ErrorProcessor.notifyError(
				43211,
				errorArguments,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			counter++;
		}
		if (!percentDirectRunoff.isDefined()) {
			ErrorProcessor.notifyError(
				43213,
				errorArguments,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			counter++;
		} else if (percentDirectRunoff.checkStatus() != 0) {
			ErrorProcessor.notifyError(
				43214,
				errorArguments,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			counter++;
		}

		if (!sweepInterval.isDefined()) {
			ErrorProcessor.notifyError(
				43219,
				errorArguments,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			counter++;
		} else if (sweepInterval.checkStatus() != 0) {
			ErrorProcessor.notifyError(
				43220,
				errorArguments,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			counter++;
		}

		// the initial time must differ from the sweep interval
		if (sweepInterval.isDefined() && initialTime.isDefined() &&
			(initialTime.getValue2() == sweepInterval.getValue2())) {
			ErrorProcessor.notifyError(
				43221,
				errorArguments,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			counter++;
		}

		return counter;
	}

	/**
	 * Implements the Parameterized interface: returns the value of the given
	 * parameter, converted when its unit system is 2.
	 */
	@Override
	public HecDouble readValue(ParameterValue p) {
		// Returns a copy of the stored value. Only when the parameter's system is 2 and its type
		// is curb density, maximum solids or wash-off coefficient is the number rescaled and its
		// precision lowered by one; any other parameter comes back unchanged.
		HecDouble value = new HecDouble(p.getValue());
		if (p.getSystem() == 2) {
			double v = p.getValue().value();
			int precision = p.getValue().precision();
			if (p.getParamType().matches(Constants.CURB_DENSITY)) {
                // Scaled by the ratio of two conversion factors, one for the mass part and one for
                // the length or area part of the unit.
                v *= (HecDataConversion.conversionFactor(100, 200) / HecDataConversion.conversionFactor(111, 211));

        	    precision--;
                } else if (p.getParamType().matches(Constants.MAX_SOLIDS_BUILD_UP)) {
                      v *= (HecDataConversion.conversionFactor(170, 270) / HecDataConversion.conversionFactor(103, 203));

        	      precision--;
            } else if (p.getParamType().matches(Constants.WASH_OFF_COEFFICIENT)) {
                        v /= HecDataConversion.conversionFactor(101, 201);

        	      precision--;
            }

			value.set(v, precision);
		}

		return value;
	}

	/**
	 * Implements the Parameterized interface: returns the value of the given
	 * parameter, converted when its unit system is 1.
	 */
	@Override
	public HecDouble readAlternateValue(ParameterValue p) {
		HecDouble value = new HecDouble(p.getValue());
		if (p.getSystem() == 1) {
			double v = p.getValue().value();
			int precision = p.getValue().precision();
			if (p.getParamType().matches(Constants.CURB_DENSITY)) {
                v *= (HecDataConversion.conversionFactor(200, 100) / HecDataConversion.conversionFactor(211, 111));

        	    precision++;
                } else if (p.getParamType().matches(Constants.MAX_SOLIDS_BUILD_UP)) {
                      v *= (HecDataConversion.conversionFactor(270, 170) / HecDataConversion.conversionFactor(203, 103));

        	      precision++;
            } else if (p.getParamType().matches(Constants.WASH_OFF_COEFFICIENT)) {
                        v /= HecDataConversion.conversionFactor(201, 101);

        	      precision++;
            }

			value.set(v, precision);
		}

		return value;
	}

	/**
	 * This method copies the parameters from the given ErosionMethod.
	 * @param params	the ErosionMethod from which the parameters are copied
	 */
	@Override
	public synchronized void copyFrom(ErosionParams params) {
		// The values go through the setters, so change events fire only for parameters whose value
		// actually differs. If the source is not a BuildUpWashOff, only the superclass data is
		// copied.
		super.copyFrom(params);
		if (params instanceof BuildUpWashOff) {
			BuildUpWashOff buwo = (BuildUpWashOff) params;
			setCurbDensity(buwo.getCurbDensity().getValue());
			setHalfBuildUpTime(buwo.getHalfBuildUpTime().getValue());
			setInitialTime(buwo.getInitialTime().getValue());
			setMaxSolids(buwo.getMaxSolids().getValue());
			setWashOffCoefficient(buwo.getWashOffCoefficient().getValue());
			setSweepingPortion(buwo.getSweepingPortion().getValue());
			setSweepingEfficiency(buwo.getSweepingEfficiency().getValue());
			setSweepInterval(buwo.getSweepInterval().getValue());
			setPercentDirectRunoff(buwo.percentDirectRunoff.getValue());
		}
	}

	/**
	 * This method reads previously parsed records for the method and marks
	 * them as used.
	 * @param	list	the List of Records from which this object can read
	 * @return always 0
	 */
	@Override
	public int readRecords(List list) {
		// Scans records not yet used by another reader, and stops at the first unused "EndErosion"
		// record after marking it used, so records after it stay untouched. Keys match regardless
		// of case, and the return value is 0 whether or not anything was found.
		int count = list.size();
		for (int i = 0; i < count; i++) {
			PropertyRecord r = (PropertyRecord) list.get(i);
			if (!r.used) {
				if (r.key.compareToIgnoreCase("AvailableSolids") == 0) {
					r.used = true;
					// The value is parsed with mode 2, which is the same mode readProperties uses
					// for its other keys.
					availableSolids.setValueFromString(r.value, 2);
				} else if (r.key.compareToIgnoreCase("EndErosion") == 0) {
					r.used = true;
					return 0;
				}
			}
		}
        return 0;
    }

	@Override
	public void updateInterval() {
        	super.updateInterval();
	}

	/**
	 * This method sets the build up and wash off internal parameters at the beginning of the
	 * simulation run.
      * @param activity  boolean True to start a simulation False to stop
	 */
      @Override
      public void setActive(boolean activity) {
	        // Starting a run seeds the mass from availableSolids. Stopping resets it to the
	        // build-up curve max·t/(t + half time) evaluated at the initial time: with max 100,
	        // initial time 2 days and half time 2 days this gives 50.
	        if (activity == true) {
                  solidsMass = availableSolids.getSiValue().value();
            } else {
                  double t0 = initialTime.getSiValue().value();
                  solidsMass = maxSolids.getSiValue().value() * t0 / (t0 + halfBuildUpTime.getValue2());
            }
      }

	/**
	 * This method partitions the runoff into segments and computes the wash-off
	 * for each segment.
	 * @return the result of the concentration computation, or a negative value on error
	 */
	@Override
	public int getSize() {
        	// Rebuilds erosionElements from scratch on each call, so results from an earlier run
        	// are never mixed in. It returns a negative status if the outflow cannot be read or
        	// scaled.
        	erosionElements = new ArrayList();

		TimeSeriesContainer inFlow;
      	// Duration handed to the segment finder and reported in the note below.
      	double intervalInDays = 1.1574074074074074e-06 / basin.getUnitFactor(2);

		//get the runoff
		HmsTimeSeries tsX = basin.getOutflowSeries().getHmsSeries();

		TimeSeriesContainer tsc = new TimeSeriesContainer();
		// On a negative read status, an error is posted and that same status is returned, with no
		// segments built.
		int status = tsX.read(tsc, true);
		if (status < 0) {
			Object[] errorArguments = {basin.getName()};
            ErrorProcessor.notifyError(43215, errorArguments,
                ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return status;
		} else {
			// The outflow is converted to unit system 2 before scaling. It is then multiplied by
			// the direct-runoff fraction, so 60 percent turns 10 units of flow into 6.
			HecDataConversion.convertUnits(tsc, 2);
			try {
				HecMath H_Q = HecMath.createInstance(tsc);
				H_Q = H_Q.multiply(percentDirectRunoff.getValue2() / 100.);
				inFlow = (TimeSeriesContainer) H_Q.getData();
			} catch(Exception e) {
	            Object[] errorArguments = {basin.getName()};
				ErrorProcessor.notifyError(
					43216,
					errorArguments,
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
				return -1;
			}
		}

		TimeSeriesSelector tss = new TimeSeriesSelector();
        // n is the number of runoff segments found. It is reported in the note, and the segments
        // themselves are read back from tss below.
        int n = tss.findSegments(inFlow, intervalInDays, interval);
		Object[] errorArguments = {Integer.toString(n), "", basin.getName()};
		NumberFormat numberFormat = NumberFormat.getInstance();
		// A display copy of the interval: it is converted only for the note when the basin uses
		// unit system 1, while segmentation above already used the unconverted value.
		double intervalInDays_Local = intervalInDays;
		if (basin.getUnitSystem() == 1) {
			intervalInDays_Local *= HecDataConversion.conversionFactor(120, 220);
		}

        // Picks the number of decimals to show from the order of magnitude, and the int cast
        // truncates toward zero. For 0.05, log10 is -1.3, so iX is 0 and 3 decimals give "0.05".
        // For 12, log10 is 1.08, so iX is 2 and 1 decimal is shown.
        int iX = (int)(Math.log(intervalInDays_Local) / Math.log(10)) + 1;
		numberFormat.setMaximumFractionDigits(Math.max(3 - iX, 0));
		errorArguments[1] = numberFormat.format(intervalInDays_Local);
		ErrorProcessor.notifyError(43212, errorArguments,
			ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);

		Iterator iter = tss.getSegments().iterator();
	  	TimeSeriesRecord x;
	  	// t0 marks where the previous build-up ended: the project start for the first segment,
	  	// then each segment's end.
	  	HecTime t0 = new HecTime(getProjectModel().getStartTime());
        HecTime hecTime = new HecTime();

    	elapsedMinutes = (int) (initialTime.getSiValue().value() * 1440.0); // at the start of the simulation, elapsedMinutes = initialTime

    	// For each segment in turn: solids build up over the dry gap before it, part of the mass
    	// washes off during it, and the rest carries over to the next segment.
    	while (iter.hasNext()) {
	  		x = (TimeSeriesRecord) iter.next();
            hecTime.set(x.getStartTime());
            solidsMass = updateBuildUp(t0, hecTime, solidsMass);
	  		ErosionRecord er = new ErosionRecord(x, basin);
			double temp = computeWashOff(solidsMass, er.scaledValue, 
										x.getStartTime(), x.getEndTime());
			// Converts the washed-off amount (per unit curb length) to a mass for the whole
			// sub-basin. It is divided by 1000, multiplied by curb density and a ratio of
			// conversion factors, and scaled by the basin area.
			er.maxValue = ((temp / 1000) * curbDensity.getSiValue().value() * HecDataConversion.conversionFactor(170, 171) / 
                (HecDataConversion.conversionFactor(111, 112)) * basin.getArea().getSiValue().value());
            erosionElements.add(er);
	  		// Only the washed-off part leaves; the remainder is the starting mass for the next
	  		// build-up.
	  		solidsMass -= temp;
            t0.set(x.getEndTime());

        	// Advances the sweep clock by the segment's length in minutes, so the next
        	// updateBuildUp knows how far into the sweep cycle the run is.
        	elapsedMinutes += HecTime.computeNumberIntervals (
        			x.getStartTime().value(), x.getEndTime().value(), 1);
		}

		// Concentration results depend on erosionElements filled by the loop, so this must come
		// last.
		return computeConcentrations(tss);
 	}

	/**
	 * Grows the solids mass over the minutes from t0 to t1 along the curve max·t/(t + half), with
	 * a sweep at each sweep-interval boundary that multiplies the mass by (1 −
	 * portion%·efficiency%). For example, 50% and 80% leave 0.6 of the mass. It returns the new
	 * mass and updates elapsedMinutes.
	 */
	private double updateBuildUp(HecTime t0, HecTime t1, double solidsMass) {
		double maxBuildUp = maxSolids.getSiValue().value();
		// Inverts the build-up curve to find the time at which the current mass would be reached.
		// With max 100, half time 2 and mass 50, this gives t = 50·2/50 = 2 days, so growth
		// continues from that point on the curve.
		double t0Solids = (solidsMass * halfBuildUpTime.getValue2()) / (maxBuildUp - solidsMass);
		int sweepInterval_minutes = (int) (sweepInterval.getSiValue().value() * 1440.0);

    	// Folds the sweep clock back into one interval by repeated subtraction. A positive value
    	// ends up in 1 to sweepInterval_minutes, and minutesLeft is the time until the next sweep.
    	while (elapsedMinutes > sweepInterval_minutes) {
    		elapsedMinutes -= sweepInterval_minutes;
    	}
		int minutesLeft = sweepInterval_minutes - elapsedMinutes;

    	int n = HecTime.computeNumberIntervals(t0.value(), t1.value(), 1);

    	// Consumes the n minutes in pieces. Trace with a 1440-minute interval, elapsedMinutes 1000
    	// and n 3000: the first piece grows 440 minutes and sweeps, leaving n at 2560. The second
    	// grows a full 1440 minutes and sweeps, leaving 1120. The last grows 1120 minutes with no
    	// sweep and sets elapsedMinutes to 1120.
    	while (n > 0) {
    		if (minutesLeft < n) {
    			// A sweep falls inside the gap: grow up to it, apply the sweep reduction, and
    			// restart the curve time from the reduced mass.
    			double days = t0Solids + minutesLeft / 1440.0;
    			solidsMass = ((days * maxBuildUp) / (days + halfBuildUpTime.getValue2()) *
    					(1 - (sweepingPortion.getValue2() / 100.) * (sweepingEfficiency.getValue2() / 100.)));
				t0Solids = (solidsMass * halfBuildUpTime.getValue2()) / (maxBuildUp - solidsMass);
    			elapsedMinutes = 0;
    			n -= minutesLeft;
    			// Set just above n so the next pass skips this branch and counts full intervals
    			// from the sweep that just happened.
    			minutesLeft = n + 1;
    		} else {
    			// More than a full interval remains, so the mass grows for a whole interval and is
    			// then swept again.
    			if (n > sweepInterval_minutes) {
    				double days = t0Solids + sweepInterval_minutes / 1440.0;
        			solidsMass = ((days * maxBuildUp) / (days + halfBuildUpTime.getValue2()) *
        					(1 - (sweepingPortion.getValue2() / 100.) * (sweepingEfficiency.getValue2() / 100.)));
    				t0Solids = (solidsMass * halfBuildUpTime.getValue2()) / (maxBuildUp - solidsMass);
    				elapsedMinutes = 0;
    				n -= sweepInterval_minutes;
    			} else {
    				// The rest fits before the next sweep: the mass grows with no reduction and
    				// the sweep clock moves forward.
    				double days = t0Solids + n / 1440.0;
    				solidsMass = ((days * maxBuildUp) / (days + halfBuildUpTime.getValue2()));
    				elapsedMinutes += n;
    				n = 0;
    			}
    		}
    	}
		return solidsMass;
	}

	/**
	 * Applies exponential wash-off to the mass over the segment. The segment's scaled value times
	 * the wash-off coefficient gives the rate. For example, a rate of 0.5 per hour over 2 hours
	 * removes 10·(1 − e^-1), about 6.32, of a mass of 10. The caller subtracts the returned
	 * amount.
	 */
	private double computeWashOff(double solidsMass, double scaledValue,
								HecTime startTime, HecTime endTime) {
		// whole hours between the start and end of the segment
		double deltaT = (endTime.value() - startTime.value()) / 60;
		double kweq = scaledValue * washOffCoefficient.getSiValue().value();
		return (solidsMass * (1 - Math.exp(-kweq * deltaT)));
	}

	/**
	 * This method writes the parameters to the given writer.
	 */
	@Override
	public synchronized void writeProperties(PrintWriter p) {
        	// Writes the block that readProperties reads back. Sweeping portion and efficiency are
        	// written only when defined, and the block closes with the End Erosion line.
        	super.writeProperties(p);
		p.println("     Percent Of Direct Runoff: " + percentDirectRunoff.format(2));
		p.println("     Maximum Solids Build-Up: " + maxSolids.format(2));
		p.println("     Initial Time: " + initialTime.format(2));
		p.println("     Half Build-Up Time: " + halfBuildUpTime.format(2));
		p.println("     Wash-Off Coefficient: " + washOffCoefficient.format(2));
            p.println("     Curb Density: " + curbDensity.format(2));
            if (sweepingPortion.isDefined())
		    p.println("     Sweeping Portion: " + sweepingPortion.format(2));
            if (sweepingEfficiency.isDefined())
		    p.println("     Sweeping Efficiency: " + sweepingEfficiency.format(2));
		p.println("     Sweep Interval: " + sweepInterval.format(2));
            p.println("     End Erosion:");
	}

	/**
	 * This method reads the parameters for an ErosionMethod
	 * @param	list	the List containing the ErosionMethod parameters
	 */
	@Override
	public void readProperties(List list) {
    	super.readProperties(list);
		// One scratch ParameterValue in parse mode 2 parses each value, and the parsed number is
		// passed to the matching setter. Keys match regardless of case, each matched record is
		// marked used, and unlike readRecords the scan continues past EndErosion.
		ParameterValue param = new ParameterValue();
		param.setParseMode(2);
		int count = list.size();
		for (int i = 0; i < count; i++) {
			PropertyRecord r = (PropertyRecord)list.get(i);
			if (!r.used) {
				if (r.key.equalsIgnoreCase("PercentOfDirectRunoff")) {
					r.used = true;
					param.parseValue(r.value);
					setPercentDirectRunoff(param.getValue());
				} else if (r.key.equalsIgnoreCase("MaximumSolidsBuild-Up")) {
					r.used = true;
					param.parseValue(r.value);
					setMaxSolids(param.getValue());
				} else if (r.key.equalsIgnoreCase("HalfBuild-UpTime")) {
					r.used = true;
					param.parseValue(r.value);
					setHalfBuildUpTime(param.getValue());
				} else if (r.key.equalsIgnoreCase("InitialTime")) {
					r.used = true;
					param.parseValue(r.value);
					setInitialTime(param.getValue());
				} else if (r.key.equalsIgnoreCase("Wash-OffCoefficient")) {
					r.used = true;
					param.parseValue(r.value);
					setWashOffCoefficient(param.getValue());
				} else if (r.key.equalsIgnoreCase("CurbDensity")) {
					r.used = true;
					param.parseValue(r.value);
					setCurbDensity(param.getValue());
				} else if (r.key.equalsIgnoreCase("SweepingPortion")) {
					r.used = true;
					param.parseValue(r.value);
					setSweepingPortion(param.getValue());
				} else if (r.key.equalsIgnoreCase("SweepingEfficiency")) {
					r.used = true;
					param.parseValue(r.value);
					setSweepingEfficiency(param.getValue());
				} else if (r.key.equalsIgnoreCase("SweepInterval")) {
					r.used = true;
					param.parseValue(r.value);
					setSweepInterval(param.getValue());
				} else if (r.key.equalsIgnoreCase("EndErosion")) {
					r.used = true;
				}
			}
		}
	}

	/**
	 * Like every setter below, this returns 0 and fires no event when the new value equals the
	 * current one. Otherwise it stores the value, fires the change event, and returns the error
	 * count from storing it.
	 */
	public synchronized int setPercentDirectRunoff(HecDouble hdFPW) {
		if (percentDirectRunoff.getValue().equals(hdFPW)) {
			return 0;
		}

		int error = 0;
		error += percentDirectRunoff.setHecValue(hdFPW);
		firePercentDirectRunoffChanged();
		return error;
	}

	/**
	 * The String overloads compare the text against the current value's string form regardless of
	 * case, then parse it. The return value is the parse error count.
	 */
	public synchronized int setMaxSolids(String maxSolids) {
		if (this.maxSolids.toString().compareToIgnoreCase(maxSolids) == 0) {
			return 0;
		}

		int error = 0;
		error += this.maxSolids.parseValue(maxSolids);
		fireMaxSolidsChanged();
		return error;
	}

	public synchronized int setMaxSolids(HecDouble maxSolids) {
		if (this.maxSolids.getValue().equals(maxSolids)) {
			return 0;
		}

		int error = 0;
		error += this.maxSolids.setHecValue(maxSolids);
		fireMaxSolidsChanged();
		return error;
	}

	public synchronized int setSweepInterval(String sweepInterval) {
		if (this.sweepInterval.toString().compareToIgnoreCase(sweepInterval) == 0) {
			return 0;
		}

		int error = 0;
		error += this.sweepInterval.parseValue(sweepInterval);
		fireSweepIntervalChanged();
		return error;
	}

	public synchronized int setSweepInterval(HecDouble sweepInterval) {
		if (this.sweepInterval.getValue().equals(sweepInterval)) {
			return 0;
		}

		int error = 0;
		error += this.sweepInterval.setHecValue(sweepInterval);
		fireSweepIntervalChanged();
		return error;
	}

	public synchronized int setHalfBuildUpTime(String halfBuildUpTime) {
		if (this.halfBuildUpTime.toString().compareToIgnoreCase(halfBuildUpTime) == 0) {
			return 0;
		}

		int error = 0;
		error += this.halfBuildUpTime.parseValue(halfBuildUpTime);
		fireHalfBuildUpTimeChanged();
		return error;
	}

	public synchronized int setHalfBuildUpTime(HecDouble halfBuildUpTime) {
		if (this.halfBuildUpTime.getValue().equals(halfBuildUpTime)) {
			return 0;
		}

		int error = 0;
		error += this.halfBuildUpTime.setHecValue(halfBuildUpTime);
		fireHalfBuildUpTimeChanged();
		return error;
	}

	public synchronized int setInitialTime(String initialTime) {
		if (this.initialTime.toString().compareToIgnoreCase(initialTime) == 0) {
			return 0;
		}

		int error = 0;
		error += this.initialTime.parseValue(initialTime);
		fireInitialTimeChanged();
		return error;
	}

	public synchronized int setInitialTime(HecDouble initialTime) {
		if (this.initialTime.getValue().equals(initialTime)) {
			return 0;
		}

		int error = 0;
		error += this.initialTime.setHecValue(initialTime);
		fireInitialTimeChanged();
		return error;
	}

	public synchronized int setWashOffCoefficient(String washOffCoefficient) {
		if (this.washOffCoefficient.toString().compareToIgnoreCase(washOffCoefficient) == 0) {
			return 0;
		}

		int error = 0;
		error += this.washOffCoefficient.parseValue(washOffCoefficient);
		fireWashOffCoefficientChanged();
		return error;
	}

	public synchronized int setWashOffCoefficient(HecDouble washOffCoefficient) {
		if (this.washOffCoefficient.getValue().equals(washOffCoefficient)) {
			return 0;
		}

		int error = 0;
		error += this.washOffCoefficient.setHecValue(washOffCoefficient);
		fireWashOffCoefficientChanged();
		return error;
	}

	public synchronized int setCurbDensity(String curbDensity) {
		if (this.curbDensity.toString().compareToIgnoreCase(curbDensity) == 0) {
			return 0;
		}

		int error = 0;
		error += this.curbDensity.parseValue(curbDensity);
		fireCurbDensityChanged();
		return error;
	}

	public synchronized int setCurbDensity(HecDouble curbDensity) {
		if (this.curbDensity.getValue().equals(curbDensity)) {
			return 0;
		}

		int error = 0;
		error += this.curbDensity.setHecValue(curbDensity);
		fireCurbDensityChanged();
		return error;
	}

	public synchronized int setSweepingPortion(String sweepingPortion) {
		if (this.sweepingPortion.toString().compareToIgnoreCase(sweepingPortion) == 0) {
			return 0;
		}

		int error = 0;
		error += this.sweepingPortion.parseValue(sweepingPortion);
		fireSweepingPortionChanged();
		return error;
	}

	public synchronized int setSweepingPortion(HecDouble sweepingPortion) {
		if (this.sweepingPortion.getValue().equals(sweepingPortion)) {
			return 0;
		}

		int error = 0;
		error += this.sweepingPortion.setHecValue(sweepingPortion);
		fireSweepingPortionChanged();
		return error;
	}

	public synchronized int setSweepingEfficiency(String sweepingEfficiency) {
		if (this.sweepingEfficiency.toString().compareToIgnoreCase(sweepingEfficiency) == 0) {
			return 0;
		}

		int error = 0;
		error += this.sweepingEfficiency.parseValue(sweepingEfficiency);
		fireSweepingEfficiencyChanged();
		return error;
	}

	public synchronized int setSweepingEfficiency(HecDouble sweepingEfficiency) {
		if (this.sweepingEfficiency.getValue().equals(sweepingEfficiency)) {
			return 0;
		}

		int error = 0;
		error += this.sweepingEfficiency.setHecValue(sweepingEfficiency);
		fireSweepingEfficiencyChanged();
		return error;
	}

	/**
	 * This method returns a copy of the maxSolids ParameterValue
	 * @return ParameterValue
	 */
	public synchronized ParameterValue getMaxSolids() {
		// Callers get a new ParameterValue built from the field, so editing the returned object
		// does not go through the setters or fire events.
		return new ParameterValue(maxSolids);
	}

	/**
	 * This method returns a copy of the sweepInterval ParameterValue
	 * @return ParameterValue
	 */
	public synchronized ParameterValue getSweepInterval() {
		return new ParameterValue(sweepInterval);
	}

	/**
	 * This method returns a copy of the halfBuildUpTime ParameterValue
	 * @return ParameterValue
	 */
	public synchronized ParameterValue getHalfBuildUpTime() {
		return new ParameterValue(halfBuildUpTime);
	}

	/**
	 * This method returns a copy of the initialTime ParameterValue
	 * @return ParameterValue
	 */
	public synchronized ParameterValue getInitialTime() {
		return new ParameterValue(initialTime);
	}

	/**
	 * This method returns a copy of the washOffCoefficient ParameterValue
	 * @return ParameterValue
	 */
	public synchronized ParameterValue getWashOffCoefficient() {
		return new ParameterValue(washOffCoefficient);
	}

	/**
	 * This method returns a copy of the curbDensity ParameterValue
	 * @return ParameterValue
	 */
	public synchronized ParameterValue getCurbDensity() {
		return new ParameterValue(curbDensity);
	}

	/**
	 * This method returns a copy of the sweepingPortion ParameterValue
	 * @return ParameterValue
	 */
	public synchronized ParameterValue getSweepingPortion() {
		return new ParameterValue(sweepingPortion);
	}

	/**
	 * This method returns a copy of the sweepingEfficiency ParameterValue
	 * @return ParameterValue
	 */
	public synchronized ParameterValue getSweepingEfficiency() {
		return new ParameterValue(sweepingEfficiency);
	}

	/**
	 * Each fire method marks the method changed, then notifies a snapshot of the listeners copied
	 * under the listeners lock, so listeners may register or unregister while being notified. Each
	 * listener receives a new ParameterValue built from the changed field.
	 */
	private void firePercentDirectRunoffChanged() {
		fireChanged();
		List temp;
		synchronized (listeners) {
			temp = new ArrayList(listeners);
		}
		ParameterValue pValue = new ParameterValue(percentDirectRunoff);
		Iterator i = temp.iterator();
		// Listeners that are not SedimentChangeAdapter instances fail the cast, and the swallowed
		// exception skips them.
		while (i.hasNext()) {
			try {
				((SedimentChangeAdapter)i.next()).onPercentDirectRunoffChanged(pValue);
			} catch (ClassCastException cce) {
			}
		}
	}



	/**
	 * Same pattern as firePercentDirectRunoffChanged, calling onMaxSolidsChanged.
	 */
	private void fireMaxSolidsChanged() {
		fireChanged();
		List temp;
		synchronized (listeners) {
			temp = new ArrayList(listeners);
		}
		ParameterValue pValue = new ParameterValue(maxSolids);
		Iterator i = temp.iterator();
		while (i.hasNext()) {
			try {
				((SedimentChangeAdapter)i.next()).onMaxSolidsChanged(pValue);
			} catch (ClassCastException cce) {
			}
		}
	}

	/**
	 * Same pattern, calling onSweepIntervalChanged with the new sweep interval.
	 */
	private void fireSweepIntervalChanged() {
		fireChanged();
		List temp;
		synchronized (listeners) {
			temp = new ArrayList(listeners);
		}
		ParameterValue pValue = new ParameterValue(sweepInterval);
		Iterator i = temp.iterator();
		while (i.hasNext()) {
			try {
				((SedimentChangeAdapter)i.next()).onSweepIntervalChanged(pValue);
			} catch (ClassCastException cce) {
			}
		}
	}

	/**
	 * Same pattern, calling onHalfBuildUpTimeChanged.
	 */
	private void fireHalfBuildUpTimeChanged() {
		fireChanged();
		List temp;
		synchronized (listeners) {
			temp = new ArrayList(listeners);
		}
		ParameterValue pValue = new ParameterValue(halfBuildUpTime);
		Iterator i = temp.iterator();
		while (i.hasNext()) {
			try {
				((SedimentChangeAdapter)i.next()).onHalfBuildUpTimeChanged(pValue);
			} catch (ClassCastException cce) {
			}
		}
	}

	/**
	 * Same pattern, calling onInitialTimeChanged.
	 */
	private void fireInitialTimeChanged() {
		fireChanged();
		List temp;
		synchronized (listeners) {
			temp = new ArrayList(listeners);
		}
		ParameterValue pValue = new ParameterValue(initialTime);
		Iterator i = temp.iterator();
		while (i.hasNext()) {
			try {
				((SedimentChangeAdapter)i.next()).onInitialTimeChanged(pValue);
			} catch (ClassCastException cce) {
			}
		}
	}

	/**
	 * Same pattern, calling onWashOffCoefficientChanged.
	 */
	private void fireWashOffCoefficientChanged() {
		fireChanged();
		List temp;
		synchronized (listeners) {
			temp = new ArrayList(listeners);
		}
		ParameterValue pValue = new ParameterValue(washOffCoefficient);
		Iterator i = temp.iterator();
		while (i.hasNext()) {
			try {
				((SedimentChangeAdapter)i.next()).onWashOffCoefficientChanged(pValue);
			} catch (ClassCastException cce) {
			}
		}
	}

	/**
	 * Same pattern, calling onCurbDensityChanged.
	 */
	private void fireCurbDensityChanged() {
		fireChanged();
		List temp;
		synchronized (listeners) {
			temp = new ArrayList(listeners);
		}
		ParameterValue pValue = new ParameterValue(curbDensity);
		Iterator i = temp.iterator();
		while (i.hasNext()) {
			try {
				((SedimentChangeAdapter)i.next()).onCurbDensityChanged(pValue);
			} catch (ClassCastException cce) {
			}
		}
	}

	/**
	 * Same pattern, calling onSweepingPortionChanged.
	 */
	private void fireSweepingPortionChanged() {
		fireChanged();
		List temp;
		synchronized (listeners) {
			temp = new ArrayList(listeners);
		}
		ParameterValue pValue = new ParameterValue(sweepingPortion);
		Iterator i = temp.iterator();
		while (i.hasNext()) {
			try {
				((SedimentChangeAdapter)i.next()).onSweepingPortionChanged(pValue);
			} catch (ClassCastException cce) {
			}
		}
	}

	/**
	 * Same pattern, calling onSweepingEfficiencyChanged.
	 */
	private void fireSweepingEfficiencyChanged() {
		fireChanged();
		List temp;
		synchronized (listeners) {
			temp = new ArrayList(listeners);
		}
		ParameterValue pValue = new ParameterValue(sweepingEfficiency);
		Iterator i = temp.iterator();
		while (i.hasNext()) {
			try {
				((SedimentChangeAdapter)i.next()).onSweepingEfficiencyChanged(pValue);
			} catch (ClassCastException cce) {
			}
		}
	}



	@Override
	public void compute() {
		// Replaces the accumulator with a new ErosionCalculator built on this method, so its state
		// starts fresh on each call.
		accumulator = new ErosionCalculator(this);
	}


}
