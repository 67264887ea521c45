/*
 * Runs a frequency analysis whose inputs are run names, held in a ProbabilityTable next to percent
 * values, plus a list of ExceedanceAnalysis points. It reads the run names and points from
 * property records and writes them back as "Run:" or "Depth-Area:" lines, "Analysis Point:" lines
 * and an "End:" line. It keeps a log file resolved against the project directory. Replacing the
 * run list clears every point's curve, and in depth-area mode a run name can be pushed to every
 * point for recomputation. The run-setting accessors inherited from Analysis all return null or
 * false here.
 */
package hms.model.project.analysis;

import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.analysis.ComputeResults;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.project.ComponentSettings;
import hms.model.project.ComputeType;
import hms.model.project.RatioType;
import hms.model.project.Run;
import hms.model.project.SimulationVariant;
import hms.model.project.TimeWindow;
import hms.util.PropertyRecord;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

public class AnalysisView extends Analysis implements Comparable {
	/**
	 * Set by whichever "Run" or "Depth-Area" key applyFileProperties reads last; it decides how
	 * configure resolves runs, which key writeTimestamps writes, and whether propagateRun does
	 * anything.
	 */
	private boolean depthAreaMode = false;
	/**
	 * Pairs run names with percent values; its percent count fixes how many run slots a file can
	 * fill.
	 */
	private ProbabilityTable runTable = new ProbabilityTable();
	/**
	 * Created in both constructors and released in dispose.
	 */
	AnalysisViewAdapter runBinding;
	ComponentSettings compute;
	
	
	/**
	 * ensureLogFile runs at once, so a view with a non-empty name gets a default log location when
	 * it is created.
	 */
	public AnalysisView(String s){
		super(s);
		ensureLogFile();
		compute = null;
		runBinding = new AnalysisViewAdapter(this, DataManager.getProject(), this);
	}

	/**
	 * Each of obj's items is cast to ExceedanceAnalysis and rebuilt with this view as its owner,
	 * so the source may hold only that type; the run table is a new table built from obj's.
	 */
	public AnalysisView(AnalysisView obj, String view) {
		super(obj, view);
		depthAreaMode = obj.depthAreaMode;
		runTable = new ProbabilityTable(obj.runTable);
		compute = null;
		runBinding = new AnalysisViewAdapter(this, DataManager.getProject(), this);
		int i1 = obj.items.size();
		for( int i2 = 0; i2 < i1; i2++ ) {
			ExceedanceAnalysis obj1 = (ExceedanceAnalysis)obj.items.get(i2);
			ExceedanceAnalysis exceedanceanalysis1 = new ExceedanceAnalysis(obj1, this);
			items.add(exceedanceanalysis1);
		}

	}

	@Override
	public int compareTo(Object obj) throws ClassCastException {
		AnalysisView analysisview = (AnalysisView)obj;
		String s = getName();
		String s1 = analysisview.getName();
		return (DataUtil.getNameComparator().compare(s, s1));
	}

	@Override
	public boolean equals(Object obj) {
		if( obj == null ) return false;
		try {
			AnalysisView analysisview = (AnalysisView)obj;
			if(DataUtil.getNameComparator().equals(analysisview.getName(), getName()) != true ) return false;
			else return true;
		} catch(ClassCastException classcastexception){
			return (super.equals(obj));
		}
	}

	@Override
	public AnalysisMethod getAnalysisType() {
		return AnalysisMethod.FREQUENCY;
	}

	public boolean isDepthArea() {
		return depthAreaMode;
	}

	/**
	 * Returns the existing point with this name, or constructs a new ExceedanceAnalysis owned by
	 * this view and registers it as a listener.
	 */
	public AnalysisPoint getOrCreateItem(String name) {
		ExceedanceAnalysis exceedanceanalysis1 = (ExceedanceAnalysis)getItemByName(name);
		if (exceedanceanalysis1 == null) {
			exceedanceanalysis1 = new ExceedanceAnalysis(name, this);
			addListener(exceedanceanalysis1);
		}
		return exceedanceanalysis1;
	}

