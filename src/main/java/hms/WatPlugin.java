/*
 * Entry points an outside host calls to drive the HMS engine: opening, creating, closing and
 * saving projects, computing runs for a model alternative, building map elements and data
 * locations, and opening result and editor windows. Most methods read the current project from
 * Hms.hmsEngine() and return an empty or failure value when none is open. computeRun holds the
 * host's progress listener in a field for the length of a compute. The report methods forward to
 * that listener. Editor openers launch the interface first, then queue their dialog tasks on the
 * Swing event thread.
 */
package hms;

import com.rma.model.ComputeProgressListener;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDataManager;
import hec.heclib.util.HecTime;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.model.RunTimeWindow;

import hec2.map.GraphicElement;
import hec2.map.graphicElements.DiversionElement;
import hec2.map.graphicElements.IconElement;
import hec2.map.graphicElements.JunctionElement;
import hec2.map.graphicElements.ReachElement;
import hec2.map.graphicElements.ReservoirElement;
import hec2.model.DataLocation;
import hec2.model.GeoLocation;
import hec2.plugin.model.ModelAlternative;

import hms.gui.ComponentEditor;
import hms.gui.results.DataDisplayInfo;
import hms.model.CanvasPosition;
import hms.model.ModelElement;
import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinModel;
import hms.model.basin.Diversion;
import hms.model.data.HmsTimeSeries;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.project.ComponentType;
import hms.model.project.ComputeType;
import hms.model.project.ControlSpec;
import hms.model.project.Run;
import hms.util.EngineExecutors;
import hms.util.task.RunLaunchTask;

import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

public class WatPlugin {

	/**
	 * Set only inside computeRun and cleared before it returns, so it is null at all other times.
	 */
	private ComputeProgressListener progressListener;
	
	/**
	 * Constructing the plugin starts an Hms application with both constructor flags set to true.
	 */
	public WatPlugin(){
		Hms app = new Hms(true, true);
	}
	
	/**
	 * With a project open, this re-enables computing on model elements and returns true. With no
	 * project it changes nothing and returns false.
	 */
	public boolean cancelCompute(){
		boolean success = false;

		if (Hms.hmsEngine().project() != null){
			ModelElement.setComputeEnabled(true);
			success = true;
		}

		return success;
	}
	
	public boolean openEditor(String testAlternative, String elementName, Point gePoint) {
		String mName = "";
		
		
		try{
			
			// No project, or no run with this name, throws NullPointerException somewhere in this
			// chain. The catch turns that into a false result.
			mName = Hms.hmsEngine().project().getRunManager().findRun(testAlternative).getBasinName();
		}catch(NullPointerException e){
			return false;
		}
		

		ComponentEditor ce = Hms.hmsDialogManager().showComponentEditor(mName, elementName, gePoint);
		
		// A null editor gives false.
		if (ce != null) {
			// Turning always-on-top on and then off raises the editor above other windows without
			// leaving it pinned there.
			ce.setAlwaysOnTop(true);
			ce.setAlwaysOnTop(false);
			return true;
		} else{
			return false;
		}
	}
	
	
	/**
	 * Shows the run-result graph for one element by wrapping its name in a one-item list. Always
	 * returns true.
	 */
	public boolean openGraph(String testAlternative, String elementName, java.awt.Point gePoint) {
		
		List<String> temp = new ArrayList<String>(1);
		temp.add(elementName);
		
		Hms.hmsDialogManager().showGraph(ComputeType.RUN, testAlternative, "","", temp);
		return true;
	}
	
	/**
	 * Builds one outflow DataDisplayInfo per element name and shows them all in one graph. Each
	 * list entry must be a String, or the cast throws ClassCastException. Always returns true.
	 */
	public boolean multiGraph(String testAlternative, List elementNames, java.awt.Point gePoint) {
		List<DataDisplayInfo> temp = new ArrayList<DataDisplayInfo>();
		TimeSeriesType TS = TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OUTFLOW);
		Iterator i = elementNames.iterator();
		while(i.hasNext()){
			
			temp.add(new DataDisplayInfo(ComputeType.RUN, testAlternative, "","",(String)i.next(),TS));
		}
		
		
		
