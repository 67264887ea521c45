/*
 * Builds and maintains one optimizer trial graph inside a G2dPanel. The constructor attaches three
 * listeners that call back into rebuildGraph, onRunStatusChanged, refreshLegendTitle,
 * revalidateLegend or closeOwner; each of those posts a small Runnable to the Swing event thread,
 * which either calls buildSeries again or retitles the legend from legendTitle. buildSeries reads
 * the trial's results through DataManager and picks one of four plots by graphType. release
 * detaches the listeners and drops the trial and refresher, after which late listener callbacks
 * find their target null and do nothing.
 */
package hms.gui.results;

import hec.geometry.Axis;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.G2dMarkerProperties;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.PairedDataSet;
import hec.gfx2d.PlotDefaults;
import hec.gfx2d.PlotDefaultsManager;
import hec.gfx2d.Viewport;
import hec.heclib.dss.HecPairedData;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import hms.Hms;
import hms.Messages;
import hms.analysis.BasinElement;
import hms.analysis.SummaryRecord;
import hms.gui.Refreshable;
import hms.gui.plotdefaults.PlotDefaultsLoader;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.DisplayDataSet;
import hms.model.data.HmsTimeSeries;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.project.optimizer.OptimizationRun2;
import hms.model.project.optimizer.OptimizerTrial;
import hms.model.project.optimizer.objective.ObjectiveFunction;
import hms.model.project.optimizer.objective.ObjectiveFunctionType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

public class ResultsPanel extends JPanel implements Printable {
  /**
   * Told to refresh by closeOwner; when created by ResultsFrameBuilderTask this is the owning
   * frame, whose refresh disposes the window. Null after release.
   */
  protected Refreshable refresher;
  protected OptimizerTrial trial;
  /**
   * Selects the plot in buildSeries: 0 computed versus observed flow, 1 residuals, 2 hydrograph, 3
   * objective function by iteration; any other value leaves the graph without data.
   */
  protected int graphType;
  /**
   * Created once in initGraph; buildSeries and the legend tasks draw into it.
   */
  protected G2dPanel graphPanel;
  /**
   * Kept so release can detach each listener; the null checks there make a second release skip
   * them.
   */
  private OptimizerListener optimizerListener;
  private StoreListener storeListener;
  private ProjectManagerListener2 projectListener;

//Constructor

  public ResultsPanel(Refreshable refresher, OptimizerTrial opt,
                      int type) {
    this.refresher = refresher;
    trial = opt;
    graphType = type;
    // Each listener gets this panel both as owner and as the target it calls back.
    optimizerListener = new OptimizerListener(this,trial,this);
    storeListener = new StoreListener(this,DataManager.getModel(),this);
    projectListener = new ProjectManagerListener2(this,Hms.hmsEngine(),this);
    // initGraph ends in buildSeries, so the trial's run and result element are looked up through
    // DataManager during construction.
    initGraph();
  }

  public void initGraph() {
    // The application's plot defaults are swapped in only while the G2dPanel is built and filled;
    // finally restores the previous global defaults even if building throws, so other plots keep
    // their settings.
    PlotDefaults defaults = PlotDefaultsManager.getDefaults();
    PlotDefaultsManager.setDefaults(new PlotDefaultsLoader());
    try {
      graphPanel = new G2dPanel();
      graphPanel.setIgnorePopupPlotEvents(true);
      setLayout(new BorderLayout());
      add(graphPanel,BorderLayout.CENTER);
      buildSeries();
    }
    finally {
      PlotDefaultsManager.setDefaults(defaults);
    }
  }

  /**
   * invokeLater makes the rebuild run on the Swing event thread after the current event finishes.
   */
  protected void rebuildGraph() {
    SwingUtilities.invokeLater(new RebuildGraphTask(this));
  }

  /**
   * Called from OptimizerListener for a complete snapshot; a complete trial gets a full rebuild,
   * otherwise only the legend title is refreshed.
   */
  protected void onRunStatusChanged() {
    if(trial.isComplete())
      SwingUtilities.invokeLater(new RebuildGraphOnRunTask(this));
    else
      SwingUtilities.invokeLater(new LegendTitleTask(this));
  }

  /**
   * Used by OptimizerListener while the snapshot is incomplete, so only the legend text changes
   * and no series are reread.
   */
  protected void refreshLegendTitle() {
    SwingUtilities.invokeLater(new LegendTitleRefreshTask(this));
  }