	@Override
	public void configure(String basin, String element, String label) {
		if(depthAreaMode) {
			String runs[] = getRuns();
			int i1 = 0;
			do {
				if(i1 >= runs.length) break;
				if(runs[i1].length() > 0) {
					DepthAreaAnalysis depthArea = (DepthAreaAnalysis)DataManager.getProject().getAnalysisManager().findAnalysis(runs[i1],AnalysisMethod.DEPTH_AREA,false);
					if(depthArea==null){
						// The increment comes before continue because this do-while advances i1
						// only at the bottom of its body.
						i1++;
						continue;
						}
					Run r = DataManager.getProject().getRunManager().findRun(depthArea.getRunName());
					if(r!=null&&DataUtil.getNameComparator().equals(r.getBasinName(),basin)){
						AnalysisPoint aPoint = getItemByName(element);
						if(aPoint!=null){
							aPoint.setDescription(label);
							break;
						}
					}
				}
				i1++;
			} while(true);
		} else {
			String aRunNames[] = getRuns();
			for(int i1=0; i1 < aRunNames.length; i1++ ){
				if( aRunNames[i1].length() > 0 ){
					Run r = DataManager.getProject().getRunManager().findRun(aRunNames[i1]);
					if( r != null && DataUtil.getNameComparator().equals(r.getBasinName(), basin) ) {
						AnalysisPoint aPoint = getItemByName(element);
						if(aPoint != null ) {
							aPoint.setDescription(label);
							break;
						}
					}
				}
			}
		}
	}

	@Override
	public void applyFileProperties(List list, String s) {
		super.applyFileProperties(list, s);
		int size = list.size();
		int j = 0;
		String aRunNames[] = new String[ runTable.getPercentCount() ];
		for (int i = 0; i < size; i++) {
			PropertyRecord obj1 = (PropertyRecord)list.get(i);
			if (!obj1.used && obj1.key != null && obj1.key.length() >= 1)
				if (obj1.key.equalsIgnoreCase("Run"))
				{
					depthAreaMode = false;
					aRunNames[j] = obj1.value;
					j++;
					obj1.used = true;
				} else if (obj1.key.equalsIgnoreCase("Depth-Area"))
				{
					depthAreaMode = true;
					aRunNames[j] = obj1.value;
					j++;
					obj1.used = true;
				} else if (obj1.key.equalsIgnoreCase("AnalysisPoint"))
				{
					getOrCreateItem(obj1.value);
					obj1.used = true;
				} else if (obj1.key.equalsIgnoreCase("End"))
					obj1.used = true;
		}

		// A default log file is made only when the records supplied no location.
		if (location == null || location.length() < 1)
			ensureLogFile();
		setRuns(aRunNames);
	}

	@Override
	public int getItemCount() {
		return (0);
	}

	@Override
	public void writeTimestamps(PrintWriter printwriter) {
		super.writeTimestamps(printwriter);
		String aRunNames[] = runTable.getNames();
		String s = "     Run: ";
		if (depthAreaMode)
			s = "     Depth-Area: ";
		for (int i = 0; i < aRunNames.length; i++)
			if (aRunNames[i] != null)
				printwriter.println(s + aRunNames[i]);
			else
				printwriter.println(s);

		int size = items.size();
		for (int z = 0; z < size; z++)
		{
			AnalysisPoint analysispoint = (AnalysisPoint)items.get(z);
			printwriter.println("     Analysis Point: " + analysispoint.getName());
		}

		printwriter.println("End:");
		printwriter.println();
	}

	@Override
	public void dispose() {
		if (runBinding != null)
		{
			runBinding.dispose();
			runBinding = null;
		}
		super.dispose();
	}

	@Override
	public void refresh() {
	}

	@Override
	public void setLocation(String s) {
		if (location != null && s != null && DataUtil.getNameComparator().equals(location, s))
			return;
		location = s;
	}

