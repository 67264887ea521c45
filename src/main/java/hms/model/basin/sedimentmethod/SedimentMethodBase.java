/*
 * Holds what every sediment method shares: the owning basin, a gradation curve built from the
 * basin's sediment parameters, an updater that listens to that curve, and a lock-guarded list of
 * listeners. A change in the curve reaches the updater, whose onChanged calls refreshSediment,
 * which asks the basin for its sediment series. Subclasses compute their series and then call
 * updateSediment to save and discard the state. After release, getBasin and getSedimentCalc return
 * null.
 */
package hms.model.basin.sedimentmethod;

import hec.heclib.util.HecTime;

import hms.model.basin.SourceComponent;
import hms.model.basin.SourceSedimentMethod;
import hms.model.basin.sediment.ElementSet;
import hms.model.basin.sediment.GradationCurve;
import hms.model.basin.sediment.SedimentState;
import hms.model.data.DataCollection;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesGageType;
import hms.model.project.ProjectSettings2;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class SedimentMethodBase
{
	private SourceComponent basin;
	private SedimentMethodUpdater sedimentUpdater;
	private GradationCurve sedimentCalc;
	protected List listeners;


	public SedimentMethodBase( SourceComponent component )
	{
		//---set the basin containing this sediment method
		this.basin = component;

		// The curve is created before the updater because the updater is built on this curve.
		this.sedimentCalc = new GradationCurve(component, component.getSedimentParameters());
		this.sedimentUpdater = new SedimentMethodUpdater(this, this, this.sedimentCalc);

		listeners = new ArrayList();
	}

	public SedimentMethodBase(SedimentMethodBase sedimentMethod, SourceComponent component)
	{
		//---set the basin containing this sediment method
		this.basin = component;

		// The copy gets its own curve built from the other method's curve, its own updater and an
		// empty listener list; listeners are not carried over.
		this.sedimentCalc = new GradationCurve(component, sedimentMethod.sedimentCalc);
		this.sedimentUpdater = new SedimentMethodUpdater(this, this, this.sedimentCalc);

		listeners = new ArrayList();
	}


	public void addListener(SedimentListenerBase listener)
	{
		synchronized(listeners)
		{
			listeners.add(listener);
		}
	}

	public void removeListener(SedimentListenerBase listener)
	{
		synchronized(listeners)
		{
			listeners.remove(listener);
		}
	}

	public void release()
	{
		if(listeners != null && listeners.size() > 0)
		{
			synchronized(listeners)
			{
				// Iterates a copy because each listener's release calls removeListener, which
				// changes this list; the nested lock on listeners is reentrant for the same
				// thread.
				List threadListeners = new ArrayList(this.listeners);
				Iterator li = threadListeners.iterator();
				while(li.hasNext())
				{
					SedimentListenerBase listener = (SedimentListenerBase) li.next();
					listener.release();
				}
				this.listeners.clear();
				threadListeners = null;
			}
		}

		if(sedimentUpdater != null)
		{
			// The updater is detached before the curve is disposed, and the basin is cleared last.
			sedimentUpdater.detach();
			sedimentUpdater = null;
		}

		if(sedimentCalc != null)
		{
			sedimentCalc.dispose();
			sedimentCalc = null;
		}

		basin = null;
	}


	public SourceSedimentMethod getMethodType() { return SourceSedimentMethod.UNSPECIFIED; };

	/** The sediment method; the same as getMethodType. */
	public SourceSedimentMethod getMethod() { return getMethodType(); }


	public SourceComponent getBasin()
	{
		return basin;
	}

	protected ProjectSettings2 getProject()
	{
		return getBasin().getProjectSettings();
	}

	public abstract void setPosition(int position);

	public abstract int countErrors();
	public abstract int computeSedimentSeries();

	public abstract void copyFrom(SedimentMethodBase otherMethod);

	public void registerDependencies(DataCollection collection)
	{
		// A null curve, as after release, adds nothing.
		if(getSedimentCalc() != null)
		{
			getSedimentCalc().collectData(collection);
		}
	}


	protected void refreshBasin()
	{
		getBasin().refresh();
	}


	public GradationCurve getSedimentCalc()
	{
		return sedimentCalc;
	}


	public ElementSet getSedimentParams()
	{
		return getBasin().getSedimentParameters();
	}


	public SedimentState getSedimentSettings()
	{
		return getBasin().getSedimentComponent();
	}


	/**
	 * Returns a new empty list on each call.
	 */
	public List getDependencies()
	{
		return new ArrayList();
	}
	public void onRename(String oldName, String newName, String basinName) { }
	public void onTimeWindowChanged(HecTime startTime, HecTime endTime, int interval) { }

	public void updateSediment()
	{
		//---save the series after it has been recomputed
		SedimentState settings = getSedimentSettings();
		// The series is saved in the basin's unit system before its values are discarded.
		settings.saveSeries( getBasin().getUnitSystem() );

		//---discard the sediment series
		settings.discardValues();
	}

	public abstract void readProperties(List properties);

	public synchronized void writeSummary(PrintWriter stream)
	{
		stream.println("     Sediment Method: " + getMethodType());
	}


	/**
	 * The default reports no updates; GageSedimentSource adds its own count to it, and removeGage
	 * below works the same way.
	 */
	public int updateGageName(String oldName, String newName, TimeSeriesGageType type)
	{
		int updates = 0;

		return updates;
	}
	public int removeGage(String name, TimeSeriesGageType type)
	{
		int updates = 0;

		return updates;
	}


	/**
	 * Renames and removals of paired-data tables are passed to the curve; with no curve the count
	 * stays 0.
	 */
	public int renamePaired(String oldName, String newName, PairedDataType type)
	{
		int updates = 0;

		if(getSedimentCalc() != null)
		{
			updates += getSedimentCalc().onTableRenamed(oldName, newName, type);
		}

		return updates;
	}

	public int removePaired(String name, PairedDataType type)
	{
		int updates = 0;

		if(getSedimentCalc() != null)
		{
			updates += getSedimentCalc().onTableRemoved(name, type);
		}

		return updates;
	}


	/**
	 * Package-private entry point for SedimentMethodUpdater's onChanged.
	 */
	void refreshSediment()
	{
		recalculateBasin();
	}


	protected void recalculateBasin()
	{
		getBasin().getSedimentSeries();
	}
}
