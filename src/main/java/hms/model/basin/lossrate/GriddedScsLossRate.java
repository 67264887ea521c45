/*
 * Holds the settings of a gridded SCS curve number loss method: an initial abstraction ratio, a
 * potential retention scale factor, and the name of a curve number parameter grid that is fetched
 * and cached on demand. Setters route values through base class helpers. onParameterChanged and
 * notifyGridChanged pass changes to those registered listeners that are GriddedScsLossListener
 * instances. renameGrid and removeGrid keep the grid name in step with grid edits, and a
 * CurveNumberGridLink is held while the named grid exists. compute only reports an error and
 * returns -1; validate, readParameters and writeParameters handle checking and text input and
 * output.
 */
package hms.model.basin.lossrate;

import hec.heclib.util.HecDouble;

import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.Parameter2;
import hms.model.ParameterOwner;
import hms.model.UndefinedParameter;
import hms.model.basin.BasinElement2;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataReference;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;
import hms.util.KeywordUtil;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GriddedScsLossRate
	extends LossRateBase
{
	/**
	 * Shared static templates: the constructor copies them for each instance, and createParameter
	 * searches them by internal name.
	 */
	final private static ModelParameter initialAbstractionRatioParam =
		new ModelParameter(
			GriddedScsLossParameterType.INITIAL_ABSTRACTION_RATIO,
			new ParameterValue(0., 1., 4, DimensionType.NON_DIMENSIONAL, "", ""));

	final private static ModelParameter scaleFactorParam =
		new ModelParameter(
			GriddedScsLossParameterType.POTENTIAL_RETENTION_SCALE_FACTOR,
			new ParameterValue(0., 10., 4, DimensionType.NON_DIMENSIONAL, "", ""));

	/**
	 * Raw list of both templates, filled once by the static block.
	 */
	static private List parameters = new ArrayList();
	static {
		parameters.add(initialAbstractionRatioParam);
		parameters.add(scaleFactorParam);
	}

	protected ModelParameter scaleFactor;
	protected ModelParameter initialAbstractionRatio;
	protected String curveNumberGrid;
	/**
	 * Cached grid fetched lazily from curveNumberGrid. It is cleared when the name changes or
	 * reset runs, so the next validate or getCurveNumberAt fetches it again.
	 */
	protected ParameterGrid curveNumberData;
	/**
	 * Link to the grid found by DataManager.findParameterGrid; it is released before being
	 * replaced or dropped.
	 */
	private CurveNumberGridLink gridLink;

public GriddedScsLossRate(BasinElement2 basin)
{
	super(basin);

	// The basin's unit system is applied to every parameter built here.
	int p = basin.getUnitSystem();
	scaleFactor = new ModelParameter(scaleFactorParam);
	scaleFactor.setUnitSystem(p);

	initialAbstractionRatio = new ModelParameter(initialAbstractionRatioParam);
	initialAbstractionRatio.setUnitSystem(p);

	// Percent impervious is not one of this method's typed parameters, so it gets the UNDEFINED
	// type, with value 0.
	percentImpervious = new ModelParameter(
		UndefinedParameter.UNDEFINED,
		new ParameterValue());
	percentImpervious.setUnitSystem(p);
	percentImpervious.assignFromDouble(new HecDouble(0., -1));

	// Defaults: scale factor 1 and initial abstraction ratio 0.2.
	scaleFactor.assignFromDouble(new HecDouble(1., 1));
	initialAbstractionRatio.assignFromDouble(new HecDouble(0.2, 1));

	// An empty name means no grid is chosen; validate counts that as an error.
	curveNumberGrid = "";
	curveNumberData = null;
	gridLink = null;
}

/**
 * Constructor for copying to a new basin.
 */
public GriddedScsLossRate(GriddedScsLossRate src, BasinElement2 basin)
{
	super(src, basin);

	// The parameters become new objects rather than being shared with src. The cached grid is not
	// carried over and is fetched on first use.
	scaleFactor = new ModelParameter(src.getScaleFactor());
	initialAbstractionRatio = new ModelParameter(src.getInitialAbstractionRatio());
	curveNumberGrid = src.curveNumberGrid;

	curveNumberData = null;
	// A link is made only for a nonempty name, and only if that grid exists now.
	if (curveNumberGrid != null && curveNumberGrid.length() > 0) {
		ParameterGrid grid = DataManager.findParameterGrid(
				curveNumberGrid, ParameterGridType.SCS_CURVE_NUMBER);
		if (grid != null) { gridLink = new CurveNumberGridLink(this, grid); }
	}
}

@Override
public synchronized void reset()
{
	// Releases the link and clears the cache before the base reset runs.
	if (gridLink != null) {
		gridLink.release();
		gridLink = null;
	}
	curveNumberData = null;

	super.reset();
}

/**
 * Installs the accumulator used by this loss rate.
 */
@Override
public void createAccumulator()
{
	accumulator = new BasinAccumulator(this);
}

public synchronized ModelParameter getScaleFactor()
{ return(scaleFactor); }

public synchronized ModelParameter getInitialAbstractionRatio()
{ return(initialAbstractionRatio); }

public synchronized void setCurveNumberGrid(String grid)
{
	// A name equal to the current one under the data name comparator returns early, so the link is
	// kept and no listener is told. A null on either side skips this check and always goes on to
	// replace.
	if (curveNumberGrid != null && grid != null &&
		DataUtil.getNameComparator().compare(curveNumberGrid, grid) == 0)
	{ return; }

	// Order matters: the new name and cleared cache are set, the old link is released, a link to
	// the new grid is made if it exists, and listeners hear the new name last.
	curveNumberGrid = grid;
	curveNumberData = null;

	if (gridLink != null) {
		gridLink.release();
		gridLink = null;
	}

	if (curveNumberGrid != null && curveNumberGrid.length() > 0) {
		ParameterGrid pgrid = DataManager.findParameterGrid(
				curveNumberGrid, ParameterGridType.SCS_CURVE_NUMBER);
		if (pgrid != null) { gridLink = new CurveNumberGridLink(this, pgrid); }
	}

	// Also marks this loss rate dirty before calling listeners.
	notifyGridChanged();
}

public int setScaleFactor(String str)
{ return(setFromText(getScaleFactor(), str)); }

public int setScaleFactor(HecDouble scaleFactor)
{ return(setFromValue(getScaleFactor(), scaleFactor)); }

public int setInitialAbstractionRatio(String str)
{ return(setFromText(getInitialAbstractionRatio(), str)); }

public int setInitialAbstractionRatio(HecDouble initialAbstractionRatio)
{ return(setFromValue(getInitialAbstractionRatio(), initialAbstractionRatio)); }

@Override
public void setPrecision(int precision)
{
	getScaleFactor().setUnitSystem(precision);
	getInitialAbstractionRatio().setUnitSystem(precision);
	super.setPrecision(precision);
}

public synchronized String getCurveNumberGrid()
{ return(curveNumberGrid); }

public ParameterValue getScaleFactorValue()
{ return(new ParameterValue(getScaleFactor().getValue())); }

public ParameterValue getInitialAbstractionValue()
{ return(new ParameterValue(getInitialAbstractionRatio().getValue())); }

@Override
public LossRateMethod getMethod()
{ return(LossRateMethod.GRIDDED_SCS_LOSS); }

@Override
public int validate()
{
	// Starts from the base class error count. An undefined parameter only raises a note and is not
	// counted; a nonzero checkStatus raises an error and adds one.
	int errors = super.validate();
	Object[] array = new Object[1];
	array[0] = basin.getName();

	ParameterValue pv = getScaleFactor().getValue();
	if (!pv.isDefined()) {
		ErrorProcessor.notifyError(
			40480, array,
			ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
	} else if (pv.checkStatus() != 0) {
		ErrorProcessor.notifyError(
			40481, array,
			ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		errors++;
	}

	pv = getInitialAbstractionRatio().getValue();
	if (!pv.isDefined()) {
		ErrorProcessor.notifyError(
			40482, array,
			ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
	} else if (pv.checkStatus() != 0) {
		ErrorProcessor.notifyError(
			40483, array,
			ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		errors++;
	}

	// Expects a non-null name. An empty name counts as one error and skips the grid lookup.
	if (curveNumberGrid.length() == 0) {
		ErrorProcessor.notifyError(
			40485, array,
			ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		errors++;
	} else {
		// Loads the cache if needed. A missing grid and a grid failing isValid(true) each add one
		// error, reported with the grid and basin names.
		if (curveNumberData == null) {
			curveNumberData = DataManager.getParameterGridManager().getGrid(curveNumberGrid, ParameterGridType.SCS_CURVE_NUMBER);
		}

		if (curveNumberData == null) {
			Object[] arr = new Object[2];
			arr[0] = curveNumberGrid;
			arr[1] = basin.getName();
			ErrorProcessor.notifyError(
				40487, arr,
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errors++;
		} else if (!curveNumberData.isValid(true)) {

			Object[] arr = new Object[2];
			arr[0] = curveNumberGrid;
			arr[1] = basin.getName();
			ErrorProcessor.notifyError(
				40486, arr,
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errors++;
		}
	}

	return(errors);
}

@Override
public boolean isGridded()
{ return(true); }

@Override
public int compute()
{
	Object[] array = new Object[1];
	array[0] = basin.getName();

	// Does no computing itself: every call reports error 40484 and returns -1.
	ErrorProcessor.notifyError(
		40484, array,
		ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
	return(-1);
}

@Override
public int renameGrid(String origName, String newName,
	ParameterGridType type)
{
	int result = super.renameGrid(origName, newName, type);

	// Only a curve number grid whose old name matches under the data name comparator is renamed.
	// The rename goes through setCurveNumberGrid so the link and listeners follow, and one is
	// added to the base count.
	if (type.equals(ParameterGridType.SCS_CURVE_NUMBER) &&
		DataUtil.getNameComparator().equals(origName, getCurveNumberGrid()))
	{
		setCurveNumberGrid(newName);
		result++;
	}

	return(result);
}

@Override
public int removeGrid(String name, ParameterGridType type)
{
	int result = super.removeGrid(name, type);

	// Removing the grid in use sets the name to empty. That drops the link and makes validate
	// report that no grid is chosen.
	if (type.equals(ParameterGridType.SCS_CURVE_NUMBER) &&
		DataUtil.getNameComparator().equals(name, getCurveNumberGrid()))
	{
		setCurveNumberGrid("");
		result++;
	}

	return(result);
}

@Override
public void resetState()
{ super.resetState(); }

@Override
public void setActive(boolean active)
{ super.setActive(active); }

@Override
public void refreshBasin()
{ super.refreshBasin(); }

@Override
public void addDataReferences(DataCollection gridList)
{
	super.addDataReferences(gridList);

	// Registers the curve number grid as a data reference only when a name is set.
	if (curveNumberGrid != null && curveNumberGrid.length() > 0) {
		gridList.add(new PairedDataReference(gridList, curveNumberGrid,
						ParameterGridType.SCS_CURVE_NUMBER));
	}

}

public double getCurveNumberAt(int row, int column)
{
	// Same lazy lookup as validate; while the grid is missing, every call retries the lookup and
	// returns -Float.MAX_VALUE instead of a cell value.
	if (curveNumberData == null) {
		curveNumberData =
			DataManager.getParameterGridManager().getGrid(curveNumberGrid,
							ParameterGridType.SCS_CURVE_NUMBER);
	}

	if (curveNumberData != null)
	{ return(curveNumberData.getValue(row, column)); }
	else
	{ return(-Float.MAX_VALUE); }
}

/**
 * Copy the contents of the given LossRateBase to this one.
 * If the given method isn't GRIDDED_SCS_LOSS, don't copy anything.
 */
@Override
synchronized public void copyFrom(LossRateBase lr)
{
	// Copies through the setters, so the grid link is rebuilt and listeners are notified as with a
	// direct edit; other methods leave this object unchanged.
	if (lr.getMethod().equals(LossRateMethod.GRIDDED_SCS_LOSS)) {
		GriddedScsLossRate l = (GriddedScsLossRate)lr;
		setCurveNumberGrid(l.getCurveNumberGrid());
		setScaleFactor(l.getScaleFactorValue().getValue());
		setInitialAbstractionRatio(l.getInitialAbstractionValue().getValue());
	}

}

@Override
synchronized public int writeParameters(PrintWriter writer)
{
	int result = super.writeParameters(writer);
	// A nonzero base result is returned at once, and none of this method's lines are written.
	if (result != 0) { return(result); }

	// The grid line is written only when a name is set; both parameters then write their own
	// values.
	if (curveNumberGrid.length() > 0) {
		writer.println("     Curve Number Grid: " + curveNumberGrid);
	}
	getScaleFactor().writeValue(writer);
	getInitialAbstractionRatio().writeValue(writer);
	return(0);
}

@Override
public int applyParameters(List params)
{ return(-1); }

@Override
public boolean readParameters(List pmap)
{
	// Records already used are skipped. Others are matched first against the parameter type keys,
	// then against the keyword forms below, and matches are marked used. Reaching a method keyword
	// ends the scan, and every path returns false.
	int recordCount = pmap.size();
	ParameterValue pv = new ParameterValue();
	// Scratch value reused for the keyword forms; its precision is set to 2 before any parse.
	pv.setPrecision(2);
	PropertyRecord rec;

	for (int i = 0; i < recordCount; i++) {
		rec = (PropertyRecord)pmap.get(i);
		if (rec.used) { continue; }

		switch (GriddedScsLossParameterType.fromNoBlanksString(rec.key)) {
			case POTENTIAL_RETENTION_SCALE_FACTOR:
				setScaleFactor(
					ModelParameter.parseNumber(rec.value));
				rec.used = true;
				break;
			case INITIAL_ABSTRACTION_RATIO:
				setInitialAbstractionRatio(ModelParameter.parseNumber(rec.value));
				rec.used = true;
				break;
		}

		if (rec.used) { continue; }

		// Keyword matches ignore case; PercentImperviousArea goes to the setter this class does
		// not define.
		if (rec.key.compareToIgnoreCase("CurveNumberGrid") == 0) {
			rec.used = true;
			setCurveNumberGrid(rec.value);
		} else if (rec.key.compareToIgnoreCase("PotentialAbstractionScaleFactor") == 0) {
			rec.used = true;
			pv.parseValue(rec.value);
			setScaleFactor(pv.getValue());
		} else if (rec.key.compareToIgnoreCase("InitialAbstractionFactor") == 0) {
			rec.used = true;
			pv.parseValue(rec.value);
			setInitialAbstractionRatio(pv.getValue());
		} else if (rec.key.compareToIgnoreCase("PercentImperviousArea") == 0) {
			rec.used = true;
			pv.parseValue(rec.value);
			setPercentImpervious(pv.getValue());
		} else if (KeywordUtil.isMethodKeyword(rec.key) == true) {
			return(false);
		}
	}

	return(false);
}

private void notifyGridChanged()
{
	// The listener list is copied under its lock, so callbacks run without holding it. Listeners
	// of other types fail the cast with ClassCastException and are skipped.
	setDirty(true);
	List templist;
	synchronized (listeners) {
		templist = new ArrayList(listeners);
	}
	Iterator iter = templist.iterator();
	while (iter.hasNext()) {
		try {
			((hms.model.basin.lossrate.GriddedScsLossListener)
			(hms.model.basin.lossrate.LossRateObserver)iter.next()).
			onCurveNumberGridChanged(curveNumberGrid);
		} catch (ClassCastException cce) {}
	}
}

@Override
protected void onParameterChanged(ModelParameter param)
{
	// Applies the change through the base class before telling listeners.
	super.applyParameter(param);
	List templist;
	synchronized (listeners) {
		templist = new ArrayList(listeners);
	}
	// One ParameterValue is built from the parameter's value and passed to every listener.
	ParameterValue pv =
		new ParameterValue(param.getValue());
	// The cast expects param to carry a GriddedScsLossParameterType; no catch covers a failure
	// here.
	GriddedScsLossParameterType type = (GriddedScsLossParameterType)param.getType();
	Iterator iter = templist.iterator();
	GriddedScsLossListener l;

	// Only listeners of the gridded SCS type are notified.
	while (iter.hasNext()) {
		try {
			l = (GriddedScsLossListener)iter.next();

			switch (type) {
				case INITIAL_ABSTRACTION_RATIO:
					l.onInitialAbstractionChanged(pv);
					break;
				case POTENTIAL_RETENTION_SCALE_FACTOR:
					l.onScaleFactorChanged(pv);
					break;
			}
		} catch (ClassCastException cce) {}
	}
}

/**
 * Finds the corresponding parameter in this element and applies the value.
 * @param p The parameter to search for.
 * @param v The value to set the found parameters to.
 * @return	the number of parameters found and set.
 */
	@Override
	public int setParameterValue(ModelParameter p, HecDouble d) {
		return setParameter(p, d);
	}


public int setParameter(ModelParameter p, HecDouble v)
{
	int result = 0;
	// Parameters of other types are ignored and return 0. Either handled type returns 1, and any
	// other gridded SCS type throws IllegalArgumentException.
	if (p.getType() instanceof GriddedScsLossParameterType) {
		GriddedScsLossParameterType gslpt = (GriddedScsLossParameterType)p.getType();
		switch (gslpt) {
			case POTENTIAL_RETENTION_SCALE_FACTOR:
				setScaleFactor(v);
				result++;
				break;
			case INITIAL_ABSTRACTION_RATIO:
				setInitialAbstractionRatio(v);
				result++;
				break;
			default:
				throw new IllegalArgumentException("parameter type = " + gslpt);
		}
	}
	return(result);
}

/**
 * Finds the corresponding parameter in this element and returns its value.
 * @param p The parameter to search for.
 * @return	The found parameter value if the parameter was
 *	successfully found, otherwise, an undefined parameter value.
 */
	@Override
	public ParameterValue getParameterValue(ModelParameter p) {
		return getParameter(p);
	}


public ParameterValue getParameter(ModelParameter p)
{
	ParameterValue pv = new ParameterValue();
	// Parameters of other types get a new default ParameterValue; an unhandled gridded SCS type
	// throws.
	if (p.getType() instanceof GriddedScsLossParameterType) {
		GriddedScsLossParameterType gslpt = (GriddedScsLossParameterType)p.getType();
		switch (gslpt) {
			case POTENTIAL_RETENTION_SCALE_FACTOR:
				pv = getScaleFactorValue();
				break;
			case INITIAL_ABSTRACTION_RATIO:
				pv = getInitialAbstractionValue();
				break;
			default:
				throw new IllegalArgumentException("parameter type = " + gslpt);
		}
	}
	return(pv);
}

@Override
public ParameterOwner visit(ModelParameter p)
{
	ParameterOwner result = null;
	// Claims the parameter only when its index equals this loss rate's index and its type is a
	// gridded SCS type; otherwise returns null.
	if (getIndex() == p.getIndex()) {
		if (p.getType() instanceof GriddedScsLossParameterType) {
			result = this;
		}
	}
	return(result);
}

@Override
public List getSimulationParameters()
{
	// Each of the four parameter lists holds the ratio first and then the scale factor, as the
	// live field objects.
	List result = new ArrayList();
	result.add(getInitialAbstractionRatio());
	result.add(getScaleFactor());
	return(result);
}

@Override
public List getEditableParameters()
{
	List result = new ArrayList();
	result.add(getInitialAbstractionRatio());
	result.add(getScaleFactor());
	return(result);
}

@Override
public List getDisplayParameters()
{
	List result = new ArrayList();
	result.add(getInitialAbstractionRatio());
	result.add(getScaleFactor());
	return(result);
}

@Override
public List getSummaryParameters()
{
	List result = new ArrayList();
	result.add(getInitialAbstractionRatio());
	result.add(getScaleFactor());
	return(result);
}

@Override
public List getFractionParameters()
{
	// This method has no fraction parameters, so a new empty list is returned.
	List result = new ArrayList();
	return(result);
}

/**
 * Creates a copy of the named parameter of this class with the given
 * precision.  Throws an IllegalArgumentException if the name is not a
 * valid GriddedScsLoss parameter.
 */
static public Parameter2 createParameter(String name, int precision)
{
	Parameter2 result;

	// Matches internal names ignoring case and returns a new ModelParameter built from the
	// template with the given precision, so the static template itself is never handed out.
	Iterator iter = parameters.iterator();
	while (iter.hasNext()) {
		result = (Parameter2)iter.next();
		if (result.getInternalName().equalsIgnoreCase(name) &&
			result instanceof ModelParameter)
		{
			return(new ModelParameter((ModelParameter)result, precision));
		}
	}

	throw new IllegalArgumentException(name +
		" is not a valid GriddedScsLoss parameter");
}

}