	/**
	 * Uses the same name + "_feq" and ".log" rule that ensureLogFile applies for its default.
	 */
	protected static String getLogFileName(String s) {
		return hms.util.StringUtil.buildSafeFileName(s + "_feq", ".log");
	}

	@Override
	public String ensureLogFile() {
		if (location == null)
			location = "";
		if (location.length() == 0)
		{
			if (name.length() == 0)
				return (location);
			location = hms.util.StringUtil.buildSafeFileName(name + "_feq", ".log");
		}
		String s = hms.util.StringUtil.resolvePath(DataUtil.getProjectDirectory(), location);
		File file = new File(s);
		if (!file.exists())
			try
			{
				file.createNewFile();
			}
			catch (IOException ioexception)
			{
				Object aobj[] = new Object[1];
				aobj[0] = location;
				ErrorProcessor.notifyError(14501, aobj, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			}
		if (!file.canWrite() || !file.canRead())
		{
			Object aobj1[] = new Object[1];
			aobj1[0] = location;
			ErrorProcessor.notifyError(14500, aobj1, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}
		return location;
	}

	public double[] getValues() {
		return (runTable.getPercents());
	}

	/**
	 * runs must have at least as many entries as the current names. A slot counts as matching only
	 * when its current name is non-null, so a table of ["A",null] given ["A",null] gives match 1
	 * of 2, and the names are reset and every curve is cleared.
	 */
	public void setRuns(String runs[]) {
		String s[] = runTable.getNames();
		int match = 0;
		for (int y = 0; y < s.length; y++)
			if (s[y] != null && DataUtil.getNameComparator().equals(s[y], runs[y]))
				++match;

		if (match == s.length) {
			return;
		} else {
			runTable.setNames(runs);
			updatePoints();
			return;
		}
	}

	public String[] getRuns() {
		return(runTable.getNames());
	}

	/**
	 * Every point drops its curve so none keeps results built from the old run list.
	 */
	protected void updatePoints(){
		int i1 = items.size();
		for(int i2 = 0; i2 < i1; i2++){
			ExceedanceAnalysis xa =  (ExceedanceAnalysis)items.get(i2);
			xa.clearCurve();
		}
	}

	/**
	 * Does nothing unless the view is in depth-area mode; otherwise each point recomputes for
	 * runName.
	 */
	protected void propagateRun(String runName) {
		if (!depthAreaMode) {
			return;
		} else {
			int size = items.size();
			for (int i = 0; i < size; i++) {
				ExceedanceAnalysis element = (ExceedanceAnalysis) items.get(i);
				element.recomputeValue(runName);
			}
			return;
		}
	}

	/**
	 * A frequency view has no run settings of its own, so this accessor and those below it return
	 * null or false.
	 */
	@Override
	public ComputeType getComputeType() {
		return null;
	}

	@Override
	public String getBasinName() {
		return null;
	}

	@Override
	public String getMetName() {
		return null;
	}

	@Override
	public String getRecordKey() {
		return null;
	}

	@Override
	public TimeWindow getTimeWindow() {
		return null;
	}

	@Override
	public RatioType getRunOptions() {
		return null;
	}

	@Override
	public ParameterValue getRatioSettings() {
		return null;
	}

	@Override
	public boolean isUseFlowRatioForSubbasins() {
		return false;
	}

	@Override
	public boolean isUseFlowRatioForSources() {
		return false;
	}

	@Override
	public boolean isSaveStateAtEndOfRunFlag() {
		return false;
	}

	@Override
	public String getStartStateName() {
		return null;
	}

	@Override
	public String getSaveStateName() {
		return null;
	}

	@Override
	public boolean isStartStateLoaded() {
		return false;
	}

	@Override
	public HecTime getSaveTime() {
		return null;
	}

	@Override
	public String getDataVariantName() {
		return null;
	}

	@Override
	public SimulationVariant getSimulationVariant() {
		return null;
	}

	@Override
	public ComputeResults getRunHandle() {
		return null;
	}
}
