package hms.model.met.precip;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDoubleArray;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterType;
import hms.ParameterValue;
import hms.model.met.MetComponentType;
import hms.model.met.Subbasin;

import java.io.PrintWriter;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/*
Hypothetical frequency storm precipitation.
 */
public class HypotheticalPrecip extends MetComponent {

	/**
	 * depths for the frequency events is stored in a Hec array HecDoubleArray
	 */
	protected HecDoubleArray depths;

	/**
	 * duration of frequency event in minutes
	 */
	protected int duration;

	/**
	 * create a HypotheticalPrecip object
	 * @param typeIndex used for a unique name
	 * @param subbasin subbasin for the Frequency storm, used to get name
	 */
	public HypotheticalPrecip(int typeIndex, Subbasin subbasin) {
		// The duration stays at its default until setDuration is called.
		super(typeIndex, subbasin);

		depths = new HecDoubleArray();
	}

	/**
	 * create a HypotheticalPrecip object
	 * @param other HypotheticalPrecip from which to copy the depths
	 * @param subbasin subbasin for the Frequency storm, used to get name
	 */
	public HypotheticalPrecip(HypotheticalPrecip other, Subbasin subbasin) {
		super(other, subbasin);
		// The depths are copied so the two objects do not share one array.
		depths = new HecDoubleArray(other.depths);
	}

	@Override
	public PrecipMethod getMethodType() {
		return PrecipMethod.FREQ_HYPOTHETICAL;
	}

	@Override
	public MetComponentType getComponentType() {
		return MetComponentType.frequencyPrecipitation;
	}

	/**
	 * get a copy of the depths
	 * @return a copy of the depths
	 */
	public synchronized HecDoubleArray getDepths() {
		// Returns a copy, so changing it does not change the stored depths.
		return new HecDoubleArray(depths);
	}

	/**
	 * set the duration of a frequency storm
	 * @param duration the duration of a frequency storm in minutes
	 */
	protected void setDuration(int duration) {
		this.duration = duration;
	}

	/**
	 * resize the depths array - drops excess data - based on duration
	 * @param duration the duration of the storm in minutes
	 */
	public synchronized void resizeForDuration(int duration) {
		// Each accepted duration keeps as many depths as its position in the list 5, 15, 60, 120,
		// 180, 360, 720, 1440, 2880, 5760, 10080, 14400. For example 360 keeps 6. Any other
		// duration leaves the array unchanged.
		switch (duration) {
		case 5:
			this.depths.resize(1,0);
			break;
		case 15:
			this.depths.resize(2,0);
			break;

		case 60:
			this.depths.resize(3,0);
			break;

		case 120:
			this.depths.resize(4,0);
			break;
		case 180:
			this.depths.resize(5,0);
			break;

		case 360:
			this.depths.resize(6,0);
			break;
		case 720:
			this.depths.resize(7,0);
			break;
		case 1440:
			this.depths.resize(8,0);
			break;

		case 2880:
			this.depths.resize(9,0);
			break;
		case 5760:
			this.depths.resize(10,0);
			break;

		case 10080:
			this.depths.resize(11,0);
			break;

		case 14400:
			this.depths.resize(12,0);
			break;
		}

	}

	/**
	 * set depths array
	 * @param depths
	 * @return 0 on success
	 */
	public synchronized int setDepths(HecDoubleArray depths) {

		// The first 12 values are compared as text, ignoring case. When nothing differs, listeners
		// are not notified.
		boolean same = true;

		for( int i = 0; i < 12; i ++) {
			if( depths.value(i).toString().compareToIgnoreCase( this.depths.value(i).toString()) != 0)
			{
				same = false;
				break;
			}
		}
		if( same)
			return 0;

		// The depths are stored as a copy, so the caller's array can change later without effect
		// here.
		this.depths =  new HecDoubleArray(depths);
		notifyDepthsChanged();
		return 0;
	}

	/**
	 * set the incremental values from a one-based array and run the computation
	 * @param array values, the first used value at index 1
	 * @param i_date one past the number of values to take from the array
	 * @return 0 on success
	 */

	public int setValues(double[] array, int i_date) {
		// The output always has num values. Input values past i_date are ignored, and slots with
		// no input are set to zero.
		int num = getIncrementalSeries().getNumValues();
		double[] array五分 = new double [ num ];
		// With num = 4 and i_date = 3, array[1] and array[2] fill slots 0 and 1, and slots 2 and 3
		// become 0.
		int i = i_date - 1; //index starts at 1
		if( i > num) {
			i = num; //don't overflow array
		}
		for( int prc = 0; prc < i; prc ++) {
			array五分[prc] = array[ 1 + prc];
		}
		for( int prc = i; prc < num; prc ++) {
			array五分[prc] = 0.;
		}

		getIncrementalSeries().setValues(array五分);
		super.runComputation();

		return 0;
	}

