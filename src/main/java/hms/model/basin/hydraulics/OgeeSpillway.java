/*
 * Models an ogee spillway on a reservoir: it holds seven spillway parameters, reports their
 * problems in validate, reads and writes them as property records and text, and computes flow over
 * the crest. weirFlow turns the head above the crest into a discharge by interpolating fixed
 * tables against the ratio of effective head to design head, and narrows the length term through
 * computeApproachHead. It stores the head it used in effectiveHead, and spillwayFlow later reads
 * that stored head to scale the threshold flow by a percentage interpolated from a two-way table.
 * Every setter that changes a value calls onStructureChanged and notifies the SpillwayListener
 * entries among the listeners.
 */
package hms.model.basin.hydraulics;

import hec.heclib.util.HecDouble;
import hec.heclib.util.doubleContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.Parameter2;
import hms.model.basin.ReservoirElement;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OgeeSpillway extends Spillway
{
	protected ParameterValue designHead;
	protected ParameterValue apronElevation;
	protected ParameterValue apronWidth;
	protected ParameterValue approachLoss;
	protected ParameterValue approachDepth;
	/**
	 * Picks which side table supplies k in weirFlow: EARTH_ABUTMENT uses sideSlopeRatiosB and
	 * CONCRETE_ABUTMENT uses sideSlopeRatiosC. Any other value leaves k at 0.
	 */
	protected AbutmentType abutmentType;
	/**
	 * Multiplies k in computeApproachHead and is read there as an integer through getIntValue.
	 */
	protected ParameterValue abutmentCount;

    /**
     * Ascending ratios of effective head to design head. weirFlow finds the bracketing pair and
     * applies the same interpolation factor to the five tables that follow, at the same indices. A
     * ratio at or above the last entry uses each table's last value.
     */
    protected static final double[] headRatios =
    {
        0.000, 0.100, 0.200, 0.300, 0.400, 0.500, 0.600,
        0.700, 0.800, 0.900, 1.000, 1.100, 1.200, 1.300
    };

    /**
     * Interpolated into the base coefficient m, which is then scaled by the approach-depth ratio.
     */
    protected static final double[] dischargeCoefficients =
    {
        3.100, 3.205, 3.320, 3.415, 3.520, 3.617, 3.710,
        3.800, 3.880, 3.943, 4.000, 4.045, 4.070, 4.090
    };

    /**
     * Interpolated into the power n that is applied to the approach depth over design head ratio.
     * At a head ratio of 0 the exponent is 0, so the scaling is 1.
     */
    protected static final double[] dischargeExponents =
    {
        0.0000, 0.0059, 0.0090, 0.0114, 0.0135, 0.0155, 0.0174,
        0.0191, 0.0208, 0.0224, 0.0241, 0.0260, 0.0281, 0.0307
    };

    /**
     * Interpolated into kp, which computeApproachHead multiplies by twice one less than the gate
     * total.
     */
    protected static final double[] dischargeOffsets =
    {
        0.123, 0.101, 0.082, 0.063, 0.046, 0.034, 0.026,
        0.017, 0.009, 0.003, 0.000, -0.006, -0.012, -0.013
    };

    /**
     * k values used when abutmentType is EARTH_ABUTMENT.
     */
    protected static final double[] sideSlopeRatiosB =
    {
        0.005, 0.030, 0.053, 0.074, 0.092, 0.112, 0.123,
        0.137, 0.150, 0.162, 0.174, 0.182, 0.189, 0.194
    };

    /**
     * k values used when abutmentType is CONCRETE_ABUTMENT.
     */
    protected static final double[] sideSlopeRatiosC =
    {
        -0.008, 0.023, 0.045, 0.062, 0.074, 0.081, 0.089,
        0.093, 0.097, 0.099, 0.100, 0.100, 0.100, 0.100
    };

    /**
     * Column axis of abutmentFactorTable, as the ratio of ed to effectiveHead. spillwayFlow caps
     * its ratio at 0.9, the last entry.
     */
    protected static final double[] depthRatios =
    {
        0.00, 0.05, 0.10, 0.15, 0.20, 0.25, 0.30,
        0.40, 0.50, 0.60, 0.70, 0.80, 0.85, 0.90
    };

    /**
     * Row axis of abutmentFactorTable, as the ratio of ed plus hw to effectiveHead. spillwayFlow
     * caps this ratio at 4.5 and returns the full threshold below 1.07, so every lookup falls
     * between the first and last entries.
     */
    protected static final double[] heightRatios =
    {
        1.07, 1.10, 1.15, 1.20, 1.30, 1.40, 1.50,
        1.60, 1.70, 1.80, 1.90, 2.00, 2.25, 2.50,
        3.00, 3.50, 4.00, 4.50
    };

    /**
     * Percent reductions, with one row per heightRatios entry and one column per depthRatios
     * entry. spillwayFlow interpolates in both directions and takes the result off the threshold
     * as a percentage, so a value of 100 would remove the whole threshold flow.
     */
    protected static final double[][] abutmentFactorTable =
    {
        {100.0,55.0,36.50,27.50,21.0,18.0,16.0,15.0,15.0,15.0,15.0, 15.0,15.0,15.0},
        {100.0,54.0,35.00,25.00,18.0,15.5,13.5,13.0,13.0,13.0,13.0, 13.0,13.0,13.0},
        {100.0,52.0,33.00,22.00,17.0,13.5,12.0,10.0,10.0,10.0,10.0, 10.0,10.0,10.0},
        {100.0,49.0,31.00,19.50,15.0,12.0,10.5,8.0, 8.0, 8.0, 8.0,  8.0, 8.0, 8.0},
        {100.0,45.0,27.00,17.50,13.0,10.0, 8.0,5.50,5.50,5.50,5.50, 5.50,5.50,5.50},
        {100.0,42.0,23.50,15.50,11.3,8.40,6.10,3.60,3.30,3.30,3.30, 3.30,3.30,3.30},
        {100.0,40.0,21.00,14.00,9.8,7.20,4.30,2.50,2.00,2.00,2.00,  2.00,2.00,2.00},
        {100.0,39.0,19.00,13.50,9.0,6.0,3.70, 1.80,1.20,1.10,1.10,  1.10,1.10,1.10},
        {100.0,38.0,18.50,13.0,8.5,5.40,3.30, 1.70,0.96,0.90,0.8,   0.70,0.70,0.70},
        {100.0,38.0,18.0,12.5,8.2,5.0, 3.10,  1.50,0.87,0.75,0.5,   0.49,0.49,0.49},
        {100.0,37.5,18.785,12.45,8.0,4.9,3.0,  1.45,0.857,0.525,0.475,  0.45,0.445,0.445},
        {100.0,39.0,18.88,12.21,8.0,  4.914,3.02,  1.438,0.842,0.515,0.45, 0.415,0.410, 0.400},
        {100.0,40.5,19.52,12.63,8.19,5.375,3.333,  1.625,0.853,0.562,0.390,  0.323,0.31, 0.30},
        {100.0,43.0,21.150,13.44,8.56,5.888,3.82, 1.888,0.933,0.60,0.385, 0.25, 0.22, 0.20},
        {100.0,53.0,26.250,15.0,9.410,7.000,5.123, 2.717,1.62,0.860,0.47, 0.11, 0.03, 0.0},
        {100.0,58.0,29.000,17.0,11.20,7.85, 6.08,3.73, 2.24,1.27,0.69,0.20, 0.0, 0.0},
        {100.0,60.0,31.00,18.3,12.0,8.50, 6.66, 4.19,2.70,1.65,0.93,  0.34,0.0,0.0},
        {100.0,60.0,32.00,21.0,13.0,9.0,   7.0, 4.5,  2.9, 1.80, 1.0, 0.30,0.0,0.0}
    };

	/**
	 * Head used by the last weirFlow call that found water above the crest. It is computed in
	 * feet, stored in metres once the discharge is found, and read later by spillwayFlow.
	 */
	protected double effectiveHead;

	/**
	 * Passes the parent's unit system to each new parameter.
	 */
	public OgeeSpillway(ReservoirElement parent)
	{
		super(parent);
		int prec = parent.getUnitSystem();
		designHead = new ParameterValue(hms.Constants.DESIGN_HEAD, prec);
		apronElevation = new ParameterValue(hms.Constants.APRON_ELEVATION, prec);
		apronWidth = new ParameterValue(hms.Constants.APRON_WIDTH, prec);
		approachLoss = new ParameterValue(hms.Constants.APPROACH_LOSS, prec);
		approachDepth = new ParameterValue(hms.Constants.APPROACH_DEPTH, prec);
		abutmentCount = new ParameterValue(hms.Constants.ABUTMENT_COUNT, prec);
		abutmentType = AbutmentType.UNSPECIFIED;
		// The abutment count defaults to 2. The type starts UNSPECIFIED, which validate reports as
		// an error until it is set.
		abutmentCount.setValueWithPrecision(2.0, 0);
	}

	/**
	 * Builds each parameter as a new ParameterValue from the source's field. The abutment type
	 * enum value is shared.
	 */
	public OgeeSpillway(OgeeSpillway spwy, ReservoirElement parent)
	{
		super(spwy, parent);
		designHead = new ParameterValue(spwy.designHead);
		apronElevation = new ParameterValue(spwy.apronElevation);
		apronWidth = new ParameterValue(spwy.apronWidth);
		approachLoss = new ParameterValue(spwy.approachLoss);
		approachDepth = new ParameterValue(spwy.approachDepth);
		abutmentCount = new ParameterValue(spwy.abutmentCount);
		abutmentType = spwy.abutmentType;
	}

	@Override
	public void dispose()
	{
		super.dispose();
	}

	public static Parameter2 fromName(String name, int prec)
	{
		return null;
	}

	@Override
	protected void bindTo(ModelParameter param)
	{
	}

	/**
	 * Parses and notifies only when the new text differs, ignoring case, from the current text
	 * form, so re-entering the same value fires nothing. The parse status is returned, and 0 is
	 * returned when nothing changed. The other string setters follow this pattern.
	 */
	public synchronized int setDesignHead(String val)
	{
		int status = 0;
		if(designHead.toString().compareToIgnoreCase(val) != 0)
		{
			status = designHead.parseValue(val);
			fireDesignHeadChanged();
		}
		return status;
	}

	/**
	 * Compares with equals against the current HecDouble and fires only on a change. The other
	 * HecDouble setters work the same way.
	 */
	public synchronized int setDesignHead(HecDouble val)
	{
		int status = 0;
		if(!designHead.getValue().equals(val))
		{
			status = designHead.setHecValue(val);
			fireDesignHeadChanged();
		}
		return status;
	}

	public synchronized int setApronElevation(String val)
	{
		int status = 0;
		if(apronElevation.toString().compareToIgnoreCase(val) != 0)
		{
			status = apronElevation.parseValue(val);
			fireApronElevationChanged();
		}
		return status;
	}

	public synchronized int setApronElevation(HecDouble val)
	{
		int status = 0;
		if(!apronElevation.getValue().equals(val))
		{
			status = apronElevation.setHecValue(val);
			fireApronElevationChanged();
		}
		return status;
	}

	public synchronized int setApronWidth(String val)
	{
		int status = 0;
		if(apronWidth.toString().compareToIgnoreCase(val) != 0)
		{
			status = apronWidth.parseValue(val);
			fireApronWidthChanged();
		}
		return status;
	}

	public synchronized int setApronWidth(HecDouble val)
	{
		int status = 0;
		if(!apronWidth.getValue().equals(val))
		{
			status = apronWidth.setHecValue(val);
			fireApronWidthChanged();
		}
		return status;
	}

	public synchronized int setApproachDepth(String val)
	{
		int status = 0;
		if(approachDepth.toString().compareToIgnoreCase(val) != 0)
		{
			status = approachDepth.parseValue(val);
			fireApproachDepthChanged();
		}
		return status;
	}

	public synchronized int setApproachDepth(HecDouble val)
	{
		int status = 0;
		if(!approachDepth.getValue().equals(val))
		{
			status = approachDepth.setHecValue(val);
			fireApproachDepthChanged();
		}
		return status;
	}

	public synchronized int setApproachLoss(String val)
	{
		int status = 0;
		if(approachLoss.toString().compareToIgnoreCase(val) != 0)
		{
			status = approachLoss.parseValue(val);
			fireApproachLossChanged();
		}
		return status;
	}

	public synchronized int setApproachLoss(HecDouble val)
	{
		int status = 0;
		if(!approachLoss.getValue().equals(val))
		{
			status = approachLoss.setHecValue(val);
			fireApproachLossChanged();
		}
		return status;
	}

	public synchronized int setAbutmentCount(String val)
	{
		int status = 0;
		if(abutmentCount.toString().compareToIgnoreCase(val) != 0)
		{
			status = abutmentCount.parseValue(val);
			fireAbutmentCountChanged();
		}
		return status;
	}

	public synchronized int setAbutmentCount(HecDouble val)
	{
		int status = 0;
		if(!abutmentCount.getValue().equals(val))
		{
			status = abutmentCount.setHecValue(val);
			fireAbutmentCountChanged();
		}
		return status;
	}

	/**
	 * Converts the text through AbutmentType.fromString and always returns 0. Listeners fire only
	 * when the resulting type differs from the current one.
	 */
	public synchronized int setAbutmentType(String val)
	{
		AbutmentType newVal = AbutmentType.fromString(val);
		if(!abutmentType.equals(newVal))
		{
			abutmentType = newVal;
			fireAbutmentTypeChanged();
		}
		return 0;
	}

	public synchronized int setAbutmentType(AbutmentType val)
	{
		if(!abutmentType.equals(val))
		{
			abutmentType = val;
			fireAbutmentTypeChanged();
		}
		return 0;
	}

	/**
	 * After the base class takes the ordinal, passes it to setSystem on five of the parameters.
	 * abutmentCount is not given it.
	 */
	@Override
	public synchronized void setOrdinal(int ordinal)
	{
		super.setOrdinal(ordinal);
		designHead.setSystem(ordinal);
		apronElevation.setSystem(ordinal);
		apronWidth.setSystem(ordinal);
		approachLoss.setSystem(ordinal);
		approachDepth.setSystem(ordinal);
	}

	/**
	 * Each getter returns a new ParameterValue built from the field, so callers do not receive the
	 * field object itself. The abutment type is returned directly as its enum value.
	 */
	public synchronized ParameterValue getDesignHead()
	{
		return new ParameterValue(designHead);
	}

	public synchronized ParameterValue getApronElevation()
	{
		return new ParameterValue(apronElevation);
	}

	public synchronized ParameterValue getApronWidth()
	{
		return new ParameterValue(apronWidth);
	}

	public synchronized ParameterValue getApproachLoss()
	{
		return new ParameterValue(approachLoss);
	}

	public synchronized ParameterValue getApproachDepth()
	{
		return new ParameterValue(approachDepth);
	}

	public synchronized AbutmentType getAbutmentType()
	{
		return abutmentType;
	}

	public synchronized ParameterValue getAbutmentCount()
	{
		return new ParameterValue(abutmentCount);
	}

	@Override
	public OutflowControlType getControlType()
	{
		return OutflowControlType.OGEE_SPILLWAY;
	}

	/**
	 * Adds one to the base class's count for each problem found and posts an error to the display
	 * list for each. An undefined parameter reports only the missing-value error, not also its
	 * status error. The approach-depth ratio check runs only when approach depth is defined with a
	 * good status and design head is above 0, which keeps the division off a zero divisor.
	 */
	@Override
	public int validate()
	{
		int status = super.validate();
		Object args[] =
		{
			Integer.toString(index), basin.getName()
		};
		if(!designHead.isDefined())
		{
			ErrorProcessor.notifyError(41260, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			status++;
		} else
		if(designHead.checkStatus() != 0)
		{
			ErrorProcessor.notifyError(41261, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			status++;
		}
		if(!apronElevation.isDefined())
		{
			ErrorProcessor.notifyError(41262, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			status++;
		} else
		if(apronElevation.checkStatus() != 0)
		{
			ErrorProcessor.notifyError(41263, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			status++;
		}
		if(!apronWidth.isDefined())
		{
			ErrorProcessor.notifyError(41264, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			status++;
		} else
		if(apronWidth.checkStatus() != 0)
		{
			ErrorProcessor.notifyError(41265, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			status++;
		}
		if(!approachLoss.isDefined())
		{
			ErrorProcessor.notifyError(41266, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			status++;
		} else
		if(approachLoss.checkStatus() != 0)
		{
			ErrorProcessor.notifyError(41267, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			status++;
		}
		if(!approachDepth.isDefined())
		{
			ErrorProcessor.notifyError(41268, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			status++;
		} else
		if(approachDepth.checkStatus() != 0)
		{
			ErrorProcessor.notifyError(41269, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			status++;
		} else
		if(designHead.getValue2() > 0.0 && approachDepth.getValue2() / designHead.getValue2() < 0.070000000000000007D)
		{
			ErrorProcessor.notifyError(41270, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			status++;
		}
		if(!abutmentCount.isDefined())
		{
			ErrorProcessor.notifyError(41271, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			status++;
		} else
		if(abutmentCount.checkStatus() != 0)
		{
			ErrorProcessor.notifyError(41272, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			status++;
		}
		if(abutmentType.equals(AbutmentType.UNSPECIFIED))
		{
			ErrorProcessor.notifyError(41273, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			status++;
		}
		return status;
	}

	@Override
	public void clearFlowAdjustment(boolean isRestart)
	{
		super.clearFlowAdjustment(isRestart);
	}

	/**
	 * Resets the flow adjustment to 0 first, so a water level at or below the crest returns 0.
	 * Otherwise it computes a discharge and returns the value that computeOutflow leaves in the
	 * container.
	 */
	@Override
	protected double weirFlow(double elevation)
	{
		setFlowAdjustment(0.0D);
		double ea = 0.0D;
		// head above the crest, with the elevation converted from metres to feet
		double spd = elevation / 0.3048D - crestElevation.getEnglishValue().value();
		if(spd > 0.0D)
		{
			double baseX = spd;
			double baseHd = designHead.getEnglishValue().value();
			boolean controlContraction = true;
			double m = 0.0D;
			double k = 0.0D;
			double kp = 0.0D;
			// The approach loss cuts the head in proportion to head over design head. For example,
			// a 4 ft head with a loss of 0.5 and a design head of 10 gives 4 - 0.5*4/10 = 3.8.
			effectiveHead = baseX - (approachLoss.getEnglishValue().value() * baseX) / designHead.getEnglishValue().value();
			double hdx = effectiveHead / baseHd;
			int sz = headRatios.length;
			// Ratios below the last table entry are interpolated. At or above it, the last entries
			// are used as they stand.
			if(hdx < headRatios[sz - 1])
			{
				// Finds the first i whose ratio is not below hdx and interpolates between entries
				// i-1 and i. For example, hdx 0.25 stops at i = 3 with a factor of 0.5, giving m =
				// 3.320 + 0.5*(3.415-3.320) = 3.3675 before scaling.
				for(int i = 1; i < sz; i++)
				{
					if(hdx > headRatios[i])
						continue;
					double h1 = headRatios[i - 1];
					double h2 = headRatios[i];
					double interpFactor = (hdx - h1) / (h2 - h1);
					double c1 = dischargeCoefficients[i - 1];
					double c2 = dischargeCoefficients[i];
					m = interpFactor * (c2 - c1) + c1;
					double e1 = dischargeExponents[i - 1];
					double e2 = dischargeExponents[i];
					double n = interpFactor * (e2 - e1) + e1;
					// The approach depth over design head ratio is capped at 1.33 before it is
					// raised to n, so deeper approaches change m no further.
					double hdRatio = approachDepth.getEnglishValue().value() / designHead.getEnglishValue().value();
					if(hdRatio > 1.3300000000000001D)
						hdRatio = 1.3300000000000001D;
					m = m * Math.pow(hdRatio, n);
					double kp1 = dischargeOffsets[i - 1];
					double kp2 = dischargeOffsets[i];
					kp = interpFactor * (kp2 - kp1) + kp1;
					// k stays 0 for abutment types other than earth or concrete.
					if(abutmentType.equals(AbutmentType.EARTH_ABUTMENT))
					{
						double ka1 = sideSlopeRatiosB[i - 1];
						double ka2 = sideSlopeRatiosB[i];
						k = interpFactor * (ka2 - ka1) + ka1;
					} else
					if(abutmentType.equals(AbutmentType.CONCRETE_ABUTMENT))
					{
						double ka1 = sideSlopeRatiosC[i - 1];
						double ka2 = sideSlopeRatiosC[i];
						k = interpFactor * (ka2 - ka1) + ka1;
					}
					break;
				}

			} else
			{
				m = dischargeCoefficients[sz - 1];
				Double n = new Double(dischargeExponents[sz - 1]);
				double hdRatio = approachDepth.getEnglishValue().value() / designHead.getEnglishValue().value();
				if(hdRatio > 1.3300000000000001D)
					hdRatio = 1.3300000000000001D;
				m = m * Math.pow(hdRatio, n.doubleValue());
				kp = dischargeOffsets[sz - 1];
				if(abutmentType.equals(AbutmentType.EARTH_ABUTMENT))
					k = sideSlopeRatiosB[sz - 1];
				else
				if(abutmentType.equals(AbutmentType.CONCRETE_ABUTMENT))
					k = sideSlopeRatiosC[sz - 1];
			}
			// computeApproachHead must run here, while effectiveHead is still in feet, because it
			// is converted to metres just below.
			double ha = computeApproachHead(kp, k);
			if(controlContraction)
			{
				double HT = effectiveHead;
				// Discharge in cubic feet per second: coefficient times length term times head to
				// the 1.5 power.
				ea = m * ha * Math.pow(HT, 1.5D);
				// cubic feet per second to cubic metres per second
				ea *= 0.028316846592000004D;
				setFlowAdjustment(ea);
				// From here on effectiveHead holds metres, the form that spillwayFlow reads
				// alongside SI elevations.
				effectiveHead *= 0.3048D;
				// The first estimate goes to computeOutflow through a doubleContainer. Whatever
				// value the container holds afterwards becomes the stored flow adjustment.
				doubleContainer iterationFlow = new doubleContainer();
				iterationFlow.value = ea;
				computeOutflow(elevation, iterationFlow);
				setFlowAdjustment(iterationFlow.value);
			}
		}
		return getFlowAdjustment();
	}

	/**
	 * Returns the length term in feet. With gates, it starts from the summed width of every gate,
	 * and kp is counted for one less than the gate total. Without gates, it starts from the crest
	 * length with no kp term. abutmentCount times k also reduces it in proportion to
	 * effectiveHead, and the result never exceeds the crest length. For example, 3 gates of 10 ft,
	 * kp 0.05, k 0.1, 2 abutments and a 2 ft head give 30 - 2*(2*2*0.05 + 2*0.1) = 29.2, which is
	 * capped to 25 if the crest is 25 ft.
	 */
	private double computeApproachHead(double kp, double k)
	{
		int n = 0;
		double bg = 0.0D;
		int sz = gates.size();
		if(sz > 0)
		{
			for(int i = 0; i < sz; i++)
			{
				GateStructure g = (GateStructure)gates.get(i);
				int ng = g.getNumberGates().getIntValue();
				bg += (double)ng * g.getGateWidth().getEnglishValue().value();
				n += ng;
			}

		}
		int nckp = 0;
		double b;
		if(n > 0)
		{
			nckp = n - 1;
			b = bg;
		} else
		{
			b = crestLength.getEnglishValue().value();
		}
		double ha = b - effectiveHead * (2D * (double)nckp * kp + (double)abutmentCount.getIntValue() * k);
		if(ha > crestLength.getEnglishValue().value())
			ha = crestLength.getEnglishValue().value();
		return ha;
	}

	/**
	 * Does nothing unless oc is also an OgeeSpillway, not even the base copy. Values go through
	 * the setters, so listeners fire only for fields that differ.
	 */
	@Override
	public synchronized void copyFrom(OutflowControl oc)
	{
		if(oc instanceof OgeeSpillway)
		{
			super.copyFrom(oc);
			OgeeSpillway spwy = (OgeeSpillway)oc;
			setDesignHead(spwy.getDesignHead().getValue());
			setApronElevation(spwy.getApronElevation().getValue());
			setApronWidth(spwy.getApronWidth().getValue());
			setApproachDepth(spwy.getApproachDepth().getValue());
			setApproachLoss(spwy.getApproachLoss().getValue());
			setAbutmentType(spwy.getAbutmentType());
			setAbutmentCount(spwy.getAbutmentCount().getValue());
		}
	}

	/**
	 * Appends the ogee fields after the base class output, with numbers at two decimals, and
	 * closes the block with the end line.
	 */
	@Override
	public synchronized void writeData(PrintWriter writer)
	{
		super.writeData(writer);
		writer.println((new StringBuilder()).append("     Spillway Design Head: ").append(designHead.format(2)).toString());
		writer.println((new StringBuilder()).append("     Spillway Apron Elevation: ").append(apronElevation.format(2)).toString());
		writer.println((new StringBuilder()).append("     Spillway Apron Width: ").append(apronWidth.format(2)).toString());
		writer.println((new StringBuilder()).append("     Spillway Approach Depth: ").append(approachDepth.format(2)).toString());
		writer.println((new StringBuilder()).append("     Spillway Approach Loss: ").append(approachLoss.format(2)).toString());
		writer.println((new StringBuilder()).append("     Number of Spillway Abutments: ").append(abutmentCount.format(2)).toString());
		writer.println((new StringBuilder()).append("     Spillway Abutment Type: ").append(abutmentType.toString()).toString());
		writer.println("     End Spillway:");
	}

	/**
	 * After the base class reads its records, scans the property records, skips any already marked
	 * used, and matches keys ignoring case. Each match is applied through a setter and marked
	 * used. Crest length and elevation are read here too. The scan stops at the endSpillway key,
	 * while an end key is marked used without stopping it.
	 */
	@Override
	public void loadData(List elements)
	{
		super.loadData(elements);
		// One scratch ParameterValue in parse mode 2 parses every numeric value. Each result is
		// read out before the next parse.
		ParameterValue temp = new ParameterValue();
		temp.setParseMode(2);
		int sz = elements.size();
		for(int i = 0; i < sz; i++)
		{
			PropertyRecord current = (PropertyRecord)elements.get(i);
			if(current.used)
				continue;
			if(current.key.compareToIgnoreCase("spillwaycrestlength") == 0)
			{
				temp.parseValue(current.value);
				setCrestLength(temp.getValue());
				current.used = true;
				continue;
			}
			if(current.key.compareToIgnoreCase("spillwaycrestelevation") == 0)
			{
				temp.parseValue(current.value);
				setCrestElevation(temp.getValue());
				current.used = true;
				continue;
			}
			if(current.key.compareToIgnoreCase("spillwaydesignhead") == 0)
			{
				temp.parseValue(current.value);
				setDesignHead(temp.getValue());
				current.used = true;
				continue;
			}
			if(current.key.compareToIgnoreCase("spillwayapronelevation") == 0)
			{
				temp.parseValue(current.value);
				setApronElevation(temp.getValue());
				current.used = true;
				continue;
			}
			if(current.key.compareToIgnoreCase("spillwayapronwidth") == 0)
			{
				temp.parseValue(current.value);
				setApronWidth(temp.getValue());
				current.used = true;
				continue;
			}
			if(current.key.compareToIgnoreCase("spillwayapproachdepth") == 0)
			{
				temp.parseValue(current.value);
				setApproachDepth(temp.getValue());
				current.used = true;
				continue;
			}
			if(current.key.compareToIgnoreCase("spillwayapproachloss") == 0)
			{
				temp.parseValue(current.value);
				setApproachLoss(temp.getValue());
				current.used = true;
				continue;
			}
			if(current.key.compareToIgnoreCase("NumberofSpillwayAbutments") == 0)
			{
				temp.parseValue(current.value);
				setAbutmentCount(temp.getValue());
				current.used = true;
				continue;
			}
			if(current.key.compareToIgnoreCase("spillwayabutmenttype") == 0)
			{
				setAbutmentType(current.value);
				current.used = true;
				continue;
			}
			if(current.key.compareToIgnoreCase("endSpillway") == 0)
			{
				current.used = true;
				break;
			}
			if(current.key.compareToIgnoreCase("end") == 0)
				current.used = true;
		}

	}

    /**
     * Reduces the threshold flow by a percentage read from abutmentFactorTable, using
     * effectiveHead from the last weirFlow call. A level below the apron, or a height ratio under
     * 1.07, gets the full threshold.
     */
    @Override
    protected double spillwayFlow(double elevation)
    {
        // the -Float.MAX_VALUE marker passes through unchanged
        if(elevation == -3.4028234663852886E38)
            return -3.4028234663852886E38;

        double hw = elevation-this.apronElevation.getSiValue().value();

        if(hw < 0.0)
            return getThreshold();

        // ed is floored at 0.001 so it stays above 0.
        double ed = this.effectiveHead + this.crestElevation.getSiValue().value() - hw;

        if(ed < 0.001)
            ed = 0.001;

        double edRatio = ed/this.effectiveHead;

        double hwh = (ed+hw)/this.effectiveHead;

        if(edRatio > 0.9)
            edRatio = 0.9;

        if(hwh > 4.5)
            hwh = 4.5;

        if(hwh < 1.07)
            return getThreshold();

        // i and j start at 1 and stop at the first entry not below their ratio. The caps above
        // keep that entry inside each table, so i-1 and j-1 are valid indices.
        int i = 1;

        while(i<depthRatios.length)
        {
            if(depthRatios[i] >= edRatio)
                break;

            ++i;
        }

        int j = 1;

        while(j<heightRatios.length)
        {
            if(heightRatios[j] >= hwh)
                break;

            ++j;
        }

        // For example, effectiveHead 1, crest 0.5, apron 0 and elevation 1.2 give hw 1.2, ed 0.3
        // and hwh 1.5. That makes i = 6, j = 6 and r = 1, so t1 = 4.30, t2 = 6.10 and p = 4.3, and
        // the result is 0.957 times the threshold.
        double r = (edRatio-depthRatios[i-1])/(depthRatios[i]-depthRatios[i-1]);

        double t1 = (abutmentFactorTable[j][i]-abutmentFactorTable[j][i-1])*r + abutmentFactorTable[j][i-1];

        double t2 = (abutmentFactorTable[j-1][i]-abutmentFactorTable[j-1][i-1])*r + abutmentFactorTable[j-1][i-1];

        double p = (hwh-heightRatios[j-1])/(heightRatios[j]-heightRatios[j-1])*(t1-t2) + t2;

        return (1 - p*0.01)*getThreshold();
    }

	/**
	 * Calls onStructureChanged, then copies the listener list under its lock so the calls run
	 * outside it. Each listener gets a new copy of the value, and entries that are not
	 * SpillwayListener fail the cast and are skipped. The other fire methods follow this pattern.
	 */
	protected void fireDesignHeadChanged()
	{
		onStructureChanged();
		ArrayList calls;
		synchronized(listeners)
		{
			calls = new ArrayList(listeners);
		}
		ParameterValue newValue = new ParameterValue(designHead);
		for(Iterator iter = calls.iterator(); iter.hasNext();)
			try
			{
				((SpillwayListener)(ElementListener)iter.next()).onDesignHeadChanged(newValue);
			}
			catch(ClassCastException classcastexception) { }

	}

	protected void fireApproachDepthChanged()
	{
		onStructureChanged();
		ArrayList calls;
		synchronized(listeners)
		{
			calls = new ArrayList(listeners);
		}
		ParameterValue newValue = new ParameterValue(approachDepth);
		for(Iterator iter = calls.iterator(); iter.hasNext();)
			try
			{
				((SpillwayListener)(ElementListener)iter.next()).onApproachDepthChanged(newValue);
			}
			catch(ClassCastException classcastexception) { }

	}

	protected void fireApproachLossChanged()
	{
		onStructureChanged();
		ArrayList calls;
		synchronized(listeners)
		{
			calls = new ArrayList(listeners);
		}
		ParameterValue newValue = new ParameterValue(approachLoss);
		for(Iterator iter = calls.iterator(); iter.hasNext();)
			try
			{
				((SpillwayListener)(ElementListener)iter.next()).onApproachLossChanged(newValue);
			}
			catch(ClassCastException classcastexception) { }

	}

	protected void fireAbutmentCountChanged()
	{
		onStructureChanged();
		ArrayList calls;
		synchronized(listeners)
		{
			calls = new ArrayList(listeners);
		}
		ParameterValue newValue = new ParameterValue(abutmentCount);
		for(Iterator iter = calls.iterator(); iter.hasNext();)
			try
			{
				((SpillwayListener)(ElementListener)iter.next()).onAbutmentCountChanged(newValue);
			}
			catch(ClassCastException classcastexception) { }

	}

	/**
	 * Passes the enum value itself rather than a copy.
	 */
	protected void fireAbutmentTypeChanged()
	{
		onStructureChanged();
		ArrayList calls;
		synchronized(listeners)
		{
			calls = new ArrayList(listeners);
		}
		for(Iterator iter = calls.iterator(); iter.hasNext();)
			try
			{
				((SpillwayListener)(ElementListener)iter.next()).onAbutmentTypeChanged(abutmentType);
			}
			catch(ClassCastException classcastexception) { }

	}

	protected void fireApronElevationChanged()
	{
		onStructureChanged();
		ArrayList calls;
		synchronized(listeners)
		{
			calls = new ArrayList(listeners);
		}
		ParameterValue newValue = new ParameterValue(apronElevation);
		for(Iterator iter = calls.iterator(); iter.hasNext();)
			try
			{
				((SpillwayListener)(ElementListener)iter.next()).onApronElevationChanged(newValue);
			}
			catch(ClassCastException classcastexception) { }

	}

	protected void fireApronWidthChanged()
	{
		onStructureChanged();
		ArrayList calls;
		synchronized(listeners)
		{
			calls = new ArrayList(listeners);
		}
		ParameterValue newValue = new ParameterValue(apronWidth);
		for(Iterator iter = calls.iterator(); iter.hasNext();)
			try
			{
				((SpillwayListener)(ElementListener)iter.next()).onApronWidthChanged(newValue);
			}
			catch(ClassCastException classcastexception) { }

	}

}
