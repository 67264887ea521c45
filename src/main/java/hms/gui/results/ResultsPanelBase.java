/*
 * Graphs a list of DataDisplayInfo entries as time-series curves in a G2dPanel, and takes in more
 * entries through copy drag-and-drop. Entries enter _infoList through addInfo or a drop, and any
 * entry that matches one already listed is skipped. rebuildGraph looks each entry up through the
 * DataManager source for its compute type, reads the matching series and converts it to the unit
 * system set by the first series read. It then sorts the series into 27 display-group buckets and
 * lays the buckets out as viewports. Four GraphModelListeners tie the panel to those sources until
 * dispose detaches them, and printing and mouse-mode switches act on the plot panel.
 */
package hms.gui.results;

import hec.gfx2d.G2dComponent;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.PlotDefaults;
import hec.gfx2d.PlotDefaultsManager;
import hec.gfx2d.PlotLayout;
import hec.gfx2d.PlotPropertiesDialog;
import hec.gfx2d.PrintProperties;
import hec.gfx2d.TimeSeriesDataSet;
import hec.gfx2d.ViewportLayout;
import hec.heclib.dss.HecDataConversion;
import hec.io.TimeSeriesContainer;

import hms.Hms;
import hms.Messages;
import hms.analysis.BasinElement;
import hms.gui.Refreshable;
import hms.gui.plotdefaults.PlotDefaultsLoader;
import hms.model.Project;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.DisplayDataSet;
import hms.model.data.HmsTimeSeries;
import hms.model.data.TimeSeriesCategory;
import hms.model.project.AbstractSnapshot;
import hms.model.project.ComputeType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 *  Panel that graphs the time series described by a list of DataDisplayInfo.
 *
 */

public class ResultsPanelBase extends JPanel implements DropTargetListener, Printable
{
	
	/**
	 * Holds the viewports that rebuildGraph builds; printing, the properties dialog and both
	 * mouse-adapter switches act on this panel.
	 */
	protected G2dPanel _plotPanel;
	/**
	 * Window given at construction; dispose sets it to null.
	 */
	protected Refreshable _parentWindow;
	
	protected PrintProperties _printProperties = new PrintProperties();

	protected Project _project;
	
	/**
	 * Entries to graph, with no two matching each other by DataDisplayInfo.matches; a raw list, so
	 * every read casts to DataDisplayInfo.
	 */
	protected ArrayList _infoList;
	
	/**
	 * One listener per data source: run results, trial results, forecasts and project data. Each
	 * is created in the constructor, and dispose detaches it and sets it to null.
	 */
	private GraphModelListener _runListener;
	private GraphModelListener _trialListener;
	private GraphModelListener _forecastListener;
	private GraphModelListener _depthAreaListener;
    
  /**
   * Unit system of the graph, 0 until the first non-empty series is read; every later series is
   * converted to it. Within this class only rebuildGraph assigns it and never sets it back to 0,
   * so once set it holds across rebuilds of this panel.
   */
  protected int _unitSystem = 0;
	
	/**
	 *  Constructor.  Sets arguments, creates the listeners and the graph.
	 *
	 */
	
	public ResultsPanelBase(Refreshable parentWindow, Project project)
	{
		super();
		
		_parentWindow = parentWindow;
		_project = project;
		
		_infoList = new ArrayList();
		
		// Each listener is given this panel twice along with one data source; all four must be
		// detached in dispose.
		_runListener = new GraphModelListener(this, DataManager.getRunManager(), this);
		_trialListener = new GraphModelListener(this, DataManager.getTrialResultsManager(), this);
		_forecastListener = new GraphModelListener(this, DataManager.getForecastRunner(), this);
		_depthAreaListener = new GraphModelListener(this, DataManager.getProjectDataProvider(), this);
		
		_plotPanel = new G2dPanel();
		_plotPanel.setIgnorePopupPlotEvents(true);
		
		setLayout(new BorderLayout());
        add(_plotPanel, BorderLayout.CENTER);
        
        // _infoList is still empty, so every count in rebuildGraph is 0, no viewports are built
        // and only paintGfx runs. The DropTarget created next attaches itself to this panel with
        // this panel as its listener, which is why the local variable need not be kept.
        rebuildGraph();
        
        // Add a DropTarget to this panel to accept dropped data.
        DropTarget dropTarget = new DropTarget(this, this);
	}
	
	
	/**
	 *  Gets rid of the listeners
	 */
	 
	public void dispose()
	{
		// Each detach sits in its own try, so a null field, as on a second dispose call, is
		// skipped without stopping the others; a listener whose detach throws NullPointerException
		// keeps its field.
		setVisible(false);
		try
		{
			_runListener.detach();
			_runListener = null;
		}
		catch (NullPointerException npe){}
		
		try
		{
			_trialListener.detach();
			_trialListener = null;
		}
		catch (NullPointerException npe){}
		try
		{
			_forecastListener.detach();
			_forecastListener = null;
		}
		catch (NullPointerException npe){}
		
		try
		{
			_depthAreaListener.detach();
			_depthAreaListener = null;
		}
		catch (NullPointerException npe){}
		
		_parentWindow =  null;

	}
		
	/**
	 *  Adds an info to the list
	 *  @param info - info to be added
	 */

	public synchronized void addInfo(DataDisplayInfo info)
	{
		// Matching entries are dropped silently and the graph is not redrawn here; the change
		// shows only on the next rebuildGraph.
		addInfoIfAbsent(info);
	}
	
	/*
	 *  Adds an info to the list unless it is already contained.
	 *  If already contained then it simply returns true.
   *  @param info - the info to be added
   *  @returns whether the info resides in the list now.
	 */
	 
	private boolean addInfoIfAbsent(DataDisplayInfo info)
	{
		// The duplicate test is the matches scan in containsInfo, so each call grows the list by
		// at most one.
		if(containsInfo(info))
		{
			return true;
		}
		else
		{
			_infoList.add(info);
			return true;
		}
	}
	 
