package hms.model.basin.waterquality;

import hec.heclib.util.HecTime;

import hms.model.basin.BasinComponent;
import hms.model.data.DataCollection;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesGageType;
import hms.model.project.ProjectSettings2;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The base class for all of the water quality methods.
 * 
 */
public abstract class WaterQualityBase{
	 /**
	  * The basin component this component is associated with
	  */
	 protected BasinComponent basin;
	/**
	 *  the table for initial state values.
	 */
	private DiversionWaterQualityControl table;
	/**
	 * The list of listeners for this component
	 */
	protected List listeners;
	/**
	 * Constructor that saves the basin component and constructs 
	 * the table
	 * 
	 * @param parent The basin component
	 */
	public WaterQualityBase(BasinComponent parent){
	 // The table and listener list are created here, so neither is null until dispose.
	 basin=parent;
		table=new DiversionWaterQualityControl();
	 listeners=new ArrayList();
	}
	/**
	 * Copy constructor
	 * 
	 * @param other the component from which the water quality method is constructed
	 * @param parent The basin component
	 */
	public WaterQualityBase(WaterQualityBase other,BasinComponent parent){
	 // Nothing is copied from the other component: the table and listeners start empty.
	 basin=parent;
	table=new DiversionWaterQualityControl();
	 listeners=new ArrayList();
	}
	/**
	 * Gets the basin
	 * 
	 * @return BasinComponent
	 */
	protected BasinComponent getBasin(){
		return basin;
	}
	/**
	 * Gets the project
	 * 
	 * @return ProjectSettings2
	 */
	protected ProjectSettings2 getProject(){
	 return getBasin().getProjectSettings();
	}
	/**
	 * Sets the precision
	 * 
	 * @param prec for set precision
	 */
	public abstract void setPrecision(int prec);
	/**
	 * Returns the number of invalid properties
	 * 
	 * @return Returns the number of invalid properties
	 */
	public abstract int validate();
	/**
	 * Applies the method to the element's water quality table
	 * 
	 * @return the number of changes
	 */
	public abstract int apply();
	/**
	 * Gets the table that represents initial state value
	 * 
	 * @return DiversionWaterQualityControl
	 */
	public DiversionWaterQualityControl getTable(){return table;}
	/**
	 * Adds data references; does nothing by default
	 * 
	 * @param col data collection 
	 */
	public void addDataReferences(DataCollection col){}
	/**
	 * Adds listener for watching water quality
	 *
	 * @param name for the listeners list
	 */
	public void addListener(WaterQualityObserver name){
	 // Adds and removes lock on the list itself, the same lock that the notify and dispose paths
	 // use.
	 synchronized(listeners){
		 listeners.add(name);
		}
	}
	/**
	 * Removes listener from observing a water quality
	 *
	 * @param name for the listeners list
	 */
	public void removeListener(WaterQualityObserver name){
	 synchronized(listeners){
		 listeners.remove(name);
		}
	}
	/**
	 * Returns a copy of the listener list.
	 * 
	 * @return List
	 */
	protected synchronized List copyListeners(){
	 synchronized(listeners){
		 return new ArrayList(listeners);
		}
	}
	/**
	 * Disposes all water quality listeners.
	 */
	 public void dispose(){
	 // The listeners are copied before the loop, because each detach removes its own entry from
	 // the list during the loop.
	 if(listeners!=null && listeners.size()>0)
	 {
	 Iterator iter=this.copyListeners().iterator();
	 synchronized(listeners){
		 while(iter.hasNext()){
		 WaterQualityObserver observer=(WaterQualityObserver)iter.next();
		 observer.detach();
		}
		 // Clears whatever is left after the detach calls.
		 listeners.clear();
		}
		}
	 // After dispose the basin is null, so a later notifyChanged would throw.
	 basin=null;
	}
	/**
	 * Notifies the listeners.
	 */
	protected void notifyChanged(){
	 // The basin is told first, then each observer is refreshed from a copy of the list made under
	 // the lock.
	 basin.notifyTimeChanged();
	 List list;
	 synchronized(listeners){
		 list=new ArrayList(listeners);
		}
	 Iterator marker=list.iterator();
	 while(marker.hasNext()){
		((WaterQualityObserver)marker.next()).refresh();
	 }
	}
	/**
	 * Reads the property records
	 *
	 * @param vals to read records from
	 */
	 public abstract void readRecords(List vals);
	 /**
	  * Prints a report
	  * 
	  * @param out The object to pass log information
	  */
	 public abstract void printReport(PrintWriter out);
	 /**
	  * Adds a record to the initial state values table
	  *
	  * @param name parameter name
	  * @param value parameter value
	  * @param units unit value
	  */
	public void addRecord(String name,String value,String units){
	 table.addRecord(name,value,units);
	}
	/**
	 * Sets the simulation time window of the initial state values table
	 * 
	 * @param start start time
	 * @param end end time
	 * @param intervalCount the simulation interval
	 */
	public void addInterval(HecTime start,HecTime end,int intervalCount){
	table.setTimeWindow(start,end,intervalCount);
	}
	
	/**
	 * Sets the file and the B and F pathname parts of the initial state values table.
	 *
	 * @param dssFileName file name
	 * @param bPart pathname B part
	 * @param fPart pathname F part
	 */
	public void setDssParts(String dssFileName, String bPart, String fPart){
	table.setIdentifiersA(dssFileName, bPart, fPart);
	}

	/**
	 * These lookups return 0 unless a subclass overrides them.
	 */
	public int lookupGage(String aName,String bName,TimeSeriesGageType type){
		return 0;
	}
	
	public int lookupGage(String name, TimeSeriesGageType type){
		return 0;
	}

	public int lookupPaired(String aName, String bName, PairedDataType type){
		return 0;
	}

	public int lookupPaired(String name, PairedDataType type){
		return 0;
	}
}