	/**
	 * get a copy of the depths, sized for the duration
	 * @param adjust whether the depths should be adjusted
	 * @param percent selects the adjustment factor
	 * @return the resized and adjusted array
	 */
	protected HecDoubleArray getAdjustedDepths(boolean adjust, double percent) {
		HecDoubleArray adjustedDepths = new HecDoubleArray();

		int end = depths.numberElements();
		double cpy2[] = new double [ Math.max(end, 12) ];
		for (int i = 0; i< end; i++) {
			cpy2[i] = depths.element(i).value();
		}

		// drop trailing depths that are not positive
		for (int i = end - 1; i >= 0; i--) {
			if (cpy2[i] > 0.0) {
				end = i + 1;
				break;
			}
		}

		// limit the number of depths to the storm duration
		switch (duration) {
		case 5:
			end = Math.min(end, 1);
			break;

		case 15:
			end = Math.min(end, 2);
			break;

		case 60:
			end = Math.min(end, 3);
			break;

		case 120:
			end = Math.min(end, 4);
			break;

		case 180:
			end = Math.min(end, 5);
			break;

		case 360:
			end = Math.min(end, 6);
			break;

		case 720:
			end = Math.min(end, 7);
			break;

		case 1440:
			end = Math.min(end, 8);
			break;

		case 2880:
			end = Math.min(end, 9);
			break;

		case 5760:
			end = Math.min(end, 10);
			break;

		case 10080:
			end = Math.min(end, 11);
			break;

		case 14400:
			end = Math.min(end, 12);
			break;
		}

		// convert depth units for unit systems other than 2
		if (getUnitSystem() != 2) {
			// Only the first end values are converted, so values past end are left as they were.
			int from = 201;
			int to = 101;
			hec.heclib.dss.HecDataConversion.convertDoubleUnits(cpy2, end, from, to);
		}

		if ( adjust ) {
			if ( percent == 50.0) {
				cpy2 [0] = cpy2[0] / 0.88;
				cpy2 [1] = cpy2[1] / 0.88;
				cpy2 [2] = cpy2[2] / 0.88;
				cpy2 [3] = cpy2[3] / 0.88;
				cpy2 [4] = cpy2[4] / 0.88;
				cpy2 [5] = cpy2[5] / 0.88;
				cpy2 [6] = cpy2[6] / 0.88;
				cpy2 [7] = cpy2[7] / 0.88;
				cpy2 [8] = cpy2[8] / 0.88;
				cpy2 [9] = cpy2[9] / 0.88;
				cpy2 [10] = cpy2[10] / 0.88;
				cpy2 [11] = cpy2[11] / 0.88;
			} else if ( percent == 20.0) {
				cpy2 [0] = cpy2[0] / 0.96;
				cpy2 [1] = cpy2[1] / 0.96;
				cpy2 [2] = cpy2[2] / 0.96;
				cpy2 [3] = cpy2[3] / 0.96;
				cpy2 [4] = cpy2[4] / 0.96;
				cpy2 [5] = cpy2[5] / 0.96;
				cpy2 [6] = cpy2[6] / 0.96;
				cpy2 [7] = cpy2[7] / 0.96;
				cpy2 [8] = cpy2[8] / 0.96;
				cpy2 [9] = cpy2[9] / 0.96;
				cpy2 [10] = cpy2[10] / 0.96;
				cpy2 [11] = cpy2[11] / 0.96;
			} else if ( percent == 10.0) {
				cpy2 [0] = cpy2[0] / 0.99;
				cpy2 [1] = cpy2[1] / 0.99;
				cpy2 [2] = cpy2[2] / 0.99;
				cpy2 [3] = cpy2[3] / 0.99;
				cpy2 [4] = cpy2[4] / 0.99;
				cpy2 [5] = cpy2[5] / 0.99;
				cpy2 [6] = cpy2[6] / 0.99;
				cpy2 [7] = cpy2[7] / 0.99;
				cpy2 [8] = cpy2[8] / 0.99;
				cpy2 [9] = cpy2[9] / 0.99;
				cpy2 [10] = cpy2[10] / 0.99;
				cpy2 [11] = cpy2[11] / 0.99;
			}
		}

		// All values are set before the resize to end, so only the leading end depths are
		// returned.
		adjustedDepths.set( cpy2 );
		adjustedDepths.resize( end );
		return adjustedDepths;
	}