	/**
	 * Linear scan that stops at the first entry whose matches returns true; an empty list yields
	 * false. The drop handler calls this once per dropped entry, and addInfo scans again.
	 */
	private boolean containsInfo(DataDisplayInfo info)
	{
		boolean contains = false;
		
		Iterator itr = _infoList.iterator();
		while (itr.hasNext())
		{
			DataDisplayInfo i = (DataDisplayInfo)itr.next();
			if (i.matches(info))
			{
				contains = true;
				break;
			}
		}
		
		return(contains);
	}
	
	/**
	 *  Displays the properties dialog box for the graph.
	 */
	
	public void showPropertiesDialog()
	{	
		// The dialog is handed _plotPanel itself, so its edits act on the live graph, with
		// Hms.hmsFrame() as its owner.
		PlotPropertiesDialog dlg = new PlotPropertiesDialog(Hms.hmsFrame(), true);
		dlg.setTitle("Graph Properties");
		dlg.setG2dPanel(_plotPanel);
		dlg.pack();
		dlg.setVisible(true);
	}
	
	
	/** 	
		*  Updates in the AWT Swing Thread.
	 */
	
	protected void scheduleUpdate()
	{
		// invokeLater queues GraphPanelRefresher on the event dispatch thread and returns at once,
		// so this may be called from any thread; the refresh runs after events already queued.
		SwingUtilities.invokeLater(new GraphPanelRefresher(this));
	}
	
	
	/** 	
		*  Updates in the AWT Swing Thread.
	 */
	
	protected void scheduleRepaint()
	{
		// Same queuing as scheduleUpdate, with GraphLegendUpdater as the task.
		SwingUtilities.invokeLater(new GraphLegendUpdater(this));
	}

	
	/**
	 * True when an entry has the snapshot's compute type and a compute name the name collator
	 * compares as equal to the snapshot name, so names differing only in ways that collator
	 * ignores still match; an empty list gives false.
	 */
	protected boolean hasMatchingInfo(AbstractSnapshot snapshot)
	{	
	    boolean has = false;
	    
	    Collator collator = DataUtil.getNameComparator();
	    
	    Iterator itr = _infoList.iterator();
	    while (itr.hasNext())
	    {
				DataDisplayInfo info = (DataDisplayInfo)itr.next();
				
				if (info.getComputeType().equals(snapshot.getComputeType()))
				{
					if (collator.equals(info.getComputeName(), snapshot.getName()))
					{
						has = true;
						break;
					}
				}
			}
	    
	    return(has);
	}
	
	
	/**
	 *  Rebuilds the graph from the _infoList
	 */
	 