		Hms.hmsDialogManager().showMultiGraph(temp);
		return true;
	}

	/**
	 * Shows the run-result summary table for one element, passed as a one-item list. Returns true
	 * whatever the dialog manager does.
	 */
	public boolean openSummary(String testAlternative, String elementName, java.awt.Point gePoint) {

		List<String> temp = new ArrayList<String>(1);
		temp.add(elementName);
		
		Hms.hmsDialogManager().showSummary(ComputeType.RUN, testAlternative,"","",temp);
		return true;
	}
	
	
	/**
	 * Opens the global summary for the named run. Always returns true.
	 */
	public boolean openGlobalSummary (String testAlternative, java.awt.Point gePoint){
		
		Hms.hmsDialogManager().showGlobalSummary(testAlternative);
		return true;
	}
	
	/**
	 * Shows the run-result time-series table for one element, passed as a one-item list. Always
	 * returns true.
	 */
	public boolean openTimeSeries(String testAlternative, String elementName, java.awt.Point gePoint) {

		List<String> temp = new ArrayList<String>(1);
		temp.add(elementName);
		
		Hms.hmsDialogManager().showTimeSeries(ComputeType.RUN, testAlternative, "", "", temp);
		return true;
	}
	
	/**
	 * Same outflow list as multiGraph, shown as a single time-series table instead of a graph.
	 */
	public boolean multiTimeSeriesTable(String testAlternative, List elementNames, java.awt.Point gePoint) {
		List<DataDisplayInfo> temp = new ArrayList<DataDisplayInfo>();
		TimeSeriesType TS = TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OUTFLOW);
		Iterator i = elementNames.iterator();
		while(i.hasNext()){
			
			temp.add(new DataDisplayInfo(ComputeType.RUN, testAlternative, "","",(String)i.next(),TS));
		}
		
		
		Hms.hmsDialogManager().showMultiTimeSeries(temp);
		return true;
	}
	
	/**
	 * Returns the open project's name, or an empty string when no project is open.
	 */
	public String getCurrentProjectName(){
		
		String currentProject = "";
		ProjectManager pm = Hms.hmsEngine();
		if (pm.project() != null){
			currentProject = pm.project().name();		
		}
		return currentProject;
	}
	
	public String getVersion(){
		// Example: a version string V from getVersionString(3) and a patch P give V followed
		// directly by P, with no separator. A null or empty patch leaves V as it is.
		String version = AppVersion.getVersionString(3);
		String patch = AppVersion.getPatch();
		if (patch != null && patch.length() > 0){
			version = version.concat(patch);
		}
		return version;	
	}

	public Hashtable getRunTable() {
		// Hashtable accepts no null keys or values, so each run needs a non-null name and
		// description, or put throws NullPointerException. For runs with equal names, the last
		// description stays.
		Hashtable runTable = new Hashtable();
		//Map the name of each run in the current project to its description
		ProjectManager pm = Hms.hmsEngine();
		if (pm.project() != null) {
			Iterator i = pm.project().getRunManager().getRuns().iterator();
			while (i.hasNext()) {
				Run run = (Run) i.next();
				runTable.put(run.getName(),run.getDescription());
			}
		} 
		
		return runTable;
	}
	
	public int saveAll(){
		// Stays -1 when no project is open. Otherwise it is whatever the project's saveAll
		// returns.
		int success = -1;
		ProjectManager pm = Hms.hmsEngine();
		if (pm.project() != null) {
			success = pm.project().saveAll();		
		}
		return success;
	}
	
	/**
	 * Returns false only when the run named after the alternative exists, has a defined execution
	 * time, and that time is at or before latestDataTime. Example: executed at 10:00 with latest
	 * data at 12:00 gives false. Executed at 12:00 with latest data at 10:00 gives true, as do a
	 * missing run and no open project.
	 */
	public boolean needToCompute(ModelAlternative a, HecTime latestDataTime){
		boolean Compute = true;
		boolean hasRun = false;
		
		String mName = a.getName();
				
		Project proj = Hms.hmsEngine().project();
		if (proj != null){
			Run run = proj.getRunManager().findRun(mName);
			// A run that never computed has no execution time and needs a compute.
			if (run != null && run.getExecutionTime().isDefined()){
				if (run.getExecutionTime().lessThanEqualTo(latestDataTime)){
					hasRun = true;
				}
			}
		}
		if (hasRun == true){
			Compute = false;
		}		
		
		return Compute;
	}
	
	
	/**
	 * Computes the active run over the alternative's time window and copies the results into the
	 * alternative's output file. Returns true only when the compute reports success and at least
	 * one record with the alternative's F part is counted in that file afterwards.
	 */
	public boolean computeRun(ModelAlternative a, ComputeProgressListener pl){
		boolean success = false;
		int error = 0;
		Project proj = Hms.hmsEngine().project();
			
		if (proj != null){
			//Set the control start and end times from the alternative's run time window
			RunTimeWindow rtw = a.getRunTimeWindow();
			// The window is written to the project control and saved before the compute starts, so
			// the compute reads the new start and end times.
			ControlSpec control = proj.control();
			control.setStartTime(rtw.getStartTime());
			control.setEndTime(rtw.getEndTime());
			proj.saveControl();
			//Start Compute Run
			progressListener = pl;
			Run run = proj.getRunManager().getActiveRun();
			// Both helpers are built before the compute and detached or released right after it,
			// so they are tied to this compute only.
			BasinEditorBase runProgress = new BasinEditorBase(this, this, run.getComputeCache());
			CircularCulvertTable errorObserver = new CircularCulvertTable(this, this);
			
			// Any result other than true marks the compute as failed. That skips the copy below
			// and leaves success false.
			if (proj.getRunManager().computeActiveRun(true) != true){
				error = -1;
			}
			
			runProgress.detach();
			
			errorObserver.releaseReferences();
			// Cleared so the report methods no longer reach the host listener once this compute
			// has ended.
			progressListener = null;
		
			if (error == 0){
				// The run's results go to the alternative's output file under its F part.
				run.copyRecordsTo(a.getDssFilename(), a.getFpart());
				HecDataManager.close(a.getDssFilename(), true);
				// The record count reads the same output file that was just written and closed.
				if (proj.runData().countRecords(a.getDssFilename(),a.getFpart()) > 0){
					success = true;
				}
			}
			
			
		}
	  return success;
	}
	
	/**
	 * The cast truncates toward zero: 57.9 percent becomes 57. It needs the listener that
	 * computeRun stores, so it is valid only during a compute.
	 */
	void reportProgress(double percentDone){
		progressListener.setModelPosition((int)percentDone);
	}
	
	/**
	 * Forwards to the listener stored by computeRun. Like the other report methods, it expects a
	 * compute to be in progress.
	 */
	void reportError(String errorMessage){
		progressListener.addErrorMessage(errorMessage);
	}
	
	final void reportWarning(String errorMessage){
		progressListener.addWarningMessage(errorMessage);
	}
	
	final void reportMessage(String errorMessage){
		progressListener.addMessage(errorMessage);
	}
	
	/*
	 * Builds the map graphic elements for the basin model of the named run
	 * 
	 */
	public List  getElementList(String testAlternative){		
		// Filled in two passes below. It stays empty when no project is open or no run has the
		// given name.
		List geList = new ArrayList();		
		
		Basin2 mInputModel;
		
		ProjectManager pm = Hms.hmsEngine();
		if (pm.project() != null) {
			Run mRun = pm.project().getRunManager().findRun(testAlternative);
			if (mRun != null){
			mInputModel = pm.project().getBasinProxy(mRun.getBasinName());
			}else{ //No run with that name
				return geList;
			}
			// Components whose type matches none of the branches below add nothing to the list.
			List list = mInputModel.getModel().getElementsOfType(ComponentType.UNSPECIFIED);	
			
			if(list.size()>0){
				Iterator iterator = list.iterator();					

				while(iterator.hasNext()){
					BasinComponent bc = (BasinComponent)iterator.next();
					
					if(bc.getComponentType().equals(ComponentType.REACH)){
						ReachElement re = new ReachElement();
						re.setName(bc.getName());
						re.setDescription(bc.getDescription());
						WorldLine wl = new WorldLine();
						CanvasPosition fromPosition = bc.getCanvas();
						// A reach is drawn as a line from the canvas "from" coordinates to its own
						// position.
						WorldPt from = new WorldPt(fromPosition.getFromCanvasX(),fromPosition.getFromCanvasY());
						WorldPt to = new WorldPt(fromPosition.getX(), fromPosition.getY());
						wl.pts.add(from);
						wl.pts.add(to);
						re.setLine(wl);						
						geList.add(re);
					}else if(bc.getComponentType().equals(ComponentType.JUNCTION)){
						JunctionElement je = new JunctionElement();
						je.setName(bc.getName());
						je.setDescription(bc.getDescription());
						CanvasPosition canPos = bc.getCanvas();
						je.setPoint(new WorldPt(canPos.getX(),canPos.getY()));
						geList.add(je);
					}else if(bc.getComponentType().equals(ComponentType.SUB_BASIN)){
						IconElement ie = new IconElement();
						ie.setName(bc.getName());
						ie.setDescription(bc.getDescription());
						CanvasPosition canPos = bc.getCanvas();
						ie.setPoint(new WorldPt(canPos.getX(),canPos.getY()));
						ie.setType("Subbasin");
						geList.add(ie);
					}else if(bc.getComponentType().equals(ComponentType.DIVERSION)){
						DiversionElement de = new DiversionElement();
						de.setName(bc.getName());
						de.setDescription(bc.getDescription());
						CanvasPosition canPos = bc.getCanvas();
						// The diversion's line runs from its own position to the component it
						// diverts to. Without a target, it gets only a reference point.
						WorldPt from = new WorldPt(canPos.getX(),canPos.getY());
						de.setReferencePt(from);
						Diversion d = (Diversion)bc;
						BasinComponent bdivert = d.getDivertTo();
						if(bdivert != null){										
							CanvasPosition canPosTo = bdivert.getCanvas();
							WorldPt to = new WorldPt(canPosTo.getX(),canPosTo.getY());
							WorldLine wl = new WorldLine();
							wl.pts.add(from);
							wl.pts.add(to);
							de.setLine(wl);
						}
						geList.add(de);
					}else if(bc.getComponentType().equals(ComponentType.RESERVOIR)){
						ReservoirElement re = new ReservoirElement();
						re.setName(bc.getName());
						re.setDescription(bc.getDescription());
						CanvasPosition canPos = bc.getCanvas();
						WorldPt from = new WorldPt(canPos.getX(),canPos.getY());
						re.setReferencePt(from);
						geList.add(re);
					}else if(bc.getComponentType().equals(ComponentType.SOURCE)){
						IconElement ie = new IconElement();
						ie.setName(bc.getName());
						ie.setDescription(bc.getDescription());
						CanvasPosition canPos = bc.getCanvas();
						ie.setPoint(new WorldPt(canPos.getX(),canPos.getY()));
						ie.setType("Source");
						geList.add(ie);
					}else if(bc.getComponentType().equals(ComponentType.SINK)){
						IconElement ie = new IconElement();
						ie.setName(bc.getName());
						ie.setDescription(bc.getDescription());
						CanvasPosition canPos = bc.getCanvas();
						ie.setPoint(new WorldPt(canPos.getX(),canPos.getY()));
						ie.setType("Sink");
						geList.add(ie);
					}
				}
				
				//Now we need to go through again and make icons point to downstream objects
				for(int i=0;i<list.size();i++){
					// Second pass: each subbasin or source finds its own graphic element by name,
					// then links it to the element named like its downstream component. Example:
					// subbasin S1 draining to junction J1 gets the JunctionElement named J1 as its
					// downstream element. Both searches scan the whole list, so this costs up to n
					// squared name comparisons.
					BasinComponent bc = (BasinComponent) list.get(i);
					if(bc.getComponentType().equals(ComponentType.SUB_BASIN) || bc.getComponentType().equals(ComponentType.SOURCE)){							
						GraphicElement ge2 = null;
						//get the element from the geList that links to the subbasin			
						for(int j = 0;j<geList.size();j++){
							// ge2 is reset to null on each miss, so after the loop it is non-null
							// only when a name matched.
							ge2 = (GraphicElement) geList.get(j);														
							if(bc.getName().compareTo(ge2.getName())==0){
								//we have found it
								break;
							}else{
								ge2=null;
							}
						}
						if(ge2!=null){
							BasinComponent mdownstream = bc.getDownstreamComponent();
							GraphicElement ge = null;
							if(mdownstream != null){
								//we have a single downstream object and will find it in the geList
								for(int j = 0;j<geList.size();j++){
									ge = (GraphicElement) geList.get(j);
									if(ge.getName().compareTo(mdownstream.getName())==0){
										//We have found it																	
										((IconElement)ge2).setDownstream(ge);							
										break;
									}
								}
							}
						}
					}
				}
			}			
			// The basin proxy is released once both passes are done, including when the component
			// list was empty.
			mInputModel.release();
			mInputModel = null;
		}
		return geList;
	}
	
	
	
	/**
	 * For every basin in the project: adds the grid file to its map data, recomputes the map
	 * extent, reloads the basin from the project and releases the proxy. Returns 0 in every case.
	 */
	public int addMap(String grid){
		int error = 0;

		ProjectManager pm = Hms.hmsEngine();
		if (pm.project() != null) {
			Iterator i = pm.project().getBasinProxyList().iterator();
			while(i.hasNext()){
			
				Basin2 basin = (Basin2) i.next();
				BasinModel basinModel = basin.getModel();

				basinModel.getMapData().addMapFile(grid);
				basinModel.getMapData().updateExtent();
				
				basin.loadFromProject();
				
				basin.release();
				
			}
			
		} else{
			error = 0;
		}
		return error;
		
	}
	
	/**
	 * Mirror of addMap. It removes the grid file from every basin's map data, with the same extent
	 * update, reload and release. Also returns 0 in every case.
	 */
	public int removeMap(String grid){
		int error = 0;

		ProjectManager pm = Hms.hmsEngine();
		if (pm.project() != null) {
			Iterator i = pm.project().getBasinProxyList().iterator();
			while(i.hasNext()){
			
				Basin2 basin = (Basin2) i.next();
				BasinModel basinModel = basin.getModel();

				basinModel.getMapData().removeMapFile(grid);
				basinModel.getMapData().updateExtent();
				basin.loadFromProject();				
				basin.release();
			}
			
		} else{
			error = 0;
		}
		return error;
		
		
		
	}
	
	/**
	 * Builds flow and stage DSS locations for each component of the alternative's basin. Work is
	 * done only when numFloats is 1. A value of 0, any other value, no project, or no run named
	 * after the alternative all give an empty list.
	 */
	public List getDataLocations(ModelAlternative a, Integer numFloats) {

		List geLocList = new ArrayList();
		
		Iterator iterator = null;
		
		if(numFloats.intValue()==0){
			return geLocList;
		}else if(numFloats.intValue()==1){
			
			Basin2 mInputModel;
						
			Project proj = Hms.hmsEngine().project();
			// The run is found by the alternative's name. With no project, the run is treated as
			// missing.
			Run mRun = proj == null ? null : proj.getRunManager().findRun(a.getName());
			if (mRun == null){
				return geLocList;
			}
			mInputModel = proj.getBasinProxy(mRun.getBasinName());
			// The locations name the records computeRun copies: the run's interval and the alternative's F part.
			String ePart = HmsTimeSeries.getEPartFromInterval(proj.openControl(mRun.getControlName()).getTimeInterval());
			
			List list = mInputModel.getModel().getElementsOfType(ComponentType.UNSPECIFIED);
			//Iterate through the list and get element locations and dssPaths
				
				iterator = list.iterator();
				
				while(iterator.hasNext()){
					BasinComponent bc = (BasinComponent)iterator.next();
					bc.notifyStringPairChanged("", a.getFpart());
					
					// Each component adds up to two locations, one for outflow and one for stage.
					// A component with both adds two entries, and one with neither adds none.
					HmsTimeSeries ts = bc.getTimeSeries(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OUTFLOW));
					
					if(ts != null){
						DataLocation geLoc = new DataLocation(a, bc.getName(), "Flow");
						DSSPathname dssPath = new DSSPathname(ts.pathname());
						//We needs to set the FPart so that it matches
						dssPath.setFPart(a.getFpart());
						// Only the F and E parts of the time series pathname are replaced. Its
						// other parts stay as the component defines them.
						dssPath.setEPart(ePart);
						geLoc.setDssPath(dssPath.getPathname());
						
						geLoc.setGeoLocation(new GeoLocation(bc.getCanvas().getX(),bc.getCanvas().getY()));
						
						geLocList.add(geLoc);
					}
					
					ts =null;
					// The same steps repeat for stage, with "Stage" as the location's parameter.
					ts = bc.getTimeSeries(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.STAGE));
					
					if(ts != null){
						DataLocation geLoc = new DataLocation(a, bc.getName(), "Stage");
						DSSPathname dssPath = new DSSPathname(ts.pathname());
						//We needs to set the FPart so that it matches
						dssPath.setFPart(a.getFpart());
						dssPath.setEPart(ePart);
						geLoc.setDssPath(dssPath.getPathname());
						
						geLoc.setGeoLocation(new GeoLocation(bc.getCanvas().getX(),bc.getCanvas().getY()));
						
						geLocList.add(geLoc);
					}
					
				}
				
				// Released after the loop, and the reference is dropped so it cannot be used
				// afterwards.
				mInputModel.release();
				mInputModel = null;
					
		}
		
		return geLocList;
	}

	/**
	 * Launches the interface, then queues an OutputRecord task for the alternative's name on the
	 * Swing event thread, after any pending events.
	 */
	public void openBasinModelEditor(final ModelAlternative a) {
		//We launch the basin model editor
		 launchInterface(a);		
		final String testAlternative = a.getName();		 
		 
		SwingUtilities.invokeLater(new OutputRecord(this, testAlternative));
	}
	
	public void openMetModelEditor(final ModelAlternative a) {
		
		// The basin editor is opened first. Because invokeLater runs tasks in order, the
		// OutputRecord task queued there runs before the MetModelEditorTask queued here.
		openBasinModelEditor(a);
		
		final String testAlternative = a.getName();		 
		 
		SwingUtilities.invokeLater(new MetModelEditorTask(this, testAlternative));
		 
	}
	
	/**
	 * Same order as openMetModelEditor, with a LossRateCalc task queued after the basin editor's
	 * task.
	 */
	public void openSimRunEditor(final ModelAlternative a) {
		//We launch the basin model editor;
		 openBasinModelEditor(a);
		final String testAlternative = a.getName();
		 
		SwingUtilities.invokeLater(new LossRateCalc(this, testAlternative));
		 
		 
	}
	
	public boolean openProject(String filename, String pdirname){
		boolean success = false;
		// An empty alias map is passed to the open. On success, the engine's addProject is called.
		HashMap aliases = new HashMap();
		
		// A null result means the open failed, and the method returns false without calling
		// addProject.
		final Project temp = Hms.hmsEngine().openProject(filename, pdirname, "",aliases);		
		// Add project data to master object

		if (temp != null) {
			success = true;
			Hms.hmsEngine().addProject();
		}
			
		return success;
		
	}
	
	public void closeProject(){
		
		Hms.hmsEngine().closeProject();
		
	}
	
	/**
	 * On success, the data model's time interval is set from tSInterval, which must not be null
	 * because it is unboxed. When creation fails, nothing is set and false is returned.
	 */
	public boolean createProject(String name, String dirname, Integer tSInterval){
		boolean success = false;
		final Project newProject = Hms.hmsEngine().createProject(name, dirname, "");

		if(newProject != null)
		{
			hms.model.data.DataManager.getModel().setTimeInterval(tSInterval.intValue());
			success = true;
		}
			
		return success;
		
		
		
	}
	
	/**
	 * Starts the interface, then submits a RunLaunchTask for the alternative's name to the
	 * parallel executor. Always returns true.
	 */
	public boolean launchInterface(ModelAlternative a){
		
		Hms.launchInterface(false);
		
		String altName = a.getName();
		
		EngineExecutors.submitParallel(new RunLaunchTask(altName));
		
		return true;
	}
	
	
}