	/**
	 * validate the depths; marks the duration undefined when there are no depths
	 * @return count of errors
	 */
	@Override
	public int getDefaultPriority() {
		int errors = 0;
		// Integer.MIN_VALUE marks the duration as undefined, and validation is skipped.
		if( duration == Integer.MIN_VALUE)
			return errors;
		if( depths.numberElements() == 0) {
			// With no depths, the duration is marked undefined so later calls return at once with
			// no errors.
			duration = Integer.MIN_VALUE;
			ErrorProcessor.notifyError( 22700, new Object[] {getName()},ErrorLevel.NOTE,ErrorDestination.DISPLAYLIST);
			return errors;
		}
		else
			if( depths.numberElements() > 1) {
				// number of depths that must not decrease for this duration
				int end = -1;
				// For 5 and 15 minutes end stays -1, so no order check runs. For 360 minutes,
				// depths 0 through 5 must not decrease.
				if( duration == 60) {
					end = 3;
				} else if( duration == 120) {
					end = 4;
				} else if( duration == 180) {
					end = 5;
				} else if( duration == 360) {
					end = 6;
				} else if( duration == 720) {
					end = 7;
				} else if( duration == 1440) {
					end = 8;
				} else if( duration == 2880) {
					end = 9;
				} else if( duration == 5760) {
					end = 10;
				} else if( duration == 10080) {
					end = 11;
				} else if( duration == 14400) {
					end = 12;
				}
				for( int i = 1; i< end; i ++) {
					if( depths.element( i - 1 ).greaterThan( depths.element( i )))
					{
						ErrorProcessor.notifyError( 22701, new Object[] {getName(), depths.element( i ).toString()},ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
						errors ++;
					}
				}
			}

		int[] durs = { 5,
				15,
				60,
				120,
				180,
				360,
				720,
				1440,
				2880,
				5760,
				10080,
				14400 };
		int dur = duration;
		// The depth at the duration's own position must be defined and at least 1E-6. For 1440
		// this is element 7.
		for( int m = 0; m < durs.length; m ++) {
			if( dur == durs[m]) {
				// the depth for the storm duration itself must be defined and positive
				if( !depths.element(m).isDefined() || depths.element(m).value() < 1E-6) {
					ErrorProcessor.notifyError( 22702, new Object[] {getName()},ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
					errors ++;
				}
				break;
			}
		}
		return errors;
	}

	/**
	 * convert each depth to the given unit system
	 * @param units the target unit system
	 *
	 */
	@Override
	public  synchronized void setIndex( int units) {
		int end = depths.numberElements();
		if( end > 0) {
			// The ParameterValue is built with the current unit system before super.setIndex
			// changes it. Calling super first would convert from the wrong system.
			ParameterValue paramValue = new ParameterValue( ParameterType.PRECIP_DEPTH, getUnitSystem());
			for( int i = 0; i< end; i ++) {
				paramValue.setHecValue( depths.element(i));
				depths.element(i).set( paramValue.getValueInSystem( units));
			}
		}
		super.setIndex( units);
	}

	/**
	 * write the depths after the inherited data
	 * @param s PrintWriter to write to
	 * @return 0 on success
	 */
	@Override
	public synchronized int writeLastModified(PrintWriter s) {
		final int status = super.writeLastModified(s);
		// No depths are written if the inherited data failed.
		if (status != 0) {
			return status;
		}
		// The US locale gives a '.' decimal separator whatever the default locale is.
		DecimalFormatSymbols dfs = new DecimalFormatSymbols( java.util.Locale.US);
		for( int i = 0; i< depths.numberElements(); i ++) {
			s.println("     Depth: " + depths.element(i).string(false, dfs));
		}
		return 0;
	}

	/**
	 * notify listeners, then pass a copy of the depths to each depth listener
	 */
	private void notifyDepthsChanged() {
		notifyListeners();
		List copy;
		synchronized (listeners) {

			// Callbacks run on a copy of the list, so a listener may add or remove listeners
			// without a concurrent modification.
			copy = new ArrayList(listeners);
		}
		// One copy of the depths is shared by every depth listener.
		HecDoubleArray data = new HecDoubleArray( depths);
		Iterator iter = copy.iterator();
		while (iter.hasNext()) {
			try {
				( (HypotheticalPrecipListener) iter.next()).onDepthsChanged(data);
			}
			catch (ClassCastException ex) {
			}
		}
	}

	@Override
	public int computeValue(double value) {
		// Always returns -1 for this method.
		return -1;
	}

}