	public synchronized void rebuildGraph()
	{	
		// The four maps act as sets of distinct values: compute names, depth-area names, element
		// names and series types. Their sizes pick the title and decide whether anything is read.
		HashMap collectionMap = new HashMap();
		HashMap elemMap = new HashMap();
		HashMap runMap = new HashMap();
		HashMap srcMap = new HashMap();
		
		// 27 buckets, indices 0 through 26, one per display-group index; 19 is only the initial
		// capacity, and the list grows as the adds run. toGroupIndex must give a negative value or
		// an index of at most 26, since a larger one throws from get.
		List groupSeries = new ArrayList(19);
		groupSeries.add(new Vector());
		groupSeries.add(new Vector());
		groupSeries.add(new Vector());
		groupSeries.add(new Vector());
		groupSeries.add(new Vector());
		groupSeries.add(new Vector());
		groupSeries.add(new Vector());
		groupSeries.add(new Vector());
		groupSeries.add(new Vector());
		groupSeries.add(new Vector());
		groupSeries.add(new Vector());
		groupSeries.add(new Vector());
		groupSeries.add(new Vector());
		groupSeries.add(new Vector());
		groupSeries.add(new Vector());
		groupSeries.add(new Vector());
		groupSeries.add(new Vector());
		groupSeries.add(new Vector());
		groupSeries.add(new Vector());
		groupSeries.add(new Vector());
		groupSeries.add(new Vector());
		groupSeries.add(new Vector());
		groupSeries.add(new Vector());
		groupSeries.add(new Vector());
		groupSeries.add(new Vector());
		groupSeries.add(new Vector());
		groupSeries.add(new Vector());

		
		Iterator itr = _infoList.iterator();
		DataDisplayInfo currentInfo = null;
    TimeSeriesContainer currentTSC = new TimeSeriesContainer();
    
    // Set only by RUN entries; it adds the expired note to the legend title.
    boolean executionExpired = false;
		
		while(itr.hasNext())
		{
			// Only the keys matter; every value is true.
			currentInfo = (DataDisplayInfo)itr.next();
			collectionMap.put(currentInfo.getComputeName(), new Boolean(true));
			elemMap.put(currentInfo.getDepthAreaName(), new Boolean(true));
			runMap.put(currentInfo.getElementName(), new Boolean(true));
			srcMap.put(currentInfo.getSeriesType(), new Boolean(true));
		}
		// numberElements counts distinct depth-area names and numberRuns counts distinct element
		// names.
		int numberCollections = collectionMap.size();
		int numberElements = elemMap.size();
		int numberRuns = runMap.size();
		int numberSources = srcMap.size();
		
    String title = null;
    
		// Nothing is read unless there is at least one compute name, element name and series type;
		// numberElements is not tested. An empty list goes straight to layout with every bucket
		// empty.
		if ((numberCollections > 0) && (numberRuns > 0) && (numberSources > 0))
		{
			itr = _infoList.iterator();
      int size = _infoList.size();
      
			// Walks the list by index. Each entry is marked expired or not, its element is looked
			// up, and at most one of its series goes into a bucket.
			for (int i = 0; i < size; i++)
			{
			  currentInfo = (DataDisplayInfo)_infoList.get(i);
        BasinElement elem = null;
        
        // For each of the four compute types, setExpired receives the negation of that source's
        // out-of-date check, and the element comes from the same source. An entry of any other
        // type leaves elem null and is skipped below.
        if (currentInfo.getComputeType().equals(ComputeType.RUN))
        {
          // Only in this RUN branch does an expired entry also set executionExpired.
          if (!DataManager.getRunManager().isOutOfDate(currentInfo.getComputeName(), currentInfo.getElementName()))
          {
          	executionExpired = true;
          	currentInfo.setExpired(true);
          }
          else
          	currentInfo.setExpired(false);

        	elem = DataManager.getRunManager().findElement(currentInfo.getComputeName(), currentInfo.getElementName(), false);
        }
        else if (currentInfo.getComputeType().equals(ComputeType.TRIAL))
        {
          if (!DataManager.getTrialResultsManager().isOutOfDate(currentInfo.getComputeName(), currentInfo.getElementName()))
          {
          	currentInfo.setExpired(true);
          }
          else
          	currentInfo.setExpired(false);
        	elem = DataManager.getTrialResultsManager().findElement(currentInfo.getComputeName(), currentInfo.getElementName(), false);
        }
       
        else if (currentInfo.getComputeType().equals(ComputeType.DEPTH_AREA))
        {
          // The DEPTH_AREA and FORECAST checks take a third key, the depth-area or forecast name,
          // besides the compute and element names.
          if (!DataManager.getProjectDataProvider().isStale(currentInfo.getComputeName(), currentInfo.getDepthAreaName(), currentInfo.getElementName()))
          {
          	currentInfo.setExpired(true);
          }
          else
          	currentInfo.setExpired(false);
        	elem = DataManager.getProjectDataProvider().findElement(currentInfo.getComputeName(), currentInfo.getDepthAreaName(), currentInfo.getElementName(), false);
        }
        else if (currentInfo.getComputeType().equals(ComputeType.FORECAST))
        {
          if (!DataManager.getForecastRunner().isOutdated(currentInfo.getComputeName(), currentInfo.getForecastName(), currentInfo.getElementName()))
          {
          	currentInfo.setExpired(true);
          }
          else
          	currentInfo.setExpired(false);
        	elem = DataManager.getForecastRunner().findElement(currentInfo.getComputeName(), currentInfo.getForecastName(), currentInfo.getElementName(), false);
        }
        
        HmsTimeSeries hmsTimeSeries = null;
        
        if (elem != null)
        {
					// try to find the series of the requested type in the element

          boolean continueOuter = false;
          
					// The first series whose type's toString equals the entry's series type,
					// ignoring case, is used; later series of the same type are not examined.
					Iterator seriesItr = elem.getTimeSeries(TimeSeriesCategory.ALL).iterator();
					while(seriesItr.hasNext())
					{
						hmsTimeSeries = (HmsTimeSeries)seriesItr.next();
            
						if(hmsTimeSeries.getType().toString().equalsIgnoreCase(currentInfo.getSeriesType()))
						{
              // Title comes from the first field with exactly one distinct value across the whole
              // list, checked in the order element name, series type, depth-area name, compute
              // name. Example: entries for elements A and B sharing one series type give
              // numberRuns 2 and numberSources 1, so the title is that series type. The counts
              // cover the whole list, so every matched entry takes the same branch and yields the
              // same title.
              if (numberRuns == 1)
              {
              	title = currentInfo.getElementName();
              }
              else if (numberSources == 1)
              {
              	title = currentInfo.getSeriesType();
              }
              else if (numberElements == 1)
              {
                title = currentInfo.getDepthAreaName();
              }
              else if (numberCollections == 1)
              {
                title = currentInfo.getComputeName();
              }
              else
              	title = "";
              
              // Marks a match so the entry goes on; without one the entry is skipped and
              // hmsTimeSeries is not read.
              continueOuter = true;
							break;
						}
					}
          
          if (!continueOuter)
          	continue;
				}
        else
        	continue;
        
        
        // A fresh container per entry, filled by the read of hmsTimeSeries below.
        TimeSeriesContainer tsc = new TimeSeriesContainer();
						
				// Get the TimeSeriesContainer for the series which resides in 
				// the elements.  Series only hold the reference to the series.
				hmsTimeSeries.read(tsc, false);
						
				// Series with no values are dropped. Example: if the first non-empty series is in
				// system S, _unitSystem becomes S and that series leaves convertContainerUnits
				// unchanged, while a later series in another system is converted to S. If
				// getUnitSystem gives 0, the choice passes to the next series.
				if (tsc.numberValues > 0)
				{
					// The first series read sets the unit system for the graph.
					if (_unitSystem == 0)
						_unitSystem = HecDataConversion.getUnitSystem(tsc.units);
					
					convertContainerUnits(tsc);
          
					DisplayDataSet ds = null;
          
					ds = new DisplayDataSet(tsc, currentInfo);
          
					int groupInt;
          
          if (ds != null)
          {
          	// The entry's display group, mapped through toGroupIndex, picks the bucket; a negative
          	// index leaves the series unplotted.
          	groupInt = currentInfo.getDisplayGroup();
          	groupInt = DataDisplayInfo.toGroupIndex(groupInt);
          	if (groupInt >= 0)
            {
               ((Vector)groupSeries.get(groupInt)).add(ds);
            }
          }
				}
      }
    }
		// One layout with a legend and no toolbar; each non-empty bucket below adds curves to a
		// viewport.
		PlotLayout plotLayout = new PlotLayout();
		plotLayout.setHasToolbar(false);
		plotLayout.setHasLegend(true);		
    
    // Need to build a viewport for each group that has data//
    
    ViewportLayout view1 = null;
    ViewportLayout view2 = null;
    ViewportLayout view3 = null;
    ViewportLayout view4 = null;
    ViewportLayout view5 = null;
    ViewportLayout view6 = null;
    ViewportLayout view7 = null;
    ViewportLayout view8 = null;
    ViewportLayout view9 = null;
    ViewportLayout view10 = null;
    
    int j;
    TimeSeriesDataSet ds;
    
    // One styler serves every curve; line properties come from the series type and the bucket
    // index passed with it.
    LineStyleFactory curveStyler = new LineStyleFactory();
	
    // Buckets are handled in a fixed order, which is the order of the addViewport calls. Most come
    // in pairs: the first bucket opens a viewport on Y1, and the second joins it on Y2 if it
    // exists or else opens its own on Y1. Here 2 pairs with 17; later pairs are 13/12, 19/20,
    // 21/22, 25/24, 6/7, 8/9, 10/11, 3/5 and 0 with 26 against 1, while 23, 14, 4, 18, 15 and 16
    // each get a viewport alone.
    if (((Vector)groupSeries.get(2)).size() > 0)
    {
      view2 = plotLayout.addViewport(0.5);
      
      for(j = 0; j < ((Vector)groupSeries.get(2)).size(); j++)
      {
      	ds = (TimeSeriesDataSet)((Vector)groupSeries.get(2)).get(j);
				// The axis name and label are set again for each curve, so the last curve in the
				// bucket decides the label; with two curves in different units, the second curve's
				// units show.
				view2.addCurve("Y1", ds, curveStyler.getLineProperties(ds._timeSeries.type, 2));
        // Buckets 2 and 17 are the only ones that also set an axis name.
        view2.setAxisName("Y1", "Precip-Inc");
        view2.setAxisLabel("Y1", ds.getYAxisName() + " (" + ds.yunits + ")");
      }
    }
    
    if (((Vector)groupSeries.get(17)).size() > 0)
    {
    	// view2 is null here only when bucket 2 was empty, so the cumulative series then take Y1
    	// of a new viewport.
    	if(view2 == null)
      {
        view2 = plotLayout.addViewport(0.5);
      
	      for(j = 0; j < ((Vector)groupSeries.get(17)).size(); j++)
	      {
	      	ds = (TimeSeriesDataSet)((Vector)groupSeries.get(17)).get(j);
	        view2.addCurve("Y1", ds, curveStyler.getLineProperties(ds._timeSeries.type, 17));
	        view2.setAxisName("Y1", "Precip-Cum");
	        view2.setAxisLabel("Y1", ds.getYAxisName() + " (" + ds.yunits + ")");
	      }
      }
      else
      {
	      for(j = 0; j < ((Vector)groupSeries.get(17)).size(); j++)
	      {
	      	ds = (TimeSeriesDataSet)((Vector)groupSeries.get(17)).get(j);
	        view2.addCurve("Y2", ds, curveStyler.getLineProperties(ds._timeSeries.type, 17));
	        view2.setAxisName("Y2", "Precip-Cum");
	        view2.setAxisLabel("Y2", ds.getYAxisName() + " (" + ds.yunits + ")");
	      }
      }
    }

    
    if (((Vector)groupSeries.get(13)).size() > 0)
    {
      view7 = plotLayout.addViewport(0.5);
      
      for(j = 0; j < ((Vector)groupSeries.get(13)).size(); j++)
      {
      	ds = (TimeSeriesDataSet)((Vector)groupSeries.get(13)).get(j);
        view7.addCurve("Y1", ds, curveStyler.getLineProperties(ds._timeSeries.type, 13));
        view7.setAxisLabel("Y1", ds.getYAxisName() + " (" + ds.yunits + ")");
      }
    }
    
    if (((Vector)groupSeries.get(12)).size() > 0)
    {
    	if(view7 == null)
      {
        view7 = plotLayout.addViewport(0.5);
      
	      for(j = 0; j < ((Vector)groupSeries.get(12)).size(); j++)
	      {
	      	ds = (TimeSeriesDataSet)((Vector)groupSeries.get(12)).get(j);
	        view7.addCurve("Y1", ds, curveStyler.getLineProperties(ds._timeSeries.type, 12));
	        view7.setAxisLabel("Y1", ds.getYAxisName() + " (" + ds.yunits + ")");
	      }
      }
      else
      {
	      for(j = 0; j < ((Vector)groupSeries.get(12)).size(); j++)
	      {
	      	ds = (TimeSeriesDataSet)((Vector)groupSeries.get(12)).get(j);
	        view7.addCurve("Y2", ds, curveStyler.getLineProperties(ds._timeSeries.type, 12));
	        view7.setAxisLabel("Y2", ds.getYAxisName() + " (" + ds.yunits + ")");
	      }
      }
    }
    
    if (((Vector)groupSeries.get(23)).size() > 0)
    {
      // A bucket that never shares a viewport keeps it in a local variable, as no partner needs it
      // later.
      ViewportLayout view = plotLayout.addViewport(0.5);
      
      for(j = 0; j < ((Vector)groupSeries.get(23)).size(); j++)
      {
      	ds = (TimeSeriesDataSet)((Vector)groupSeries.get(23)).get(j);
        view.addCurve("Y1", ds, curveStyler.getLineProperties(ds._timeSeries.type, 23));
        view.setAxisLabel("Y1", ds.getYAxisName() + " (" + ds.yunits + ")");
      }
    }
    
    if (((Vector)groupSeries.get(19)).size() > 0)
    {
      view8 = plotLayout.addViewport(0.5);
      
      for(j = 0; j < ((Vector)groupSeries.get(19)).size(); j++)
      {
      	ds = (TimeSeriesDataSet)((Vector)groupSeries.get(19)).get(j);
        view8.addCurve("Y1", ds, curveStyler.getLineProperties(ds._timeSeries.type, 19));
        view8.setAxisLabel("Y1", ds.getYAxisName() + " (" + ds.yunits + ")");
      }
    }
    
    if (((Vector)groupSeries.get(20)).size() > 0)
    {
    	if(view8 == null)
      {
        view8 = plotLayout.addViewport(0.5);
      
	      for(j = 0; j < ((Vector)groupSeries.get(20)).size(); j++)
	      {
	      	ds = (TimeSeriesDataSet)((Vector)groupSeries.get(20)).get(j);
	        view8.addCurve("Y1", ds, curveStyler.getLineProperties(ds._timeSeries.type, 20));
	        view8.setAxisLabel("Y1", ds.getYAxisName() + " (" + ds.yunits + ")");
	      }
      }
      else
      {
	      for(j = 0; j < ((Vector)groupSeries.get(20)).size(); j++)
	      {
	      	ds = (TimeSeriesDataSet)((Vector)groupSeries.get(20)).get(j);
	        view8.addCurve("Y2", ds, curveStyler.getLineProperties(ds._timeSeries.type, 20));
	        view8.setAxisLabel("Y2", ds.getYAxisName() + " (" + ds.yunits + ")");
	      }
      }
    }
    
    if (((Vector)groupSeries.get(21)).size() > 0)
    {
      view9 = plotLayout.addViewport(0.5);
      
      for(j = 0; j < ((Vector)groupSeries.get(21)).size(); j++)
      {
      	ds = (TimeSeriesDataSet)((Vector)groupSeries.get(21)).get(j);
        view9.addCurve("Y1", ds, curveStyler.getLineProperties(ds._timeSeries.type, 21));
        view9.setAxisLabel("Y1", ds.getYAxisName() + " (" + ds.yunits + ")");
      }
    }
    
    if (((Vector)groupSeries.get(22)).size() > 0)
    {
    	if(view9 == null)
      {
        view9 = plotLayout.addViewport(0.5);
      
	      for(j = 0; j < ((Vector)groupSeries.get(22)).size(); j++)
	      {
	      	ds = (TimeSeriesDataSet)((Vector)groupSeries.get(22)).get(j);
	        view9.addCurve("Y1", ds, curveStyler.getLineProperties(ds._timeSeries.type, 22));
	        view9.setAxisLabel("Y1", ds.getYAxisName() + " (" + ds.yunits + ")");
	      }
      }
      else
      {
	      for(j = 0; j < ((Vector)groupSeries.get(22)).size(); j++)
	      {
	      	ds = (TimeSeriesDataSet)((Vector)groupSeries.get(22)).get(j);
	        view9.addCurve("Y2", ds, curveStyler.getLineProperties(ds._timeSeries.type, 22));
	        view9.setAxisLabel("Y2", ds.getYAxisName() + " (" + ds.yunits + ")");
	      }
      }
    }
    
    if (((Vector)groupSeries.get(25)).size() > 0)
    {
      view10 = plotLayout.addViewport(0.5);
      
      for(j = 0; j < ((Vector)groupSeries.get(25)).size(); j++)
      {
      	ds = (TimeSeriesDataSet)((Vector)groupSeries.get(25)).get(j);
        view10.addCurve("Y1", ds, curveStyler.getLineProperties(ds._timeSeries.type, 25));
        view10.setAxisLabel("Y1", ds.getYAxisName() + " (" + ds.yunits + ")");
      }
    }
    
    if (((Vector)groupSeries.get(24)).size() > 0)
    {
    	if(view10 == null)
      {
        view10 = plotLayout.addViewport(0.5);
      
	      for(j = 0; j < ((Vector)groupSeries.get(24)).size(); j++)
	      {
	      	ds = (TimeSeriesDataSet)((Vector)groupSeries.get(24)).get(j);
	        view10.addCurve("Y1", ds, curveStyler.getLineProperties(ds._timeSeries.type, 24));
	        view10.setAxisLabel("Y1", ds.getYAxisName() + " (" + ds.yunits + ")");
	      }
      }
      else
      {
	      for(j = 0; j < ((Vector)groupSeries.get(24)).size(); j++)
	      {
	      	ds = (TimeSeriesDataSet)((Vector)groupSeries.get(24)).get(j);
	        view10.addCurve("Y2", ds, curveStyler.getLineProperties(ds._timeSeries.type, 24));
	        view10.setAxisLabel("Y2", ds.getYAxisName() + " (" + ds.yunits + ")");
	      }
      }
    }
    
    if (((Vector)groupSeries.get(6)).size() > 0)
    {
      view4 = plotLayout.addViewport(0.5);
      
      for(j = 0; j < ((Vector)groupSeries.get(6)).size(); j++)
      {
      	ds = (TimeSeriesDataSet)((Vector)groupSeries.get(6)).get(j);
        view4.addCurve("Y1", ds, curveStyler.getLineProperties(ds._timeSeries.type, 6));
        view4.setAxisLabel("Y1", ds.getYAxisName() + " (" + ds.yunits + ")");
      }
    }
    
    if (((Vector)groupSeries.get(7)).size() > 0)
    {
    	if(view4 == null)
      {
        view4 = plotLayout.addViewport(0.5);
      
	      for(j = 0; j < ((Vector)groupSeries.get(7)).size(); j++)
	      {
	      	ds = (TimeSeriesDataSet)((Vector)groupSeries.get(7)).get(j);
	        view4.addCurve("Y1", ds, curveStyler.getLineProperties(ds._timeSeries.type, 7));
	        view4.setAxisLabel("Y1", ds.getYAxisName() + " (" + ds.yunits + ")");
	      }
      }
      else
      {
	      for(j = 0; j < ((Vector)groupSeries.get(7)).size(); j++)
	      {
	      	ds = (TimeSeriesDataSet)((Vector)groupSeries.get(7)).get(j);
	        view4.addCurve("Y2", ds, curveStyler.getLineProperties(ds._timeSeries.type, 7));
	        view4.setAxisLabel("Y2", ds.getYAxisName() + " (" + ds.yunits + ")");
	      }
      }
    }
    
    if (((Vector)groupSeries.get(14)).size() > 0)
    {
      ViewportLayout view = plotLayout.addViewport(0.5);
      
      for(j = 0; j < ((Vector)groupSeries.get(14)).size(); j++)
      {
      	ds = (TimeSeriesDataSet)((Vector)groupSeries.get(14)).get(j);
        view.addCurve("Y1", ds, curveStyler.getLineProperties(ds._timeSeries.type, 14));
        view.setAxisLabel("Y1", ds.getYAxisName() + " (" + ds.yunits + ")");
      }
    }
    
    if (((Vector)groupSeries.get(8)).size() > 0)
    {
      view5 = plotLayout.addViewport(0.5);
      
      for(j = 0; j < ((Vector)groupSeries.get(8)).size(); j++)
      {
      	ds = (TimeSeriesDataSet)((Vector)groupSeries.get(8)).get(j);
        view5.addCurve("Y1", ds, curveStyler.getLineProperties(ds._timeSeries.type, 8));
        view5.setAxisLabel("Y1", ds.getYAxisName() + " (" + ds.yunits + ")");
      }
    }
    
    if (((Vector)groupSeries.get(9)).size() > 0)
    {
    	if(view5 == null)
      {
        view5 = plotLayout.addViewport(0.5);
      
	      for(j = 0; j < ((Vector)groupSeries.get(9)).size(); j++)
	      {
	      	ds = (TimeSeriesDataSet)((Vector)groupSeries.get(9)).get(j);
	        view5.addCurve("Y1", ds, curveStyler.getLineProperties(ds._timeSeries.type, 9));
	        view5.setAxisLabel("Y1", ds.getYAxisName() + " (" + ds.yunits + ")");
	      }
      }
      else
      {
	      for(j = 0; j < ((Vector)groupSeries.get(9)).size(); j++)
	      {
	      	ds = (TimeSeriesDataSet)((Vector)groupSeries.get(9)).get(j);
	        view5.addCurve("Y2", ds, curveStyler.getLineProperties(ds._timeSeries.type, 9));
	        view5.setAxisLabel("Y2", ds.getYAxisName() + " (" + ds.yunits + ")");
	      }
      }
    }
    
    if (((Vector)groupSeries.get(10)).size() > 0)
    {
      view6 = plotLayout.addViewport(0.5);
      
      for(j = 0; j < ((Vector)groupSeries.get(10)).size(); j++)
      {
      	ds = (TimeSeriesDataSet)((Vector)groupSeries.get(10)).get(j);
        view6.addCurve("Y1", ds, curveStyler.getLineProperties(ds._timeSeries.type, 10));
        view6.setAxisLabel("Y1", ds.getYAxisName() + " (" + ds.yunits + ")");
      }
    }
    
    if (((Vector)groupSeries.get(11)).size() > 0)
    {
    	if(view6 == null)
      {
        view6 = plotLayout.addViewport(0.5);
      
	      for(j = 0; j < ((Vector)groupSeries.get(11)).size(); j++)
	      {
	      	ds = (TimeSeriesDataSet)((Vector)groupSeries.get(11)).get(j);
	        view6.addCurve("Y1", ds, curveStyler.getLineProperties(ds._timeSeries.type, 11));
	        view6.setAxisLabel("Y1", ds.getYAxisName() + " (" + ds.yunits + ")");
	      }
      }
      else
      {
	      for(j = 0; j < ((Vector)groupSeries.get(11)).size(); j++)
	      {
	      	ds = (TimeSeriesDataSet)((Vector)groupSeries.get(11)).get(j);
	        view6.addCurve("Y2", ds, curveStyler.getLineProperties(ds._timeSeries.type, 11));
	        view6.setAxisLabel("Y2", ds.getYAxisName() + " (" + ds.yunits + ")");
	      }
      }
    }
    
    if (((Vector)groupSeries.get(4)).size() > 0)
    {
      ViewportLayout view = plotLayout.addViewport(0.5);
      
      for(j = 0; j < ((Vector)groupSeries.get(4)).size(); j++)
      {
      	ds = (TimeSeriesDataSet)((Vector)groupSeries.get(4)).get(j);
        view.addCurve("Y1", ds, curveStyler.getLineProperties(ds._timeSeries.type, 4));
        view.setAxisLabel("Y1", ds.getYAxisName() + " (" + ds.yunits + ")");
      }
    }

    
    if (((Vector)groupSeries.get(3)).size() > 0)
    {
      view3 = plotLayout.addViewport(0.5);
      
      for(j = 0; j < ((Vector)groupSeries.get(3)).size(); j++)
      {
      	ds = (TimeSeriesDataSet)((Vector)groupSeries.get(3)).get(j);
        view3.addCurve("Y1", ds, curveStyler.getLineProperties(ds._timeSeries.type, 3));
        view3.setAxisLabel("Y1", ds.getYAxisName() + " (" + ds.yunits + ")");
      }
    }
    
    if (((Vector)groupSeries.get(5)).size() > 0)
    {
    	if(view3 == null)
      {
        view3 = plotLayout.addViewport(0.5);
      
	      for(j = 0; j < ((Vector)groupSeries.get(5)).size(); j++)
	      {
	      	ds = (TimeSeriesDataSet)((Vector)groupSeries.get(5)).get(j);
	        view3.addCurve("Y1", ds, curveStyler.getLineProperties(ds._timeSeries.type, 5));
	        view3.setAxisLabel("Y1", ds.getYAxisName() + " (" + ds.yunits + ")");
	      }
      }
      else
      {
	      for(j = 0; j < ((Vector)groupSeries.get(5)).size(); j++)
	      {
	      	ds = (TimeSeriesDataSet)((Vector)groupSeries.get(5)).get(j);
	        view3.addCurve("Y2", ds, curveStyler.getLineProperties(ds._timeSeries.type, 5));
	        view3.setAxisLabel("Y2", ds.getYAxisName() + " (" + ds.yunits + ")");
	      }
      }
    }
    
    // Buckets 0 and 26 share one viewport on Y1, opened with 1.0 rather than the 0.5 most others
    // pass; bucket 1 then joins it on Y2 or opens its own 1.0 viewport.
    if ((((Vector)groupSeries.get(0)).size() > 0) ||
        (((Vector)groupSeries.get(26)).size() > 0))
    {
		  view1 = plotLayout.addViewport(1.0);
      
      for(j = 0; j < ((Vector)groupSeries.get(0)).size(); j++)
      {
      	ds = (TimeSeriesDataSet)((Vector)groupSeries.get(0)).get(j);
        view1.addCurve("Y1", ds, curveStyler.getLineProperties(ds._timeSeries.type, 0));
        view1.setAxisLabel("Y1", ds.getYAxisName() + " (" + ds.yunits + ")");
      }
      for(j = 0; j < ((Vector)groupSeries.get(26)).size(); j++)
      {
      	ds = (TimeSeriesDataSet)((Vector)groupSeries.get(26)).get(j);
        view1.addCurve("Y1", ds, curveStyler.getLineProperties(ds._timeSeries.type, 26));
        view1.setAxisLabel("Y1", ds.getYAxisName() + " (" + ds.yunits + ")");
      }
    }
    
    if (((Vector)groupSeries.get(1)).size() > 0)
    {
    	if(view1 == null)
      {
        view1 = plotLayout.addViewport(1.0);
      
	      for(j = 0; j < ((Vector)groupSeries.get(1)).size(); j++)
	      {
	      	ds = (TimeSeriesDataSet)((Vector)groupSeries.get(1)).get(j);
	        view1.addCurve("Y1", ds, curveStyler.getLineProperties(ds._timeSeries.type, 1));
	        view1.setAxisLabel("Y1", ds.getYAxisName() + " (" + ds.yunits + ")");
	      }
      }
      else
      {
	      for(j = 0; j < ((Vector)groupSeries.get(1)).size(); j++)
	      {
	      	ds = (TimeSeriesDataSet)((Vector)groupSeries.get(1)).get(j);
	        view1.addCurve("Y2", ds, curveStyler.getLineProperties(ds._timeSeries.type, 1));
	        view1.setAxisLabel("Y2", ds.getYAxisName() + " (" + ds.yunits + ")");
	      }
      }
    }
    
    // Bucket 18 gets a 0.5 viewport alone, and buckets 15 and 16 each get a 1.0 viewport.
    if (((Vector)groupSeries.get(18)).size() > 0)
    {
      ViewportLayout view = plotLayout.addViewport(0.5);
      
      for(j = 0; j < ((Vector)groupSeries.get(18)).size(); j++)
      {
      	ds = (TimeSeriesDataSet)((Vector)groupSeries.get(18)).get(j);
        view.addCurve("Y1", ds, curveStyler.getLineProperties(ds._timeSeries.type, 18));
        view.setAxisLabel("Y1", ds.getYAxisName() + " (" + ds.yunits + ")");
      }
    }
    
    if (((Vector)groupSeries.get(15)).size() > 0)
    {
      ViewportLayout view = plotLayout.addViewport(1.0);
      
      for(j = 0; j < ((Vector)groupSeries.get(15)).size(); j++)
      {
      	ds = (TimeSeriesDataSet)((Vector)groupSeries.get(15)).get(j);
        view.addCurve("Y1", ds, curveStyler.getLineProperties(ds._timeSeries.type, 15));
        view.setAxisLabel("Y1", ds.getYAxisName() + " (" + ds.yunits + ")");
      }
    }
    
    if (((Vector)groupSeries.get(16)).size() > 0)
    {
    	ViewportLayout view = plotLayout.addViewport(1.0);
      
      for(j = 0; j < ((Vector)groupSeries.get(16)).size(); j++)
      {
      	ds = (TimeSeriesDataSet)((Vector)groupSeries.get(16)).get(j);
        view.addCurve("Y1", ds, curveStyler.getLineProperties(ds._timeSeries.type, 16));
        view.setAxisLabel("Y1", ds.getYAxisName() + " (" + ds.yunits + ")");
      }
    }
		
    // With no viewports the panel's components are not rebuilt, but paintGfx still runs.
    if(plotLayout.getViewportCount() > 0)
    {
      // PlotDefaultsManager holds shared defaults. They are replaced by a PlotDefaultsLoader only
      // while the components are built and styled, then the saved defaults are put back so other
      // plots keep theirs.
      PlotDefaults def = PlotDefaultsManager.getDefaults();
      PlotDefaultsManager.setDefaults(new PlotDefaultsLoader());
      _plotPanel.buildComponents(plotLayout);
      // Legend title is the localized Graph_Legend text, plus the expired note when a RUN entry
      // was marked expired.
      String legend = Messages.getString("Graph_Legend");
      if (executionExpired)
      	legend = legend.concat(" - " + Messages.getString("ElemGraph_ExecutionExpired"));
      _plotPanel.getLegendPanel().setBorder(new TitledBorder(legend));
      _plotPanel.setLabelFontSizes(12, 8, 12, 16);
      _plotPanel.setTicFontSizes(12, 8, 12, 16);
      _plotPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
      // title is null when no entry matched a series; otherwise it is the value chosen in the read
      // loop.
      _plotPanel.setTitle(title);
      PlotDefaultsManager.setDefaults(def);
    }
    
    _plotPanel.paintGfx();
	}
  
  
 /*
  *  Sets the MouseAdapter to the HmsGraphZoomAdapter class.
  */
  