  /**
   * Called on each optimizer time change; only the legend title and layout are refreshed.
   */
  protected void revalidateLegend() {
    SwingUtilities.invokeLater(new LegendRevalidateTask(this));
  }

  /**
   * An incomplete trial always gets the execution-time suffix ending in the expired text. A
   * complete trial with a defined execution time gets the formatted time in parentheses instead,
   * and one with a null or undefined time gets the bare label.
   */
  final String legendTitle() {
    String title = Messages.getString("OptResultGraph_LegenLabel");
    boolean expired = true;
    if(trial.isComplete())
      expired = false;
    if(expired)
      title = title.concat(" ("+Messages.getString("OptResultGraph_ExecutionTime")+": ");
    else {
      HecTime t = trial.getExecutionTime();
      if(t==null || !t.isDefined())
        return title;
      else {
        String s = DataUtil.formatTime(t,true);
        title = title.concat(" ("+Messages.getString("OptResultGraph_ExecutionTime")+": ");
        title = title.concat(s+")");
      }
    }
    // Closes the parenthesis opened in the expired branch; the formatted-time branch has already
    // closed its own.
    if(expired)
      title = title.concat(Messages.getString("OptResultGraph_ExecutionExpired")+")");
    return title;
  }

  /**
   * After this, legendTitle and buildSeries would fail on the null trial; the legend tasks catch
   * the resulting NullPointerException.
   */
  public void release() {
    setVisible(false);
    if(optimizerListener != null) {
      optimizerListener.detach();
      optimizerListener = null;
    }
    if(storeListener != null) {
      storeListener.detach();
      storeListener = null;
    }
    if(projectListener != null) {
      projectListener.detach();
      projectListener = null;
    }
    trial = null;
    refresher = null;
  }

  /**
   * The refresher is saved before release clears the field so it can still be told to refresh; a
   * null refresher, as after an earlier release, is absorbed by the catch.
   */
  public void closeOwner() {
    Refreshable r = refresher;
    release();
    try {
      r.refresh();
      r = null;
    }
    catch(NullPointerException ex) {}
  }

