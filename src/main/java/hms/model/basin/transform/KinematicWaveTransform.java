/*
 * Keeps the parameters of two planes and three channels in PlaneParameters and ChannelTransform
 * objects. allParameters flattens them into one fixed order, which find, copyFrom, setRunIndex and
 * the file reader rely on. The routing state is node arrays sized from each part's step count;
 * resetState rebuilds them dry and empty. computeOrdinates resets that state, and each compute
 * call then routes the excess at the current step index and advances it. refreshUnits routes a
 * single pulse through the same state to build the unit hydrograph, then resets it again so later
 * compute calls start dry.
 */
package hms.model.basin.transform;

import hec.heclib.util.HecDouble;

import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.Parameter2;
import hms.model.ParameterOwner;
import hms.model.basin.BasinElement2;
import hms.model.basin.KWShape;
import hms.model.data.TimeSeriesData;
import hms.util.KeywordUtil;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Kinematic wave transform. Excess runs off up to two overland flow planes, whose outflow enters
 * the subcollector channels as lateral inflow; subcollectors feed the collectors and collectors
 * feed the main channel. Every plane and channel is routed with the kinematic wave equations
 * (continuity with Manning's equation for the flow), solved by an explicit upwind scheme whose
 * internal step keeps the Courant number below one. A channel with no length is left out, and its
 * inflow goes straight to the next one.
 */
public class KinematicWaveTransform extends TransformComponent {
	/** Manning's constant: 1 for meters, 1.486 for feet. */
	private static final double MANNING_SI = 1.0;
	private static final double MANNING_ENGLISH = 1.486;
	private static final double SQ_METERS_PER_SQ_KM = 1.0e6;
	private static final double SQ_FEET_PER_SQ_MILE = 27878400.0;
	/**
	 * Cubed in routeInterval, this turns cubic feet per second into cubic meters per second.
	 */
	private static final double FOOT = 0.3048;
	/**
	 * Used when a step-count parameter rounds to zero or less, so that part gets 11 nodes.
	 */
	private static final int DEFAULT_STEPS = 10;

	/**
	 * Templates hold only a type, a range and units, each with four decimals; createParameter
	 * copies one for a run.
	 */
	public static final ModelParameter plane1First = template(KinematicWaveParameterType.PLANE1_LENGTH, 0.0, 100000.0, "M", "FT");
	public static final ModelParameter plane1Second = template(KinematicWaveParameterType.PLANE1_SLOPE, 0.0, 10.0, "M/M", "FT/FT");
	public static final ModelParameter plane1Third = template(KinematicWaveParameterType.PLANE1_ROUGHNESS, 0.0, 10.0, "", "");
	public static final ModelParameter plane1Fourth = template(KinematicWaveParameterType.PLANE1_PERCENT_AREA, 0.0, 100.0, "%", "%");
	public static final ModelParameter plane1Fifth = template(KinematicWaveParameterType.PLANE1_NUMBER_STEPS, 0.0, 1000.0, "", "");
	public static final ModelParameter plane2First = template(KinematicWaveParameterType.PLANE2_LENGTH, 0.0, 100000.0, "M", "FT");
	public static final ModelParameter plane2Second = template(KinematicWaveParameterType.PLANE2_SLOPE, 0.0, 10.0, "M/M", "FT/FT");
	public static final ModelParameter plane2Third = template(KinematicWaveParameterType.PLANE2_ROUGHNESS, 0.0, 10.0, "", "");
	public static final ModelParameter plane2Fourth = template(KinematicWaveParameterType.PLANE2_PERCENT_AREA, 0.0, 100.0, "%", "%");
	public static final ModelParameter plane2Fifth = template(KinematicWaveParameterType.PLANE2_NUMBER_STEPS, 0.0, 1000.0, "", "");

	/**
	 * Channel templates run length, slope, Manning's n, drained area, steps, width and side slope,
	 * the same order that parametersOf(ChannelTransform) returns.
	 */
	public static final ModelParameter channel1Lag = template(KinematicWaveParameterType.SUBCOLLECTOR_LENGTH, 0.0, 1000000.0, "M", "FT");
	public static final ModelParameter channel1K = template(KinematicWaveParameterType.SUBCOLLECTOR_SLOPE, 0.0, 10.0, "M/M", "FT/FT");
	public static final ModelParameter channel1X = template(KinematicWaveParameterType.SUBCOLLECTOR_MANNINGS_N, 0.0, 10.0, "", "");
	public static final ModelParameter channel1First = template(KinematicWaveParameterType.SUBCOLLECTOR_AREA, 0.0, 100000.0, "KM2", "MI2");
	public static final ModelParameter channel1Second = template(KinematicWaveParameterType.SUBCOLLECTOR_NUMBER_STEPS, 0.0, 1000.0, "", "");
	public static final ModelParameter channel1Third = template(KinematicWaveParameterType.SUBCOLLECTOR_WIDTH, 0.0, 10000.0, "M", "FT");
	public static final ModelParameter channel1Fourth = template(KinematicWaveParameterType.SUBCOLLECTOR_SIDE_SLOPE, 0.0, 100.0, "", "");
	public static final ModelParameter channel2Lag = template(KinematicWaveParameterType.COLLECTOR_LENGTH, 0.0, 1000000.0, "M", "FT");
	public static final ModelParameter channel2K = template(KinematicWaveParameterType.COLLECTOR_SLOPE, 0.0, 10.0, "M/M", "FT/FT");
	public static final ModelParameter channel2X = template(KinematicWaveParameterType.COLLECTOR_MANNINGS_N, 0.0, 10.0, "", "");
	public static final ModelParameter channel2First = template(KinematicWaveParameterType.COLLECTOR_AREA, 0.0, 100000.0, "KM2", "MI2");
	public static final ModelParameter channel2Second = template(KinematicWaveParameterType.COLLECTOR_NUMBER_STEPS, 0.0, 1000.0, "", "");
	public static final ModelParameter channel2Third = template(KinematicWaveParameterType.COLLECTOR_WIDTH, 0.0, 10000.0, "M", "FT");
	public static final ModelParameter channel2Fourth = template(KinematicWaveParameterType.COLLECTOR_SIDE_SLOPE, 0.0, 100.0, "", "");
	public static final ModelParameter channel3Lag = template(KinematicWaveParameterType.CHANNEL_LENGTH, 0.0, 1000000.0, "M", "FT");
	public static final ModelParameter channel3K = template(KinematicWaveParameterType.CHANNEL_SLOPE, 0.0, 10.0, "M/M", "FT/FT");
	public static final ModelParameter channel3X = template(KinematicWaveParameterType.CHANNEL_MANNINGS_N, 0.0, 10.0, "", "");
	public static final ModelParameter channel3First = template(KinematicWaveParameterType.CHANNEL_AREA, 0.0, 100000.0, "KM2", "MI2");
	public static final ModelParameter channel3Second = template(KinematicWaveParameterType.CHANNEL_NUMBER_STEPS, 0.0, 1000.0, "", "");
	public static final ModelParameter channel3Third = template(KinematicWaveParameterType.CHANNEL_WIDTH, 0.0, 10000.0, "M", "FT");
	public static final ModelParameter channel3Fourth = template(KinematicWaveParameterType.CHANNEL_SIDE_SLOPE, 0.0, 100.0, "", "");

	/**
	 * Same order as allParameters; createParameter takes the first template whose internal name
	 * matches.
	 */
	private static final ModelParameter[] allTemplates = {plane1First, plane1Second, plane1Third,
			plane1Fourth, plane1Fifth, plane2First, plane2Second, plane2Third, plane2Fourth,
			plane2Fifth, channel1Lag, channel1K, channel1X, channel1First, channel1Second,
			channel1Third, channel1Fourth, channel2Lag, channel2K, channel2X, channel2First,
			channel2Second, channel2Third, channel2Fourth, channel3Lag, channel3K, channel3X,
			channel3First, channel3Second, channel3Third, channel3Fourth};

	/**
	 * Indexed like channels; used as prefixes for the Shape and Enabled keys and the summary
	 * labels.
	 */
	private static final String[] channelNames = {"Subcollector", "Collector", "Channel"};

	/**
	 * Arrays are 0-based while every public accessor takes a 1-based index.
	 */
	private PlaneParameters[] planes;
	private ChannelTransform[] channels;
	private boolean[] planeEnabled = {true, true};
	private boolean[] channelEnabled = {true, true, true};
	/** Name of the eight-point cross section table of the main channel. */
	private String crossSectionName = "";
	/** Manning's n of the left and right overbanks of the main channel's cross section. */
	private ParameterValue leftManning = new ParameterValue(0.0, 10.0, 4,
			DimensionType.NON_DIMENSIONAL, "", "");
	/**
	 * Both overbank values are handed out as copies by their getters.
	 */
	private ParameterValue rightManning = new ParameterValue(0.0, 10.0, 4,
			DimensionType.NON_DIMENSIONAL, "", "");
	/** Inflow from upstream elements is routed through the main channel. */
	private boolean routeUpstream;
	/** The main channel is routed with Muskingum-Cunge in place of the kinematic wave. */
	private boolean muskingumCunge;

	/** Water depth at the nodes of each plane, and flow area at the nodes of each channel. */
	private double[][] planeDepth;
	private double[][] channelArea;
	/**
	 * Subbasin outflow of the last interval routed by compute.
	 */
	private double outflow;
	/**
	 * Index into the excess series; it is zeroed only by computeOrdinates(true).
	 */
	private int step;

	/**
	 * Every template uses a non-dimensional type, with the units passed as plain labels.
	 */
	private static ModelParameter template(KinematicWaveParameterType type, double min, double max,
			String metric, String english) {
		return new ModelParameter(type, new ParameterValue(min, max, 4, DimensionType.NON_DIMENSIONAL,
				metric, english));
	}

	/**
	 * The routing arrays stay null until resetState; compute checks planeDepth for that.
	 */
	public KinematicWaveTransform(BasinElement2 basin) {
		super(basin);
		planes = new PlaneParameters[] {new PlaneParameters(this, this, 1),
				new PlaneParameters(this, this, 2)};
		channels = new ChannelTransform[] {new ChannelTransform(this, this, 1),
				new ChannelTransform(this, this, 2), new ChannelTransform(this, this, 3)};
	}

	/**
	 * Builds fresh default parts first, so copyFrom has matching parameter lists to copy into.
	 */
	public KinematicWaveTransform(KinematicWaveTransform source, BasinElement2 basin) {
		this(basin);
		copyFrom(source);
	}

	@Override
	public TransformMethod getTransformMethod() {
		return TransformMethod.KINEMATIC_WAVE;
	}

	// ////////////////////////////////////////////////////////////
	// parameters
	// ////////////////////////////////////////////////////////////

	/** Plane 1 or 2. */
	public PlaneParameters getPlane(int index) {
		// An index of 0 or 3 runs outside the two-element array and throws.
		return planes[index - 1];
	}

	/** Subcollector 1, collector 2 or channel 3. */
	public ChannelTransform getSegment(int index) {
		return channels[index - 1];
	}

	public ChannelTransform segment(int index) {
		return getSegment(index);
	}

	public ChannelTransform getChannel(int index) {
		return getSegment(index);
	}

	/** The second plane takes part when it has area. */
	public boolean acceptsAuxiliaryFlow() {
		// An undefined percent reads as zero through value(), so plane 2 is then left out.
		return value(planes[1].getFourthParam()) > 0.0;
	}

	public ChannelTransform getSection(int index) {
		return getSegment(index);
	}

	public ChannelTransform getReach(int index) {
		return getSegment(index);
	}

	/** A disabled plane takes no excess. */
	public void setPlaneEnabled(int index, boolean enabled) {
		// Listeners hear only of a real change.
		if (planeEnabled[index - 1] != enabled) {
			planeEnabled[index - 1] = enabled;
			notifyListeners();
		}
	}

	public boolean isPlaneEnabled(int index) {
		return planeEnabled[index - 1];
	}

	/** A disabled channel is left out: its inflow goes straight to the next level. */
	public void setChannelEnabled(int index, boolean enabled) {
		// Only a real change notifies.
		if (channelEnabled[index - 1] != enabled) {
			channelEnabled[index - 1] = enabled;
			notifyChannelChanged(index);
		}
	}

	/** True when the channel is enabled and has a length. */
	public boolean isChannelDefined(int index) {
		// A zero or undefined length makes an enabled channel undefined too.
		return channelEnabled[index - 1] && value(channels[index - 1].getLagParam()) > 0.0;
	}

	/** Upstream elements can connect to the main channel when it is defined. */
	public boolean isConnectable() {
		// channels.length is 3, so this tests the main channel.
		return isChannelDefined(channels.length);
	}

	public String getCrossSectionName() {
		return crossSectionName;
	}

	public void setCrossSectionName(String name) {
		// Null is stored as an empty string, so writeSummary can test the length.
		String value = name == null ? "" : name;
		if (!value.equals(crossSectionName)) {
			crossSectionName = value;
			notifyListeners();
		}
	}

	/** Manning's n of the left overbank of the main channel. */
	public ParameterValue getLeftManning() {
		// A copy, so edits by the caller do not reach the stored value.
		return new ParameterValue(leftManning);
	}

	/** Manning's n of the main channel itself. */
	public ParameterValue getCenterManning() {
		// The center value is channel 3's own Manning's n.
		return getSegment(3).getManning();
	}

	/** Manning's n of the right overbank of the main channel. */
	public ParameterValue getRightManning() {
		return new ParameterValue(rightManning);
	}

	/** Returns the parse status of the text; listeners hear of a change. */
	public int setLeftManning(String text) {
		// Listeners are notified whatever the parse status and whether or not the value changed.
		int status = leftManning.parseValue(text);
		notifyListeners();
		return status;
	}

	public int setCenterManning(String text) {
		// Parsing and notifying are left to channel 3.
		return getSegment(3).setManning(text);
	}

	public int setRightManning(String text) {
		int status = rightManning.parseValue(text);
		notifyListeners();
		return status;
	}

	public boolean isUpstream() {
		return routeUpstream;
	}

	public void setUpstream(boolean value) {
		if (routeUpstream != value) {
			routeUpstream = value;
			notifyListeners();
		}
	}

	public boolean isMuskingum() {
		return muskingumCunge;
	}

	/**
	 * The Muskingum-Cunge channel shapes (circle, rectangle, trapezoid) have no deep channel, so
	 * the deep shape is not offered while the main channel is routed that way.
	 */
	public boolean excludesDeepShape() {
		return isMuskingum();
	}

	public void setMuskingum(boolean value) {
		if (muskingumCunge != value) {
			muskingumCunge = value;
			notifyListeners();
		}
	}

	/**
	 * The table name is the cross-section name.
	 */
	public String getTableName() {
		return crossSectionName;
	}

	/**
	 * Every channel change fires the same notification to all listeners.
	 */
	public void notifyChannelChanged(int index) {
		notifyListeners();
	}

	/**
	 * routeInterval and getOrdinateFlag read these by position as length, slope, roughness,
	 * percent area and step count.
	 */
	private ModelParameter[] parametersOf(PlaneParameters plane) {
		return new ModelParameter[] {plane.getFirstParam(), plane.getSecondParam(),
				plane.getThirdParam(), plane.getFourthParam(), plane.getFifthParam()};
	}

	/**
	 * Position 0 length, 1 slope, 2 n, 3 drained area, 4 steps, 5 width, 6 side slope;
	 * routeChannel reads them this way.
	 */
	private ModelParameter[] parametersOf(ChannelTransform channel) {
		return new ModelParameter[] {channel.getLagParam(), channel.getKParam(),
				channel.getXParam(), channel.getFirstParam(), channel.getSecondParam(),
				channel.getThirdParam(), channel.getFourthParam()};
	}

	/**
	 * A new list of 31 parameters each call: 5 per plane, then 7 per channel.
	 */
	private List allParameters() {
		List list = new ArrayList();
		for (int p = 0; p < planes.length; ++p) {
			ModelParameter[] params = parametersOf(planes[p]);
			for (int i = 0; i < params.length; ++i) {
				list.add(params[i]);
			}
		}
		for (int c = 0; c < channels.length; ++c) {
			ModelParameter[] params = parametersOf(channels[c]);
			for (int i = 0; i < params.length; ++i) {
				list.add(params[i]);
			}
		}
		return list;
	}

	/**
	 * Matches the type by identity, returns the first match, and gives null when the type is not
	 * owned.
	 */
	private ModelParameter find(Object type) {
		for (Iterator it = allParameters().iterator(); it.hasNext(); ) {
			ModelParameter parameter = (ModelParameter) it.next();
			if (parameter.getType() == type) {
				return parameter;
			}
		}
		return null;
	}

	/**
	 * Null or undefined reads as zero, so every check and computation treats a missing value as
	 * zero.
	 */
	private static double value(ModelParameter parameter) {
		ParameterValue value = parameter.getValue();
		if (value == null || !value.isDefined()) {
			return 0.0;
		}
		return value.getValue2();
	}

	@Override
	public synchronized void setRunIndex(int runIndex) {
		for (Iterator it = allParameters().iterator(); it.hasNext(); ) {
			((ModelParameter) it.next()).setUnitSystem(runIndex);
		}
		super.setRunIndex(runIndex);
	}

	@Override
	public int setParamValue(ModelParameter parameter, HecDouble value) {
		// Returns 1 when a parameter of that type is owned and set, 0 otherwise.
		ModelParameter own = find(parameter.getType());
		if (own == null) {
			return 0;
		}
		applyDoubleParam(own, value);
		return 1;
	}

	@Override
	public ParameterValue getResultFor(ModelParameter parameter) {
		ModelParameter own = find(parameter.getType());
		// A copy of the value, or an empty ParameterValue when the type is not owned.
		return own == null ? new ParameterValue() : new ParameterValue(own.getValue());
	}

	@Override
	public ParameterOwner visit(ModelParameter parameter) {
		// Claims any parameter whose type is a kinematic wave type.
		return parameter.getType() instanceof KinematicWaveParameterType ? this : null;
	}

	@Override
	public List getDataSets() {
		return allParameters();
	}

	@Override
	public List getPairedTables() {
		return new ArrayList();
	}

	@Override
	public List getGrids() {
		return new ArrayList();
	}

	@Override
	public List getGages() {
		return new ArrayList();
	}

	public static Parameter2 createParameter(String name, int runIndex) {
		for (int i = 0; i < allTemplates.length; ++i) {
			// Case-insensitive; an unknown name throws rather than returning null.
			if (allTemplates[i].getInternalName().equalsIgnoreCase(name)) {
				return new ModelParameter(allTemplates[i], runIndex);
			}
		}
		throw new IllegalArgumentException(name + " is not a valid KinematicWaveTransform parameter");
	}

	@Override
	public synchronized void copyFrom(TransformComponent other) {
		// Another transform type is ignored, and listeners are not notified.
		if (!(other instanceof KinematicWaveTransform)) {
			return;
		}
		KinematicWaveTransform source = (KinematicWaveTransform) other;
		List mine = allParameters();
		List theirs = source.allParameters();
		// Values pair up by position; both lists come from allParameters, so they line up.
		for (int i = 0; i < mine.size(); ++i) {
			((ModelParameter) mine.get(i)).setValue(
					new ParameterValue(((ModelParameter) theirs.get(i)).getValue()));
		}
		for (int c = 0; c < channels.length; ++c) {
			// Shape and enabled flags are not parameters, so they are copied here.
			channels[c].setShape(source.channels[c].getShape());
			channelEnabled[c] = source.channelEnabled[c];
		}
		planeEnabled[0] = source.planeEnabled[0];
		planeEnabled[1] = source.planeEnabled[1];
		crossSectionName = source.crossSectionName;
		leftManning = new ParameterValue(source.leftManning);
		rightManning = new ParameterValue(source.rightManning);
		routeUpstream = source.routeUpstream;
		muskingumCunge = source.muskingumCunge;
		// One notification after the whole copy.
		notifyListeners();
	}

	// ////////////////////////////////////////////////////////////
	// computation
	// ////////////////////////////////////////////////////////////

	/** Count of problems with the parameters, each one reported. */
	@Override
	public int getOrdinateFlag() {
		// Each failed check posts one error and counts one; plane 1 with slope 0 gives error 41830
		// and a count of 1. refreshUnits treats any nonzero count as unusable.
		int errors = 0;
		Object[] args = new Object[] {getElementName()};
		if (value(planes[0].getFirstParam()) <= 0.0 || value(planes[0].getSecondParam()) <= 0.0
				|| value(planes[0].getThirdParam()) <= 0.0) {
			ErrorProcessor.notifyError(41830, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++errors;
		}
		// Plane 2 is checked only when it has area.
		if (acceptsAuxiliaryFlow() && (value(planes[1].getFirstParam()) <= 0.0
				|| value(planes[1].getSecondParam()) <= 0.0 || value(planes[1].getThirdParam()) <= 0.0)) {
			ErrorProcessor.notifyError(41831, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++errors;
		}
		for (int c = 0; c < channels.length; ++c) {
			ModelParameter[] p = parametersOf(channels[c]);
			// A channel with no length is skipped, since it is left out of routing.
			if (value(p[0]) > 0.0 && (value(p[1]) <= 0.0 || value(p[2]) <= 0.0)) {
				ErrorProcessor.notifyError(41832, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++errors;
			}
		}
		return errors;
	}

	@Override
	public int getTransformType() {
		return applyDssPattern();
	}

	private double manning() {
		// Unit system 1 is the English system here: feet, square miles and 1.486.
		return getUnitSystem() == 1 ? MANNING_ENGLISH : MANNING_SI;
	}

	/** Area of the subbasin in square meters or square feet. */
	private double basinArea() {
		// 2 square miles gives 2 × 27,878,400 = 55,756,800 square feet.
		return getDrainageArea() * (getUnitSystem() == 1 ? SQ_FEET_PER_SQ_MILE : SQ_METERS_PER_SQ_KM);
	}

	/** A depth of excess, in millimeters, as meters or feet. */
	private double depth(double excess) {
		// 25.4 mm gives 0.0833 ft, or 0.0254 m.
		return getUnitSystem() == 1 ? excess / 304.8 : excess / 1000.0;
	}

	private int steps(ModelParameter parameter) {
		// Rounds the parameter: 4.6 gives 5 steps, and 0 or undefined gives the default 10.
		int n = (int) Math.round(value(parameter));
		return n > 0 ? n : DEFAULT_STEPS;
	}

	/**
	 * Arrays are sized steps + 1 nodes; node 0 is never updated, so it stays a dry upstream
	 * boundary. step is left as it is.
	 */
	private void resetState() {
		planeDepth = new double[planes.length][];
		for (int p = 0; p < planes.length; ++p) {
			planeDepth[p] = new double[steps(planes[p].getFifthParam()) + 1];
		}
		channelArea = new double[channels.length][];
		for (int c = 0; c < channels.length; ++c) {
			channelArea[c] = new double[steps(channels[c].getSecondParam()) + 1];
		}
		outflow = 0.0;
	}

	/**
	 * Routes overland flow down a plane for one interval. The upstream node is dry; each node's
	 * depth changes by the excess rate less the flow gradient. Returns the mean outflow per unit
	 * width over the interval.
	 */
	private double routePlane(double[] h, double length, double slope, double roughness,
			double rate, double seconds) {
		// n reaches between n + 1 nodes.
		int n = h.length - 1;
		double dx = length / n;
		// Flow per unit width is alpha × h^(5/3) by Manning's equation.
		double alpha = manning() / roughness * Math.sqrt(slope);
		double m = 5.0 / 3.0;
		double done = 0.0;
		double volume = 0.0;
		while (done < seconds) {
			// The peak depth plus all the excess still to fall bounds the celerity from above for
			// the rest of the interval.
			double hMax = rate * (seconds - done);
			for (int i = 1; i <= n; ++i) {
				hMax = Math.max(hMax, h[i] + rate * (seconds - done));
			}
			// Celerity is dq/dh = m × alpha × h^(m-1).
			double celerity = m * alpha * Math.pow(hMax, m - 1.0);
			double dt = seconds - done;
			if (celerity > 0.0) {
				// Keeps the Courant number at 0.9; dx 50 m and celerity 0.5 m/s give dt at most 90
				// s. With zero celerity the whole remainder is one step.
				dt = Math.min(dt, 0.9 * dx / celerity);
			}
			// q[0] stays zero, which is the dry upstream inflow.
			double[] q = new double[n + 1];
			for (int i = 1; i <= n; ++i) {
				q[i] = alpha * Math.pow(h[i], m);
			}
			for (int i = 1; i <= n; ++i) {
				// Depth is clamped at zero so an outflow larger than the store cannot make it
				// negative.
				h[i] = Math.max(0.0, h[i] + dt * (rate - (q[i] - q[i - 1]) / dx));
			}
			// Volume per unit width leaving through the last node.
			volume += q[n] * dt;
			done += dt;
		}
		return volume / seconds;
	}

	/** Flow in a channel of the shape for a flow area, by Manning's equation. */
	private double channelFlow(double area, KWShape shape, double width, double sideSlope,
			double slope, double roughness) {
		// A zero or negative area carries no flow.
		if (area <= 0.0) {
			return 0.0;
		}
		double b = width;
		double z = sideSlope;
		// A triangle ignores the bottom width; rectangle, circular and deep shapes ignore the side
		// slope.
		if (shape == KWShape.TRIANGLE) {
			b = 0.0;
		} else if (shape == KWShape.RECTANGLE || shape == KWShape.CIRCULAR || shape == KWShape.DEEP) {
			z = 0.0;
		}
		// With neither a bottom width nor a side slope, a bottom width of 1 is used so the depth
		// can be found.
		if (b <= 0.0 && z <= 0.0) {
			b = 1.0;
		}
		double y;
		if (z > 0.0) {
			// Solves A = b·y + z·y² for depth; b 2, z 1 and A 8 give y = (−2 + 6) / 2 = 2.
			y = (-b + Math.sqrt(b * b + 4.0 * z * area)) / (2.0 * z);
		} else {
			y = area / b;
		}
		// With b 2, z 1 and y 2: 2 + 4 × 1.414 = 7.66.
		double perimeter = b + 2.0 * y * Math.sqrt(1.0 + z * z);
		if (shape == KWShape.DEEP) {
			// The deep shape counts only its two walls.
			perimeter = 2.0 * y;
		}
		double radius = area / perimeter;
		// Q = k / n × A × R^(2/3) × S^(1/2).
		return manning() / roughness * area * Math.pow(radius, 2.0 / 3.0) * Math.sqrt(slope);
	}

	/**
	 * Routes a channel for one interval with a uniform lateral inflow per unit length. Returns the
	 * mean outflow over the interval.
	 */
	private double routeChannel(double[] a, ChannelTransform channel, double lateral, double seconds) {
		ModelParameter[] p = parametersOf(channel);
		double length = value(p[0]);
		double slope = value(p[1]);
		double roughness = value(p[2]);
		double width = value(p[5]);
		double sideSlope = value(p[6]);
		KWShape shape = channel.getShape();
		int n = a.length - 1;
		// Nodes and reaches as in routePlane; node 0 takes no inflow from upstream.
		double dx = length / n;
		double done = 0.0;
		double volume = 0.0;
		while (done < seconds) {
			double[] q = new double[n + 1];
			double celerity = 0.0;
			for (int i = 1; i <= n; ++i) {
				q[i] = channelFlow(a[i], shape, width, sideSlope, slope, roughness);
				if (a[i] > 0.0) {
					// Celerity is taken as 5/3 of the mean velocity q / a; the largest over the
					// nodes sets the step.
					celerity = Math.max(celerity, 5.0 / 3.0 * q[i] / a[i]);
				}
			}
			double dt = seconds - done;
			if (celerity > 0.0) {
				dt = Math.min(dt, 0.9 * dx / celerity);
			} else if (lateral > 0.0) {
				// first wetting: take a short step so the celerity can be estimated
				dt = Math.min(dt, seconds / 20.0);
			}
			for (int i = 1; i <= n; ++i) {
				// lateral is flow per unit length, so it adds area at the rate of the inflow.
				a[i] = Math.max(0.0, a[i] + dt * (lateral - (q[i] - q[i - 1]) / dx));
			}
			// Volume leaving through the last node.
			volume += q[n] * dt;
			done += dt;
		}
		return volume / seconds;
	}

	/**
	 * Routes one interval of excess on each plane through the planes and channels and returns the
	 * subbasin outflow in m3/s.
	 */
	private double routeInterval(double excess1, double excess2, double seconds) {
		// Everything below works in the unit system's own lengths and areas until the final
		// conversion.
		double total = basinArea();
		double inflow = 0.0;
		double[] excess = {excess1, excess2};
		for (int p = 0; p < planes.length; ++p) {
			double length = value(planes[p].getFirstParam());
			double fraction = value(planes[p].getFourthParam()) / 100.0;
			// Plane 1 with no percent takes the rest; plane 2 at 30% leaves 70% for plane 1.
			if (p == 0 && fraction <= 0.0) {
				fraction = 1.0 - value(planes[1].getFourthParam()) / 100.0;
			}
			if (!planeEnabled[p] || length <= 0.0 || fraction <= 0.0) {
				continue;
			}
			// The interval's excess becomes a depth rate in meters or feet per second.
			double rate = depth(Math.max(0.0, excess[p])) / seconds;
			double q = routePlane(planeDepth[p], length, value(planes[p].getSecondParam()),
					value(planes[p].getThirdParam()), rate, seconds);
			// plane width is its area over its length
			inflow += q * fraction * total / length;
		}
		// each level of channels drains the area given for one channel of that level
		double flow = inflow;
		for (int c = 0; c < channels.length; ++c) {
			ModelParameter[] p = parametersOf(channels[c]);
			double length = value(p[0]);
			// An undefined channel leaves flow unchanged, so it passes straight to the next level.
			if (!isChannelDefined(c + 1)) {
				continue;
			}
			double drained = value(p[3]) * (getUnitSystem() == 1 ? SQ_FEET_PER_SQ_MILE : SQ_METERS_PER_SQ_KM);
			// Identical channels at this level: a 10 km² basin with 0.5 km² per subcollector has
			// 20. The main channel is always one.
			double levelCount = (c == channels.length - 1 || drained <= 0.0) ? 1.0 : Math.max(1.0, total / drained);
			// Each channel gets its share spread along its length, and the output is multiplied
			// back by the count.
			double lateral = flow / levelCount / length;
			double out = routeChannel(channelArea[c], channels[c], lateral, seconds);
			flow = out * levelCount;
		}
		// English results are converted from ft³/s to m³/s.
		return getUnitSystem() == 1 ? flow * FOOT * FOOT * FOOT : flow;
	}

	/**
	 * Builds the hydrograph of one unit of excess in the first interval, for the unit hydrograph
	 * report; the runoff itself is routed interval by interval in compute.
	 */
	@Override
	public void refreshUnits() {
		super.refreshUnits();
		// The interval falls back to the run's time step when the element has none.
		int minutes = getIntervalMinutes();
		if (minutes <= 0 && getRunSettings() != null) {
			minutes = getRunSettings().getTimeStep();
		}
		// An unknown interval or any parameter error leaves an empty hydrograph; getOrdinateFlag
		// also posts the errors.
		if (minutes <= 0 || getOrdinateFlag() != 0) {
			ordinates = new double[0];
			ordinateCount = 0;
			return;
		}
		double seconds = minutes * 60.0;
		resetState();
		List values = new ArrayList();
		double peak = 0.0;
		// At most 10000 intervals. After the fourth interval it stops once flow drops under 1e-4
		// of the peak; a peak of 50 stops below 0.005.
		for (int k = 0; k < 10000; ++k) {
			// One millimeter of excess on both planes in the first interval, then none.
			double unit = k == 0 ? 1.0 : 0.0;
			double q = routeInterval(unit, unit, seconds);
			values.add(Double.valueOf(q));
			peak = Math.max(peak, q);
			if (k > 2 && q < 1.0e-4 * peak) {
				break;
			}
		}
		ordinates = new double[values.size()];
		for (int k = 0; k < ordinates.length; ++k) {
			ordinates[k] = ((Double) values.get(k)).doubleValue();
		}
		ordinateCount = ordinates.length;
		saveToDss();
		// The pulse leaves water in the state, so it is cleared before compute uses it.
		resetState();
	}

	@Override
	public void computeOrdinates(boolean fromReset) {
		// State is always reset; step is zeroed only from a reset, so otherwise the excess series
		// resumes where it was.
		resetState();
		if (fromReset) {
			step = 0;
		}
	}

	/**
	 * Routes the excess of the next interval; the first plane takes the first surface's excess and
	 * the second plane the second surface's.
	 */
	@Override
	public void compute(boolean processOutputs) {
		// State is built on first use if computeOrdinates was not called.
		if (planeDepth == null) {
			resetState();
		}
		int minutes = getIntervalMinutes();
		if (minutes <= 0 && getRunSettings() != null) {
			minutes = getRunSettings().getTimeStep();
		}
		// Both excess values are read at the same step index.
		double excess1 = excessAt(basin.getPlaneExcess(1), step);
		double excess2 = excessAt(basin.getPlaneExcess(2), step);
		outflow = routeInterval(excess1, excess2, minutes * 60.0);
		// One interval per call.
		++step;
	}

	private static double excessAt(TimeSeriesData series, int index) {
		if (series == null || index >= series.getNumValues()) {
			return 0.0;
		}
		double value = series.getValue(index);
		// That exact value is read as no excess; a null series or an index past the end also gives
		// zero.
		return value == -3.4028234663852886E38 ? 0.0 : value;
	}

	@Override
	public double getOutflow() {
		return outflow;
	}

	@Override
	public double getPeakFlow() {
		// Peak of the unit hydrograph ordinates, not of the routed outflow; zero when there are
		// none.
		double peak = 0.0;
		for (int k = 0; k < ordinateCount; ++k) {
			peak = Math.max(peak, ordinates[k]);
		}
		return peak;
	}

	// ////////////////////////////////////////////////////////////
	// files
	// ////////////////////////////////////////////////////////////

	@Override
	public synchronized void writeSummary(PrintWriter out) {
		// Only defined parameters are written. Shapes are always written, while the enabled lines
		// and the optional settings appear only when they differ from their defaults.
		super.writeSummary(out);
		for (Iterator it = allParameters().iterator(); it.hasNext(); ) {
			ModelParameter parameter = (ModelParameter) it.next();
			if (parameter.getValue().isDefined()) {
				parameter.writeValue(out);
			}
		}
		for (int c = 0; c < channels.length; ++c) {
			out.println("     " + channelNames[c] + " Shape: " + channels[c].getShape().toString());
			if (!channelEnabled[c]) {
				out.println("     " + channelNames[c] + " Enabled: No");
			}
		}
		if (!planeEnabled[1]) {
			out.println("     Plane 2 Enabled: No");
		}
		if (crossSectionName.length() > 0) {
			out.println("     Cross Section Name: " + crossSectionName);
		}
		if (leftManning.isDefined()) {
			out.println("     Left Overbank Mannings N: " + leftManning.toString());
		}
		if (rightManning.isDefined()) {
			out.println("     Right Overbank Mannings N: " + rightManning.toString());
		}
		if (routeUpstream) {
			out.println("     Route Upstream: Yes");
		}
		if (muskingumCunge) {
			out.println("     Channel Routing: Muskingum Cunge");
		}
	}

	@Override
	public int writeTransform(PrintWriter out) {
		// Summary, then residuals, then the end marker; always returns 0.
		writeSummary(out);
		writeResiduals(out);
		out.println("  End Transform:");
		return 0;
	}

	@Override
	public void storeParameters(List records) {
		// Records already claimed by another reader are skipped.
		for (Iterator it = records.iterator(); it.hasNext(); ) {
			PropertyRecord record = (PropertyRecord) it.next();
			if (record.used) {
				continue;
			}
			// The key is matched against the space-free parameter names.
			KinematicWaveParameterType type = KinematicWaveParameterType.fromNoBlanksString(record.key);
			if (type != KinematicWaveParameterType.UNDEFINED) {
				ModelParameter own = find(type);
				if (own != null) {
					// The text is parsed as a number and assigned to the owned parameter.
					own.assignFromDouble(ModelParameter.parseNumber(record.value));
					record.used = true;
				}
				// A known parameter key is never tested against the other keys, even when it is
				// not owned.
				continue;
			}
			for (int c = 0; c < channels.length; ++c) {
				if (record.key.equalsIgnoreCase(channelNames[c] + "Shape")) {
					channels[c].setShape(KWShape.fromString(record.value));
					record.used = true;
				} else if (record.key.equalsIgnoreCase(channelNames[c] + "Enabled")) {
					// Any value other than "No" enables the channel.
					channelEnabled[c] = !record.value.equalsIgnoreCase("No");
					record.used = true;
				}
			}
			if (record.key.equalsIgnoreCase("Plane2Enabled")) {
				planeEnabled[1] = !record.value.equalsIgnoreCase("No");
				record.used = true;
			} else if (record.key.equalsIgnoreCase("CrossSectionName")) {
				crossSectionName = record.value;
				record.used = true;
			} else if (record.key.equalsIgnoreCase("LeftOverbankManningsN")) {
				leftManning.parseValue(record.value);
				record.used = true;
			} else if (record.key.equalsIgnoreCase("RightOverbankManningsN")) {
				rightManning.parseValue(record.value);
				record.used = true;
			} else if (record.key.equalsIgnoreCase("RouteUpstream")) {
				// Only "Yes" turns upstream routing on.
				routeUpstream = record.value.equalsIgnoreCase("Yes");
				record.used = true;
			} else if (record.key.equalsIgnoreCase("ChannelRouting")) {
				muskingumCunge = record.value.equalsIgnoreCase("Muskingum Cunge");
				record.used = true;
			}
			// An unclaimed record whose key is a method keyword ends the scan, so the records
			// after it are left untouched.
			if (!record.used && KeywordUtil.isMethodKeyword(record.key)) {
				return;
			}
		}
	}

	@Override
	public int loadParameters(List records) {
		// Records are read by the base class's parseRecords.
		return parseRecords(records);
	}
}