  public void setZoomAdapter()
  {
    // Only direct children of _plotPanel are checked. Each G2dComponent gets the zoom adapter,
    // which is named by a fully qualified class string that the compiler cannot check, so renaming
    // that class means editing the string.
    Component[] comp = _plotPanel.getComponents();
    
    if(comp == null)
      return;
    
    for(int i = 0; i < comp.length; i++)
    {
      if(comp[i] instanceof G2dComponent)
        ((G2dComponent)comp[i]).setMouseAdapter("hms.gui.results.HmsGraphZoomAdapter");
    }
    
  }
  
 /*
  *  Sets the MouseAdapter to the G2dPointerAdapter class.
  */
  
  public void setPointerAdapter()
  {
    // Counterpart of setZoomAdapter that gives the same components the library pointer adapter.
    Component[] comp = _plotPanel.getComponents();
    
    if(comp == null)
      return;
    
    for(int i = 0; i < comp.length; i++)
    {
      if(comp[i] instanceof G2dComponent)
        ((G2dComponent)comp[i]).setMouseAdapter("hec.gfx2d.G2dPointerAdapter");
    }
  }
  
  
  /**
   * Sends graph to the printer.
   */
  public int print(Graphics g, PageFormat pf, int pi) throws PrinterException
  {
    // Delegates to the plot panel, which renders page index pi and returns the page status.
    return _plotPanel.print(g, pf, pi);
  }

