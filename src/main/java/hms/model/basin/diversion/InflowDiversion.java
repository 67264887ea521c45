package hms.model.basin.diversion;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.dss.HecPairedData;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleContainer;
import hec.heclib.util.intContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelRuntimeException;
import hms.model.basin.Diversion;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataReference;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

import libHydro.HydroInterpolator;
import libHydro.Util;

/**
	Basic Inflow Diversion method
	@see Diversion
*/
public class InflowDiversion extends Diverter {
	
	/** Name of the inflow diversion table */
	private String tableName = "";
    private HecDoubleArray xValues = new HecDoubleArray();  // Local copy of the X values
    private HecDoubleArray yValues = new HecDoubleArray();  // Local copy of the Y values
	private int pointCount = 0;

    private double[] interpYValues;
	private double[] interpXValues;

	protected PairedTableBinding tableInterpolator = null;

	public InflowDiversion(Diversion parent) {
		super(parent);
	}

	/**
	 * Copies only the table name from the source; a source of another diverter type leaves the
	 * name empty. The point arrays are always reset here, so pointCount stays 0 until loadDiversionTable
	 * or importFromDss reloads them.
	 */
	public InflowDiversion(Diverter source, Diversion parent) {
		super(source, parent);

		try {
			tableName = ((InflowDiversion)source).tableName;
		}
		catch(ClassCastException e) {
			tableName = "";
		}
		finally {
            xValues = new HecDoubleArray();
            yValues = new HecDoubleArray();

			if(tableName != null && tableName.length() > 0) {
				PairedDataTable dt = DataManager.findPairedDataTable(tableName, PairedDataType.INFLOW_DIVERSION_TABLE);
				if(dt != null) {
					// A binding is made only when the named table exists, so tableInterpolator may
					// be null after construction.
					tableInterpolator = new PairedTableBinding(this, this, dt);
				}
			}

		    pointCount = 0;
		}
	}

	@Override
    public void dispose() {
		if(tableInterpolator != null) {
			tableInterpolator.release();
			tableInterpolator = null;
		}
		super.dispose();
	}

	/**
		Returns the diversion method used.
	*/
	@Override
	public DiversionMethod getMethod() {
		return DiversionMethod.INFLOW_DIVERSION;
	}

	@Override
    public synchronized void setPrecision(int precision) {
		super.setPrecision(precision);
	}