  /**
   * Collects data sets for the chosen graphType into v, styles and builds them, then adds legend
   * title, markers, axis ranges, fonts and title. Only the final repaint happens when the trial
   * has no execution time or graphType matches none of the four cases.
   */
  protected void buildSeries() {
    Vector v = new Vector();
    String title = "";
    boolean legend = false;
    boolean isQQ = false;
    boolean showMarkers = false;
    OptimizationRun2 run =
      DataManager.getTrialResultsManager().getTrialAlternative(trial.getName());
    BasinElement elem =
      DataManager.getTrialResultsManager().findTrialResult(trial.getName(),run.getBPart());
    if(trial.hasExecutionTime()) {
      // Two time-series sets, computed outflow then observed flow, so the line styling below draws
      // the first red and the second blue.
      if(graphType == 2) { // hydrograph
        HmsTimeSeries series = elem.findSeries(
          TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OUTFLOW));
        TimeSeriesContainer container = new TimeSeriesContainer();
        series.read(container,false);
        TimeSeriesType typeInfo =
          TimeSeriesType.getTimeSeriesType(
            TimeSeriesTypeEnum.OUTFLOW);
        DataDisplayInfo info = new DataDisplayInfo(trial.getComputeType(),
          trial.getName(),
          "",
          "",
          run.getBPart(),
          typeInfo);
        DisplayDataSet ddSet = new DisplayDataSet(container,info);
        if(ddSet != null)
          v.add(ddSet);
        series = elem.findSeries(
          TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OBSERVED_FLOW));
        container = new TimeSeriesContainer();
        series.read(container,false);
        typeInfo = TimeSeriesType.getTimeSeriesType(
          TimeSeriesTypeEnum.OBSERVED_FLOW);
        info = new DataDisplayInfo(trial.getComputeType(),
          trial.getName(),
          "",
          "",
          run.getBPart(),
          typeInfo);
        ddSet = new DisplayDataSet(container,info);
        if(ddSet != null)
          v.add(ddSet);
        // Hydrographs also get the objective start and end markers.
        title = Messages.getString("OptResultGraph_HydrographTitle");
        legend = true;
        showMarkers = true;
      }
      else if(graphType == 0) { // computed vs. observed flow
        HmsTimeSeries series = elem.findSeries(
          TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OUTFLOW));
        HecDoubleArray modArray = new HecDoubleArray();
        HecTimeArray modTimes = new HecTimeArray();
        series.read(modTimes,modArray);
        HmsTimeSeries obsSeries = elem.findSeries(
          TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OBSERVED_FLOW));
        HecDoubleArray obsArray = new HecDoubleArray();
        HecTimeArray obsTimes = new HecTimeArray();
        obsSeries.read(obsTimes,obsArray);
        SummaryRecord record = new SummaryRecord();
        elem.fillValues(obsSeries,record);
        // Both arrays are read at the same positions, so each point pairs the two values at one
        // index. E.g. 10 values with minTime nearest index 4 put indexes 0 to 3 in pair one and 4
        // to 9 in pair two.
        int index1 = nearestIndex(obsTimes,record.minTime);
        int size = modArray.numberElements();

        // create data pair #1
        HecDoubleArray modX = new HecDoubleArray(index1);
        HecDoubleArray obsX = new HecDoubleArray(index1);
        for(int i=0; i<index1; i++) {
          modX.element(i).set(modArray.element(i));
          obsX.element(i).set(obsArray.element(i));
        }
        PairedDataContainer container = new PairedDataContainer();
        container.labelsUsed = true;
        String[] label = new String[1];
        label[0] = Messages.getString("OptResultGraph_Before");
        container.labels = label;
        container.numberCurves = 1;
        // Axis types are fixed text, while the unit labels join a message with each series' own
        // units.
        container.xtype = "Observed Flow";
        container.xprecision = obsX.precision();
        container.xunits = Messages.getString("OptResultGraph_FlowCompX");
        container.xunits = container.xunits +
          " ("+obsSeries.units()+")";
        container.ytype = "Computed Flow";
        container.yprecision = modX.precision();
        container.yunits = Messages.getString("OptResultGraph_FlowCompY");
        container.yunits = container.yunits +
          " ("+series.units()+")";
        container.numberOrdinates = index1;
        container.xOrdinates = obsX.getDoubleArray();
        // One curve, so the y ordinates form a single row of index1 values.
        double[][] yOrdinates = new double[1][index1];
        for(int i=0; i<index1; i++)
          yOrdinates[0][i] = modX.element(i).value();
        container.yOrdinates = yOrdinates;
        if(container != null) {
          PairedDataSet ppSet = new PairedDataSet(container);
          v.add(ppSet);
        }
        // create data pair #2
        int numberWanted = size-index1;
        modX = new HecDoubleArray(numberWanted);
        obsX = new HecDoubleArray(numberWanted);
        for(int i=index1; i<size; i++) {
          modX.element(i-index1).set(modArray.element(i));
          obsX.element(i-index1).set(obsArray.element(i));
        }
        container = new PairedDataContainer();
        container.labelsUsed = true;
        label = new String[1];
        label[0] = Messages.getString("OptResultGraph_After");
        container.labels = label;
        container.numberCurves = 1;
        container.xtype = "Observed Flow";
        container.xprecision = obsX.precision();
        container.xunits = Messages.getString("OptResultGraph_FlowCompX");
        container.xunits = container.xunits +
          " ("+obsSeries.units()+")";
        container.ytype = "Computed Flow";
        container.yprecision = modX.precision();
        container.yunits = Messages.getString("OptResultGraph_FlowCompY");
        container.yunits = container.yunits +
          " ("+series.units()+")";
        container.numberOrdinates = numberWanted;
        container.xOrdinates = obsX.getDoubleArray();
        yOrdinates = new double[1][numberWanted];
        for(int i=index1; i<size; i++)
          yOrdinates[0][i-index1] =
            modX.element(i-index1).value();
        container.yOrdinates = yOrdinates;
        if(container != null) {
          PairedDataSet ppSet = new PairedDataSet(container);
          v.add(ppSet);
        }
        title = Messages.getString("OptResultGraph_ComparisonTitle");
        legend = true;
        // isQQ switches the drawing below to unconnected symbols instead of lines.
        isQQ = true;
      }
      else if(graphType == 1) { // residuals
        HmsTimeSeries series = elem.findSeries(
          TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.RESIDUAL_FLOW));
        TimeSeriesContainer container = new TimeSeriesContainer();
        series.read(container,false);
        TimeSeriesType typeInfo = TimeSeriesType.getTimeSeriesType(
          TimeSeriesTypeEnum.RESIDUAL_FLOW);
        DataDisplayInfo info = new DataDisplayInfo(trial.getComputeType(),
          trial.getName(),
          "",
          "",
          run.getBPart(),
          typeInfo);
        DisplayDataSet ddSet = new DisplayDataSet(container,info);
        if(ddSet != null)
          v.add(ddSet);
        title = Messages.getString("OptResultGraph_ResidualTitle");
        showMarkers = true;
        legend = true;
      }
      else if(graphType == 3) { // iterations
        // The run's objective function value per iteration, copied into a one-curve paired-data
        // set with iteration on x.
        HecPairedData pData = run.createObjectiveData();
        HecDoubleArray x = new HecDoubleArray();
        HecDoubleArray y = new HecDoubleArray();
        pData.read(x,y);
        PairedDataContainer pDataContainer =
          new PairedDataContainer();
        String[] labels = new String[1];
        labels[0] = Messages.getString("OptResultGraph_ObjFunLegend");
        pDataContainer.labels = labels;
        pDataContainer.labelsUsed = true;
        pDataContainer.numberCurves = 1;
        pDataContainer.xtype = "Iteration";
        pDataContainer.xprecision = x.precision();
        pDataContainer.xunits = Messages.getString("OptResultGraph_ObjFuncX");
        pDataContainer.ytype = "Function Value";
        pDataContainer.yprecision = y.precision();
        pDataContainer.yunits = Messages.getString("OptResultGraph_ObjFuncY");
        int linesize = x.numberElements();
        pDataContainer.numberOrdinates = linesize;
        pDataContainer.xOrdinates = x.getDoubleArray();
        double[][] yOrdinates = new double[1][linesize];
        for(int i=0; i<linesize; i++)
          yOrdinates[0][i] = y.element(i).value();
        pDataContainer.yOrdinates = yOrdinates;
        if(pDataContainer != null) {
          PairedDataSet pdSet = new PairedDataSet(pDataContainer);
          v.add(pdSet);
        }
        // The title follows the objective function type; a type not listed here leaves the title
        // empty.
        ObjectiveFunction of = run.getObjective();
        if(of.getType().equals(ObjectiveFunctionType.PEAK_WEIGHTED_RMS_ERROR))
          title = Messages.getString("OptResultGraph_ObjFuncTitle_PeakWtRms");
        else if(of.getType().equals(ObjectiveFunctionType.PERCENT_ERROR_PEAK_FLOW))
          title = Messages.getString("OptResultGraph_ObjFuncTitle_FlowError");
        else if(of.getType().equals(ObjectiveFunctionType.PERCENT_ERROR_VOLUME))
          title = Messages.getString("OptResultGraph_ObjFuncTitle_VolError");
        else if(of.getType().equals(ObjectiveFunctionType.SUM_ABSOLUTE_RESIDUALS))
          title = Messages.getString("OptResultGraph_ObjFuncTitle_SumAbs");
        else if(of.getType().equals(ObjectiveFunctionType.SUM_SQUARED_RESIDUALS))
          title = Messages.getString("OptResultGraph_ObjFuncTitle_SumSqr");
        else if(of.getType().equals(ObjectiveFunctionType.TIME_WEIGHTED_OBJECTIVE_FUNCTION))
          title = Messages.getString("OptResultGraph_ObjFuncTitle_TimeWt");
        else if(of.getType().equals(ObjectiveFunctionType.RMS_LOGS))
          title = Messages.getString("OptResultGraph_ObjFuncTitle_RMSLog");
        legend = true;
      } // iterations
      // With no data sets nothing is built and only the final repaint runs.
      if(!v.isEmpty()) { // graph building time
        // Points only: the first set added (before) in red and the second (after) in blue.
        if(isQQ) {
          Vector styles = new Vector();
          G2dLineProperties style = new G2dLineProperties();
          style.setDrawPoints(true);
          style.setDrawLine(false);
          style.setSymbolType(7);
          style.setSymbolSize(4.0f);
          style.setSymbolLineColor(Color.red);
          style.setSymbolFillColor(Color.red);
          styles.add(style);
          style = new G2dLineProperties();
          style.setDrawPoints(true);
          style.setDrawLine(false);
          style.setSymbolType(8);
          style.setSymbolSize(4.0f);
          style.setSymbolLineColor(Color.blue);
          style.setSymbolFillColor(Color.blue);
          styles.add(style);
          graphPanel.buildComponents(v,
                            styles,
                            false,
                            legend);
        }
        else {
          // The first set is red and, only when exactly two sets exist as in the hydrograph, the
          // second is blue.
          Vector styles = new Vector();
          G2dLineProperties style
            = new G2dLineProperties();
          style.setDrawPoints(false);
          style.setDrawLine(true);
          style.setLineWidth(1.0f);
          style.setLinePattern(G2dLineProperties.SOLID_STYLE_PATTERN);
          style.setLineColor(Color.red);
          styles.add(style);
          if(v.size() == 2) {
            style = new G2dLineProperties();
            style.setDrawPoints(false);
            style.setDrawLine(true);
            style.setLineWidth(1.0f);
            style.setLinePattern(G2dLineProperties.SOLID_STYLE_PATTERN);
            style.setLineColor(Color.blue);
            styles.add(style);
          }
          graphPanel.buildComponents(v,
                            styles,
                            false,
                            legend);
        }
        // The legend border is installed here so the legend tasks can later cast it to
        // TitledBorder and change its title.
        if(legend)
          graphPanel.getLegendPanel().setBorder(
            new TitledBorder(legendTitle()));
        // Adds dashed black markers labelled start and end at the objective function's start and
        // end time values on the first viewport.
        if(showMarkers) {
          Viewport port = graphPanel.getViewports()[0];
          G2dMarkerProperties marker = new G2dMarkerProperties();
          marker.drawLine = true;
          marker.drawLabel = true;
          marker.drawOnAxis = 0;
          marker.lineColor = Color.black;
          marker.setLinePattern(
            G2dLineProperties.DASH_STYLE_PATTERN);
          marker.setLineWidth(1f);
          marker.markerLabel =
            Messages.getString("OptResultGraph_ObjFunStart");
          marker.markerValue =
            run.getObjective().getStartTime().value();
          port.addAxisMarker(marker);
          marker = new G2dMarkerProperties();
          marker.drawLine = true;
          marker.drawLabel = true;
          marker.drawOnAxis = 0;
          marker.lineColor = Color.black;
          marker.setLinePattern(
            G2dLineProperties.DASH_STYLE_PATTERN);
          marker.setLineWidth(1f);
          marker.markerLabel =
            Messages.getString("OptResultGraph_ObjFunEnd");
          marker.markerValue =
            run.getObjective().getEndTime().value();
          port.addAxisMarker(marker);
         }
         // Both axes get the union of their ranges, e.g. x 0 to 120 and y 10 to 150 become 0 to
         // 150 on both, so equal computed and observed values fall on the diagonal.
         if(graphType == 0) { // set axes the same
           Viewport port = (Viewport)graphPanel.getViewportVector().firstElement();
           Axis x = port.getAxis("x1");
           Axis y = port.getAxis("y1");
           double min = Math.min(x.getMin(),y.getMin());
           double max = Math.max(x.getMax(),y.getMax());
           x.setMinMax(min,max);
           y.setMinMax(min,max);
         }
        graphPanel.setLabelFontSizes(12,8,12,16);
        graphPanel.setTicFontSizes(12,8,12,16);
        graphPanel.getTitlePanel().setFontSizes(14,10,14,18);
        graphPanel.setTitle(title);
      }
    }
    // Repaints even when nothing was built.
    graphPanel.paintGfx();
  }

  /**
     Finds the nearest array index to the specified HecTime.
     Does not assume a constant interval throughout.
  */
  private int nearestIndex(HecTimeArray times, HecTime t) {
    // elements is the last valid index, letting the loop compare each time with its successor; an
    // empty array gives -1, skips both the loop and the fallback, and returns -1.
    int elements = times.numberElements()-1;
    int index1 = -1;
    int delta1 = 0;
    int index2 = -1;
    int delta2 = 0;
    // Stops at an exact match or the first pair that brackets t, e.g. time values 0, 60, 120 and t
    // of 100 give deltas 40 and 20, so 2 is returned.
    for(int i=0; i<elements; i++) {
      if(times.element(i).equalTo(t))
        return i;
      else if(times.element(i).lessThan(t)
             && times.element(i+1).greaterThan(t)) {
        index1 = i;
        delta1 = t.value() - times.element(i).value();
        index2 = i+1;
        delta2 = times.element(i+1).value() - t.value();
        break;
      }
    }
    // No bracketing pair: t equals the last time, lies before the first and gets 0, or lies past
    // the end and gets one past the last index, e.g. 3 for three times.
    if(index1 == -1 && elements >= 0) {
      if(times.element(elements).equalTo(t))
        return elements;
      if(t.lessThan(times.element(0)))
        return 0;
      return elements+1;
    }
    // On equal distances the later index wins.
    if(delta1<delta2)
      return index1;
    else
      return index2;
  }

  /**
   * Page rendering is handed to the G2dPanel.
   */
  @Override
  public int print(Graphics g,PageFormat pf,int pageIndex)
      throws PrinterException {
    return graphPanel.print(g,pf,pageIndex);
  }

}