  /**
   * Converts the container in place to _unitSystem. The unit string is lower-cased only for
   * matching, and every label written here is upper case.
   */
  private void convertContainerUnits(TimeSeriesContainer tsc)
  {    
    String units = tsc.units.toLowerCase();
    
    int unit = HecDataConversion.getUnitSystem(units);
    
    // Already in the graph's system, which includes the series that set it.
    if (unit == _unitSystem)
      return;
    
    // Any system other than 1 takes the second branch. In each branch a few units get fixed
    // labels, and every unit not listed goes to convertUnits alone.
    if (unit == 1)
    {
      // English units: convert and relabel with the metric units

			if (units.compareTo("acft") == 0)
      {
      	// After conversion each value is divided by 1000 to match the thousands label: a converted
      	// 4500 becomes 4.5 THOU M3. The acre case below does the same for THOU M2.
      	HecDataConversion.convertUnits(tsc, _unitSystem);
        for (int i = 0; i < tsc.numberValues; i++)
          tsc.values[i] /= 1000.0;
        tsc.units = new String("THOU M3");
			}
      else if (units.compareTo("acre") == 0)
      {
      	HecDataConversion.convertUnits(tsc, _unitSystem);
        for (int i = 0; i < tsc.numberValues; i++)
          tsc.values[i] /= 1000.0;
        tsc.units = new String("THOU M2");
			}
      else if (units.compareTo("ft") == 0)
      {
      	HecDataConversion.convertUnits(tsc, _unitSystem);
        tsc.units = new String("M");
			}
      else if (units.compareTo("in/in") == 0) 
      {
        // A ratio of like units, so the values stay as they are and only the label changes; mg/l
        // is left untouched in both branches.
        tsc.units = new String("MM/MM");
      }
      else if (units.compareTo("mg/l") == 0) 
      {
        /*do nothing.*/
      }
      else 
      	HecDataConversion.convertUnits(tsc, _unitSystem);
    }
    else
    {

      // Symmetry, the opposite of the English conversions//
      
			if (units.compareTo("m") == 0)
      {
      	// Converted and labelled FT; the thou m2 and thou m3 cases below likewise relabel as ACRE
      	// and ACFT with no further scaling.
      	HecDataConversion.convertUnits(tsc, _unitSystem);
        tsc.units = new String("FT");
			}
      else if (units.compareTo("thou m2") == 0)
      {
      	HecDataConversion.convertUnits(tsc, _unitSystem);
        tsc.units = new String("ACRE");
			}
      else if (units.compareTo("thou m3") == 0)
      {
      	HecDataConversion.convertUnits(tsc, _unitSystem);
        tsc.units = new String("ACFT");
			}
      else if (units.compareTo("mm/mm") == 0) 
      {
        // A ratio, so only the label changes.
        tsc.units = new String("IN/IN");
      }
      else if (units.compareTo("mg/l") == 0) 
      {
        /*do nothing.*/
      }
      else 
      	HecDataConversion.convertUnits(tsc, _unitSystem);
    }
  }