	/**
		Performs the validation and element checking routines.
		Checks that the lookup table has enough points and is valid.
		Also checks that no diversion value exceeds the corresponding inflow.
	*/
	@Override
	public int validate() {
		int returnValue = super.validate();
		
		Diversion basin = getBasin();
		Object[] errObj = {tableName, basin.getName()};

		// Push the Max flow value.
		loadDiversionTable();

		if(pointCount <= 0) {
			ErrorProcessor.notifyError(42822, errObj, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			returnValue++;
		}
		else if(pointCount < 2) {
			ErrorProcessor.notifyError(42823, errObj, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			returnValue++;
		}
		else {
			// In case any changes have been made under the hood,
			// corrupting the values, check the table once more.
			boolean valid = true;
			if(tableName != null && tableName.length() > 0) {
				PairedDataTable tbl = DataManager.findPairedDataTable(tableName,PairedDataType.INFLOW_DIVERSION_TABLE);
				try {
					returnValue += tbl.validate();
					// Only an unordered table sets valid to false; when no table name is set, the
					// order check is skipped and valid stays true.
					valid = tbl.isOrdered(2,1);
				}
				catch (NullPointerException e) {
					// No need to do anything here; a missing table
					// leaves no points and is reported by the point count check.
				}
			}
			if(!valid) {
				ErrorProcessor.notifyError(42820, errObj, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				returnValue++;
			}

			// Each diversion point must be less than or equal to the
			// corresponding inflow point.
			
			for (int i = 0; i < pointCount; i++) {
				if(yValues.element(i).greaterThan(xValues.element(i)))
				{
					Object[] errObj2 = {yValues.element(i).toString(), xValues.element(i).toString(), basin.getName()};
					ErrorProcessor.notifyError(42821, errObj2, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					returnValue++;
				}
			}
		}

		return returnValue;
	}

	/**
		Fills the diversion array with the diversion.
	*/
	@Override
	public int computeDiversion (
		int startTimeInterval,
		double[] priorBaseflow,
		double[] qInflowAbove,
		double[] qDiversion)
	{
		int returnValue = 0;

		Diversion basin = getBasin();

		// This assumes the table exists; a missing table throws here rather than returning an
		// error code.
		PairedDataTable tbl = DataManager.findPairedDataTable(tableName, PairedDataType.INFLOW_DIVERSION_TABLE);
		HecDoubleArray xInflow = new HecDoubleArray();
		HecDoubleArray yDivert = new HecDoubleArray();
		
		tbl.getValues(xInflow, yDivert);
		int count=xInflow.numberElements();

		// Convert from HecDoubleArray to double.
		double[] iFlow = new double[count];
		double[] dFlow = new double[count];
		for (int i = 0; i < count; i++)
		{
			iFlow[i] = xInflow.element(i).value();
			dFlow[i] = yDivert.element(i).value();
		}

        // Unit system 1 marks a table whose values must be converted before they are compared with
        // the model flows; both columns get the same conversion.
        if (tbl.getUnitSystem() == 1)
		{
			// Convert SI table values before interpolating
            HecDataConversion.convertDoubleUnits(iFlow, count, 220, 120);
            HecDataConversion.convertDoubleUnits(dFlow, count, 220, 120);
		}

		// Translate the inflow array into the output method array.
		StringBuffer err = new StringBuffer();
		int[] errCode = new int[1];
		// The diversion is interpolated for every entry of priorBaseflow, so qDiversion must be at
		// least that long.
		int qLength = priorBaseflow.length;
		HydroInterpolator.interpolateArray(count, iFlow, dFlow, qLength,
			priorBaseflow, qDiversion, err, errCode);
		if(errCode[0] != 0)
		{
			// Translate the libHydro error number
			StringBuffer errMessage = new StringBuffer();
			intContainer level = new intContainer();
			intContainer color = new intContainer();

			Util.translateError(errCode[0], errMessage, level, color);

			// Levels 11 and 12 from the translated libHydro error get their own messages; any
			// other level goes to the generic libHydro handler, which decides whether the run
			// stops.
			if(level.value == 11)
	        {
				Object[] errObj = { basin.getName(), tableName };
				ErrorProcessor.notifyError(42824, errObj,ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return -1;
			}

			if(level.value == 12)
			{
				Object[] errObj = { basin.getName(), tableName };
				ErrorProcessor.notifyError(42825, errObj,ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return -1;
			}

			returnValue = ErrorProcessor.processLibHydroError(
				"Error in interpolating flows for ", basin.getName(),
				err.toString(), errCode[0]);

			if(returnValue != 0)
			{
				return -1;
			}
		}
		// The interpolated diversion is passed through the base limits before it is returned.
		return this.distributeFlow(startTimeInterval,priorBaseflow,qInflowAbove,qDiversion);
	}

	/**
	 * Update diversion based on flow above.
	 *
	 * @param iTimeInterval The time interval to update
	 * @param eventdate The date and time of this event
	 */
	@Override
	public void update(int iTimeInterval, HecTime eventdate) {
		
		// Depends on initialize having filled interpXValues and interpYValues; otherwise they are
		// null here.
		double qBase = getBasin().getInflowSeries().getValue(iTimeInterval);
		Diversion basin = getBasin();

		// Get the diversion value from the table here.
		doubleContainer dTemp = new doubleContainer();
		StringBuffer err = new StringBuffer();
		int[] errCode = new int[1];
		HydroInterpolator.interpolateValue(interpXValues.length,interpXValues,interpYValues,qBase,dTemp,err,errCode);
		
		// Handle any problems here.
		if(errCode[0] != 0)
		{
			// Translate the libHydro error number
			StringBuffer errMessage = new StringBuffer();
			intContainer level = new intContainer();
			intContainer color = new intContainer();

			Util.translateError(errCode[0], errMessage, level, color);
			// Uses the same error mapping as computeDiversion, but throws instead of returning -1
			// because update has no return code.
			if(level.value == 11)
		    {
				Object[] errObj = { basin.getName(), tableName };
				ErrorProcessor.notifyError(42824, errObj,ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				throw new ModelRuntimeException(ErrorProcessor.getMessage(42824, errObj));
			}
			
			if(level.value == 12)
			{
				Object[] errObj = { basin.getName(), tableName };
				ErrorProcessor.notifyError(42825, errObj,ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				throw new ModelRuntimeException(ErrorProcessor.getMessage(42825, errObj));
			}
			
			if(ErrorProcessor.processLibHydroError(
				"Error in interpolating flows for ", basin.getName(),
				err.toString(), errCode[0]) != 0)
			{
				throw new ModelRuntimeException(err.toString());
			}
		}

		// The diversion is limited against this interval's inflow.
		limitFlow(qBase, dTemp.value);
	}

	/**
		Collects the data that this object needs to run.
		@param dc The data collection to fill
	*/
	@Override
	public void collectData(DataCollection dc) {
		super.collectData(dc);
		if(tableName != null && tableName.length() > 0) {
			dc.add(new PairedDataReference(
				dc, tableName, PairedDataType.INFLOW_DIVERSION_TABLE));
		}
	}

	@Override
	public synchronized void copyFrom(Diverter source) {
		super.copyFrom(source);

		// Copies the table name only from another inflow diversion; sources of other methods keep
		// only the base settings.
		if(source.getMethod().equals(DiversionMethod.INFLOW_DIVERSION)) {
			setTableName(((InflowDiversion)source).getTableName());
		}
	}

	@Override
	public void initialize() {
		super.initialize();

		// Table values are cached once per run so update does not read the table on every time
		// step.
		PairedDataTable tbl = DataManager.findPairedDataTable(tableName, PairedDataType.INFLOW_DIVERSION_TABLE);
		HecDoubleArray xInflow = new HecDoubleArray();
		HecDoubleArray yDivert = new HecDoubleArray();
		tbl.getValues(xInflow, yDivert);
		int tableInt = xInflow.numberElements();

		interpYValues = new double[tableInt];
		interpXValues = new double[tableInt];
		for (int i = 0; i < tableInt; i++)
		{
			interpYValues[i] = yDivert.element(i).value();
			interpXValues[i] = xInflow.element(i).value();								
		}

		if (tbl.getUnitSystem() == 1)
		{
			// Convert SI table values before interpolating
			HecDataConversion.convertDoubleUnits(interpYValues, tableInt, 220, 120);
			HecDataConversion.convertDoubleUnits(interpXValues, tableInt, 220, 120);
		}
	}

	@Override
	public void initializeTime(HecTime startTime, boolean warmupEnabled) {
		// Nothing to initialize for this Diverter type.
	}

	/**
		Writes the diverter table data to the specified PrintWriter.
		This method does nothing for this Diverter type.
	*/
	@Override
	public int writeData(PrintWriter out) {
		return 0;
	}

	/**
		This method does nothing for this Diverter type.
		@param dataList A list to receive the collected data
		@return Always 0
	*/
	@Override
	public int writeProperties(List dataList) {
		return 0;
	}

	/**
		Prints the details of this diversion (and the base method). 
	*/
	@Override
	public synchronized void printDetails(PrintWriter out) {
		super.printDetails(out);
		out.println("     Inflow Diversion Table Name: " + tableName);
		out.println("     End Diverter:");
	}

	/**
		Reads the input properties for parameters not included
		in the base diversion.
		@param propertyList The list of properties to parse
	*/
	@Override
	public void readProperties(List propertyList) {
		super.readProperties(propertyList);
		
		int count = propertyList.size();
		for(int i = 0; i < count; i++)
		{
			PropertyRecord record = (PropertyRecord)propertyList.get(i);
			
			if(record.used)
			{
				continue;
			}
			
			// Records already claimed by the base class or an earlier pass are skipped by the used
			// check above.
			if(record.key.equalsIgnoreCase("InflowDiversionTableName")) {
				record.used = true;
				setTableName(record.value);
			}
		}

		// With no table name in the properties, the table is read from the project DSS file
		// instead.
		if(tableName == null || tableName.length() < 1) {
			importFromDss();
		}

	}

	public synchronized int setTableName(String tableName) {
		int returnValue = 0;

		// Names are compared with the project collator, so a name that compares equal leaves the
		// binding and listeners untouched.
		if(this.tableName != null && tableName != null) { 
			if(DataUtil.getNameComparator().compare(this.tableName,tableName) == 0)
	        {
				// The name is the same, so there's no need to refresh
				// anything.
				return 0;
			}
		}

		// The old binding is disposed before the new one is made, so at most one binding exists at
		// a time.
		this.tableName = tableName;
		if(tableInterpolator != null) {
			tableInterpolator.release();
			tableInterpolator = null;
		}
		
		if(this.tableName != null && this.tableName.length() > 0) {
			PairedDataTable tbl = DataManager.findPairedDataTable(this.tableName, PairedDataType.INFLOW_DIVERSION_TABLE);
			if(tbl != null) {
				tableInterpolator = new PairedTableBinding(this, this, tbl);
			}
		}
		
		updateSubscribers();
		
		return returnValue;
	}

	public synchronized String getTableName() {
		return tableName;
	}

	private void updateSubscribers() {
		notifyListeners();

		Iterator itr = getListeners().iterator();
		while (itr.hasNext()) {
			try {
				// Listeners that are not TableNameListener instances throw ClassCastException and
				// are skipped; only table name listeners get the new name.
				TableNameListener t = (TableNameListener)(DiversionElement)itr.next();
				t.onTableNameChanged(tableName);
			}catch(ClassCastException e) {
				// Do nothing.  This will simply ignore
				// any non-table name listener events.
			}
		}
	}

	/**
		Informs the object of any name changes that have occured.
	*/
	@Override
	public int renamePairedData(String oldName, String newName, PairedDataType type) {
		int returnValue = super.renamePairedData(oldName,newName,type);

		if(type.equals(PairedDataType.INFLOW_DIVERSION_TABLE)) {
			// A rename of a table with the same name but another paired data type is ignored.
			if(DataUtil.getNameComparator().equals(oldName, getTableName())) {
				setTableName(newName);
				returnValue++;
			}
		}

		return returnValue;
	}

	@Override
	public int removePairedData(String name, PairedDataType type) {
		int returnValue = super.removePairedData(name, type);

		if(type.equals(PairedDataType.INFLOW_DIVERSION_TABLE)) {
			if(DataUtil.getNameComparator().equals(name, getTableName())) {
				// Removing the bound table clears the name, so collectData no longer adds a
				// reference to it.
				setTableName("");
				returnValue++;
			}
		}

		return returnValue;
	}

	/**
		Populate parent data with the max diversion array.
	*/

	protected int loadDiversionTable() {
		int returnValue = 0; 
	
		PairedDataTable storedData = DataManager.findPairedDataTable(tableName,PairedDataType.INFLOW_DIVERSION_TABLE);

		if(storedData != null) {
			// pointCount comes from the stored table; if there is no table, the points are
			// imported from DSS instead.
			pointCount = storedData.getValues(xValues,yValues);
		}
		else {
			importFromDss();
		}

		return returnValue;
	}

	private int importFromDss() {

		// Try and read the data from DSS...
		Diversion basin = getBasin();
		HecPairedData data = new HecPairedData();
		data.setDSSFileName(DataManager.getProject().projectDSSFileName());
		data.setBPart(basin.getName());
		data.setCPart(DataUtil.getDiversionCPart());
		// The D and E parts are a single space, and the F part is the diversion method name.
		data.setDPart(" ");
		data.setEPart(" ");
		data.setFPart(getBasin().getDiversionMethod().name());

		pointCount = data.read(xValues,yValues);

		if(pointCount <= 0) {
			Object [] args = {basin.getName()};
			ErrorProcessor.notifyError(40365, 
										args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			// A failed read leaves pointCount at 0, so validate reports the missing points.
			pointCount = 0;
			return -1;
		}
		
		PairedDataStore dm = DataManager.getPairedDataManager();
		
		// Create a table name and try to set the name.
		tableName = dm.uniqueName(PairedDataType.INFLOW_DIVERSION_TABLE, basin.getName());
		String desc = basin.getName() + " ("
			+ getBasin().getDiversionMethod().name() + ")";
		
		PairedDataTable tbl = DataManager.findPairedDataTable(tableName, PairedDataType.INFLOW_DIVERSION_TABLE);
		if (tbl == null) {
			tbl = dm.createTable(tableName, PairedDataType.INFLOW_DIVERSION_TABLE);
		}
		
		if(tbl != null) {
			tbl.setDescription(desc);
			tbl.setUnits(data.unitsX(), data.unitsY(), false);
			// The table is saved with its values, and the basin is marked modified so the new
			// table name is kept.
			tbl.setValues(xValues,yValues);
			dm.save();
			basin.markChanged();
		}
		else {
			// If no table could be created, the name is cleared, but pointCount and the imported
			// values are kept.
			tableName = "";
		}
		
		return 0;
	}
}