  /**
   * Only the copy action is accepted while dragging, so a move or link drag shows as refused;
   * dragEnter, dragOver and dropActionChanged all route here.
   */
  private void updateDragAction(DropTargetDragEvent e)
  {
    int dropAction = e.getDropAction();
    
    if (dropAction == DnDConstants.ACTION_COPY)
      e.acceptDrag(dropAction);
    else
      e.rejectDrag();
  }
  
  public void dragEnter(DropTargetDragEvent e)
  {
    updateDragAction(e);
  }

  /**
   * No drag state is kept, so leaving needs no cleanup.
   */
  public void dragExit(DropTargetEvent e)
  {
  }

  public void dragOver(DropTargetDragEvent e)
  {
    updateDragAction(e);
  }

  public void dropActionChanged(DropTargetDragEvent e)
  {
    updateDragAction(e);
  }

  public void drop(DropTargetDropEvent e)
  {
    int dropAction = e.getDropAction();
    
    Transferable trans = e.getTransferable();
    // Both the copy action and the DataDisplayInfo flavor are required; otherwise the drop is
    // rejected without reading the data.
    if (dropAction == DnDConstants.ACTION_COPY &&
      trans.isDataFlavorSupported(DataDisplayInfo.getDataFlavor()))
    {
      e.acceptDrop(dropAction);
      
      try
      {
        // The transfer is cast to a List. An element of another class is skipped through the
        // ClassCastException catch, while any other failure, a transfer that is not a List among
        // them, ends in rejectDrop. Entries added before such a failure stay in _infoList.
        List infoList = (List)trans.getTransferData(DataDisplayInfo.getDataFlavor());
        
        DataDisplayInfo info;
        
        for (int i = 0; i < infoList.size(); ++i)
        {
          try
          {
            info		= (DataDisplayInfo)infoList.get(i); 
            
            // containsInfo is checked here and again inside addInfo, so a matching entry is never
            // added.
            if (!containsInfo(info))
            	addInfo(info);
          }
          catch (ClassCastException cce)
          {
          }
        }	
  
        // One rebuild after all entries are in, rather than one per entry.
        rebuildGraph();
        
        // Success is reported only after the rebuild returns.
        e.dropComplete(true);
      }
      catch (Exception ex)
      {
        e.rejectDrop();
      }
    }
    else
    {
      e.rejectDrop();
    }
  }
}
