/*
 * Builds the result plot for one model element: it finds the element's stored results for the
 * current compute type, picks precipitation and loss series for one viewport and flow and stage
 * series for a second, then wraps them in a G2dPanel with legend, title and markers. updateGraph
 * swaps the global plot defaults for a PlotDefaultsLoader while it builds and puts the saved
 * defaults back on both early returns and at the normal end. A series is drawn only when it has at
 * least one defined value after reading, and every data set is marked expired when the alternative
 * is not complete.
 */
package hms.gui.results;

import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.PlotDefaults;
import hec.gfx2d.PlotDefaultsManager;
import hec.gfx2d.PlotLayout;
import hec.gfx2d.Viewport;
import hec.gfx2d.ViewportLayout;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import hms.Messages;
import hms.analysis.ResultHolder;
import hms.gui.Refreshable;
import hms.gui.plotdefaults.PlotDefaultsLoader;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.DisplayDataSet;
import hms.model.data.HmsTimeSeries;
import hms.model.data.TimeSeriesCategory;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.project.AbstractSnapshot;
import hms.model.project.ComputeType;
import hms.util.StringUtil;

import java.awt.BorderLayout;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.border.TitledBorder;

/**
 * Display graphs for an element.
 */
public class ElementGraphPanel extends GraphPanelBase
{

  /**
   * Constructor: ElementGraphPanel
   */
  public ElementGraphPanel(Refreshable parent, AbstractSnapshot alternative, String forecastKey)
  {
    super(parent, alternative, forecastKey);
  }

  /**
   * Same as the other constructor but also passes the depth-area key, which the DEPTH_AREA lookup
   * in updateGraph reads as depthAreaKey and the DEPTH_AREA title reads through getDepthAreaKey.
   */
  public ElementGraphPanel(Refreshable parent, AbstractSnapshot alternative, String forecastKey, String depthAreaKey)
  {
    super(parent, alternative, forecastKey, depthAreaKey);
  }

  /**
   * Build the graphics plot.
   */
  @Override
  public void updateGraph()
  {
    // props is reused by every curve; each block assigns a fresh style just before adding its own
    // curve.
    G2dLineProperties props;
    // Build a new plot layout.
    PlotLayout layout = new PlotLayout();
    layout.setHasToolbar(false);
    layout.setHasLegend(true);

    // vp1 holds precipitation and loss, vp2 holds flows and stages; each stays null until the
    // first curve that needs it arrives, so a viewport is created only when it will have data.
    ViewportLayout vp1 = null;
    ViewportLayout vp2 = null;
    // The current defaults are saved because the static setDefaults replaces them globally; each
    // way out of this method puts pDef back, or later plots would keep the loader's defaults.
    PlotDefaults pDef = PlotDefaultsManager.getDefaults();
    PlotDefaultsManager.setDefaults(new PlotDefaultsLoader());

      // Each compute type searches its own store: RUN and TRIAL need only the alternative and
      // element name, FORECAST adds forecastKey and DEPTH_AREA adds depthAreaKey. Any other
      // compute type leaves result null and takes the early return below.
      ResultHolder result = null;
      // Get the results for this element.
      if (getComputeType().equals(ComputeType.RUN))
      {
        result = (ResultHolder)DataManager.getRunManager().findElement(alternative.getName(), dataName, false);
      }
      else if (getComputeType().equals(ComputeType.TRIAL))
      {
        result = (ResultHolder) DataManager.getTrialResultsManager().findElement(alternative.getName(), dataName, false);
      }
      else if (getComputeType().equals(ComputeType.FORECAST))
      {
        result = (ResultHolder) DataManager.getForecastRunner().findElement(alternative.getName(), forecastKey, dataName, false);
      }
      else if (getComputeType().equals(ComputeType.DEPTH_AREA))
      {
        result = (ResultHolder) DataManager.getProjectDataProvider().findElement(alternative.getName(), depthAreaKey, dataName, false);
      }

      // With no stored result nothing is drawn, and the original plot defaults are restored before
      // returning.
      if(result == null)
      {
        PlotDefaultsManager.setDefaults(pDef);
        return;
      }

      // Get the time series from the results.
      List<HmsTimeSeries> tsList = result.getTimeSeries(TimeSeriesCategory.ALL);  // get list of all contained time series
      // timeSeries is shared by all the search loops; each loop clears it on a mismatch, so
      // afterwards it is non-null only when an entry matched and broke out. With an empty list no
      // loop body runs and it stays null from here.
      HmsTimeSeries timeSeries = null;
      DisplayDataSet data;
      // Starts as expired and is cleared only for a complete alternative; the flag marks every
      // data set and also chooses the legend text.
      boolean timeSeriesExpired = true;

      // Determine whether basin model is current or expired
      if (alternative.isComplete() == true) // Basin model is current, vs expired
        timeSeriesExpired = false;

      // Add precip time series
      TimeSeriesContainer container = new TimeSeriesContainer();
      // type records the matched precipitation or loss series type for DataDisplayInfo; the flow
      // and stage blocks build their type from the enum instead.
      TimeSeriesType type = null;
      for (int i = 0; i < tsList.size(); i++)
      {
        timeSeries = tsList.get(i);

        // The model setting picks the pair of types searched: incremental precipitation here and
        // precipitation loss below when set, cumulative precipitation and cumulative loss
        // otherwise. Only the first match in list order is used.
        if (DataManager.getModel().isUseIncrementalPrecipInPlots())
        {
          if (timeSeries.getType().equals(TimeSeriesType.getTimeSeriesType(
                  TimeSeriesTypeEnum.INCREMENTAL_PRECIP)))
          {
            type = timeSeries.getType();
            break;
          }
          else
            timeSeries = null;
        }
        else
        {
          if (timeSeries.getType().equals(TimeSeriesType.getTimeSeriesType(
                  TimeSeriesTypeEnum.CUMULATIVE_PRECIP)))
          {
            type = timeSeries.getType();
            break;
          }
          else
            timeSeries = null;
        }
      }
      // The container is filled only when a match was found; an unmatched search leaves it empty,
      // so the defined-value test below skips the curve.
      if (timeSeries != null)
      {
        timeSeries.read(container, false);
      }
      // At least one defined value is needed, so a series holding only undefined values adds
      // nothing and creates no viewport. Units are converted in place, with getResultCount() as
      // the second argument, before the container is wrapped.
      if (StringUtil.countDefined(container) > 0)
      {
        // Convert units.
        HecDataConversion.convertUnits(container, getResultCount());
        // The display info ties the data set to this compute type, alternative, forecast and
        // depth-area keys, element name and series type.
        DataDisplayInfo ddi = new DataDisplayInfo(getComputeType(), getAlternativeName(), getForecastKey(),
                                                  getDepthAreaKey(), getDataName(), type);

        data = new DisplayDataSet(container, ddi);

        if (data != null)
        {
          data.setExpired(timeSeriesExpired);
          props = createBlueLine(0);
          // The precipitation viewport is added first, with 0.5 against the 1.0 given to the flow
          // viewport, and its Y1 label comes from the precipitation data.
          vp1 = layout.addViewport(0.5);
          vp1.addCurve("Y1", data, props);
          vp1.setAxisLabel("Y1", data.getYAxisName() + " (" + data.yunits + ")");
        }
      }
      TimeSeriesContainer container2 = new TimeSeriesContainer();

      // Add loss time series
      for (int i = 0; i < tsList.size(); i++)
      {
        timeSeries = tsList.get(i);

        if (DataManager.getModel().isUseIncrementalPrecipInPlots())
        {
          if (timeSeries.getType().equals(TimeSeriesType.getTimeSeriesType(
                  TimeSeriesTypeEnum.PRECIP_LOSS)))
          {
            type = timeSeries.getType();
            break;
          }
          else
            timeSeries = null;
        }
        else
        {
          if (timeSeries.getType().equals(TimeSeriesType.getTimeSeriesType(
                  TimeSeriesTypeEnum.CUMULATIVE_LOSS)))
          {
            type = timeSeries.getType();
            break;
          }
          else
            timeSeries = null;
        }
      }
      if (timeSeries != null)
      {
        timeSeries.read(container2, false);
      }
      if (StringUtil.countDefined(container2) > 0)
      {
        // Convert units.
        HecDataConversion.convertUnits(container2, getResultCount());
        DataDisplayInfo ddi = new DataDisplayInfo(getComputeType(), getAlternativeName(), getForecastKey(),
                                                  getDepthAreaKey(), getDataName(), type);
        data = new DisplayDataSet(container2, ddi);

        if (data != null)
        {
          data.setExpired(timeSeriesExpired);
          props = createRedLine(1);
          // The loss curve goes into vp1, which is created here if no precipitation curve made it.
          if (vp1 == null)
          {
            vp1 = layout.addViewport(0.5);
            // The label is set only when loss creates vp1; when precipitation made it, the loss
            // curve shares the precipitation axis label.
            vp1.setAxisLabel("Y1", data.getYAxisName() + " (" + data.yunits + ")");
          }
          vp1.addCurve("Y1", data, props);
        }
      }

      // From here each search looks for one fixed type, whatever the incremental-precipitation
      // setting.
      TimeSeriesContainer container3 = new TimeSeriesContainer();

      // Add observed flow time series
      for (int i = 0; i < tsList.size(); i++)
      {
        timeSeries = tsList.get(i);
        if (timeSeries.getType().equals(TimeSeriesType.getTimeSeriesType(
                TimeSeriesTypeEnum.OBSERVED_FLOW)))
        {
          break;
        }
        else
          timeSeries = null;
      }

      if (timeSeries != null)
      {
        timeSeries.read(container3, false);
      }
      // Same read, defined-value test and unit conversion as the precipitation block; observed
      // flow is drawn with a black symbol line.
      if (StringUtil.countDefined(container3) > 0)
      {
        // Convert units.
        HecDataConversion.convertUnits(container3, getResultCount());
        // The fixed enum type goes into DataDisplayInfo here, leaving type still holding the
        // precipitation or loss type.
        TimeSeriesType type2 = TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OBSERVED_FLOW);
        DataDisplayInfo ddi = new DataDisplayInfo(getComputeType(), getAlternativeName(), getForecastKey(),
                                                  getDepthAreaKey(), getDataName(), type2);
        data = new DisplayDataSet(container3, ddi);

        if (data != null)
        {
          data.setExpired(timeSeriesExpired);
          props = createBlackSymbolLine();
          // Observed flow opens vp2 when present; outflow, baseflow and the stage series then join
          // it.
          vp2 = layout.addViewport(1.0);
          vp2.addCurve("Y1", data, props);
          vp2.setAxisLabel("Y1", data.getYAxisName() + " (" + data.yunits + ")");
        }
      }

      TimeSeriesContainer container4 = new TimeSeriesContainer();

      // Add outflow time series
      for (int i = 0; i < tsList.size(); i++)
      {
        timeSeries = tsList.get(i);
        if (timeSeries.getType().equals(TimeSeriesType.getTimeSeriesType(
                TimeSeriesTypeEnum.OUTFLOW)))
        {
          break;
        }
        else
          timeSeries = null;
      }

      if (timeSeries != null)
      {
        timeSeries.read(container4, false);
      }
      if (StringUtil.countDefined(container4) > 0)
      {
        // Convert units.
        HecDataConversion.convertUnits(container4, getResultCount());
        TimeSeriesType type2 = TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OUTFLOW);
        DataDisplayInfo ddi = new DataDisplayInfo(getComputeType(), getAlternativeName(), getForecastKey(),
                                                  getDepthAreaKey(), getDataName(), type2);
        data = new DisplayDataSet(container4, ddi);

        if (data != null)
        {
          data.setExpired(timeSeriesExpired);
          props = createNavyLine(1);

          if (vp2 == null)
          {
            vp2 = layout.addViewport(1.0);
          }
          vp2.addCurve("Y1", data, props);
          // Unlike baseflow, outflow sets the Y1 label even when vp2 already exists, so with both
          // observed flow and outflow present the label comes from outflow.
          vp2.setAxisLabel("Y1", data.getYAxisName() + " (" + data.yunits + ")");
        }
      }

      // Baseflow, stage and observed stage are added to vp2, which is created if no observed flow
      // or outflow curve made it.
      TimeSeriesContainer container5 = new TimeSeriesContainer();

      // Add baseflow time series
      for (int i = 0; i < tsList.size(); i++)
      {
        timeSeries = tsList.get(i);
        if (timeSeries.getType().equals(TimeSeriesType.getTimeSeriesType(
                TimeSeriesTypeEnum.BASEFLOW)))
        {
          break;
        }
        else
          timeSeries = null;
      }
      if (timeSeries != null)
      {
        timeSeries.read(container5, false);
      }
      if (StringUtil.countDefined(container5) > 0)
      {
        // Convert units.
        HecDataConversion.convertUnits(container5, getResultCount());
        TimeSeriesType type2 = TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.BASEFLOW);
        DataDisplayInfo ddi = new DataDisplayInfo(getComputeType(), getAlternativeName(), getForecastKey(),
                                                  getDepthAreaKey(), getDataName(), type2);
        data = new DisplayDataSet(container5, ddi);

        if (data != null)
        {
          data.setExpired(timeSeriesExpired);
          props = createGreenLine(2);
          if (vp2 == null)
          {
            vp2 = layout.addViewport(1.0);
            // Baseflow labels Y1 only when it creates vp2, so an earlier flow curve keeps its
            // label.
            vp2.setAxisLabel("Y1", data.getYAxisName() + " (" + data.yunits + ")");
          }
          vp2.addCurve("Y1", data, props);
        }
      }

      TimeSeriesContainer container6 = new TimeSeriesContainer();

      // Add stage time series
      for (int i = 0; i < tsList.size(); i++)
      {
        timeSeries = tsList.get(i);
        if (timeSeries.getType().equals(TimeSeriesType.getTimeSeriesType(
                TimeSeriesTypeEnum.STAGE)))
        {
          break;
        }
        else
          timeSeries = null;
      }

      if (timeSeries != null)
      {
        timeSeries.read(container6, false);
      }
      if (StringUtil.countDefined(container6) > 0)
      {
        // Convert units.
        HecDataConversion.convertUnits(container6, getResultCount());
        TimeSeriesType type2 = TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.STAGE);
        DataDisplayInfo ddi = new DataDisplayInfo(getComputeType(), getAlternativeName(), getForecastKey(),
                                                  getDepthAreaKey(), getDataName(), type2);
        data = new DisplayDataSet(container6, ddi);

        if (data != null)
        {
          data.setExpired(timeSeriesExpired);
          props = createOrangeLine(2);
          if (vp2 == null)
          {
            vp2 = layout.addViewport(1.0);
          }
          // Stage goes on Y2, so it gets its own scale and label beside the flows on Y1; a vp2
          // created here holds only Y2 curves unless later series add Y1 ones.
          vp2.addCurve("Y2", data, props);
          vp2.setAxisLabel("Y2", data.getYAxisName() + " (" + data.yunits + ")");
        }
      }

      TimeSeriesContainer container7 = new TimeSeriesContainer();

      // Add observed stage time series
      for (int i = 0; i < tsList.size(); i++)
      {
        timeSeries = tsList.get(i);
        if (timeSeries.getType().equals(TimeSeriesType.getTimeSeriesType(
                TimeSeriesTypeEnum.OBSERVED_STAGE)))
        {
          break;
        }
        else
          timeSeries = null;
      }
      if (timeSeries != null)
      {
        timeSeries.read(container7, false);
      }
      if (StringUtil.countDefined(container7) > 0)
      {
        // Convert units.
        HecDataConversion.convertUnits(container7, getResultCount());
        TimeSeriesType type2 = TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OBSERVED_STAGE);
        DataDisplayInfo ddi = new DataDisplayInfo(getComputeType(), getAlternativeName(), getForecastKey(),
                                                  getDepthAreaKey(), getDataName(), type2);
        data = new DisplayDataSet(container7, ddi);

        if (data != null)
        {
          data.setExpired(timeSeriesExpired);
          props = createOrangeSymbolLine();
          if (vp2 == null)
          {
            vp2 = layout.addViewport(1.0);
          }
          // Observed stage shares Y2 with stage and sets the Y2 label again from its own data.
          vp2.addCurve("Y2", data, props);
          vp2.setAxisLabel("Y2", data.getYAxisName() + " (" + data.yunits + ")");
        }
      }


    // With no viewports, nothing is drawn and the original plot defaults are restored.
    if (layout.getViewportCount() > 0)
    {
      // Build the graph panel.
      graphPanel = new G2dPanel();
      graphPanel.setIgnorePopupPlotEvents(true);
      // The layout is turned into components here, before the legend, title and viewports are read
      // from the panel below.
      graphPanel.buildComponents(layout);
      // The legend border shows the expired note for an incomplete alternative; otherwise it
      // appends the execution time when that time is defined, and the bare legend text when it is
      // not.
      String label = Messages.getString("ElemGraph_Legend");
      if (timeSeriesExpired == true)
      {
        String extra = Messages.getString("ElemGraph_ExecutionTime") + ": ";
        extra += Messages.getString("ElemGraph_ExecutionExpired");
        label += " (" + extra + ")";
      }
      else
      {
        String extra = null;
        HecTime ehms_time = alternative.getExecutionTime();
        if (ehms_time != null && ehms_time.isDefined() == true)
        {
          String hms_time = DataUtil.formatTime(ehms_time, true);
          extra = Messages.getString("ElemGraph_ExecutionTime") + ": ";
          extra += hms_time;
          label += " (" + extra + ")";
        }
      }

      graphPanel.getLegendPanel().setBorder(new TitledBorder(label));

      // Set the panel title.
      String title;
      String format;
      // Each compute type has its own title format; FORECAST with an empty forecast key uses the
      // format without the key, and a compute type not listed leaves the panel untitled. Title
      // font sizes are the same in every branch.
      if (getComputeType().equals(ComputeType.RUN))
      {
        format = Messages.getString("SubGraph_PanelTitle_Run");
        title = MessageFormat.format(format, new Object[]
                                     {getDataName(), getAlternativeName()});
        graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
        graphPanel.setTitle(title);
      }
      else if (getComputeType().equals(ComputeType.TRIAL))
      {
        format = Messages.getString("SubGraph_PanelTitle_Opt");
        title = MessageFormat.format(format, new Object[]
                                     {getDataName(), getAlternativeName()});
        graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
        graphPanel.setTitle(title);
      }
      else if (getComputeType().equals(ComputeType.FORECAST))
      {
        if (getForecastKey().length() > 0)
        {
          format = Messages.getString("SubGraph_PanelTitle_ForVar");
          title = MessageFormat.format(format, new Object[]
                                       {getDataName(), getForecastKey(), getAlternativeName()});
          graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
          graphPanel.setTitle(title);
        }
        else
        {
          format = Messages.getString("SubGraph_PanelTitle_For");
          title = MessageFormat.format(format, new Object[]
                                       {getDataName(), getAlternativeName()});
          graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
          graphPanel.setTitle(title);
        }
      }
      else if (getComputeType().equals(ComputeType.DEPTH_AREA))
      {
        format = Messages.getString("SubGraph_PanelTitle_Daa");
        title = MessageFormat.format(format, new Object[]
                                     {getDataName(), getDepthAreaKey(), getAlternativeName()});
        graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
        graphPanel.setTitle(title);
      }

      // With incremental precipitation plotted, each viewport whose Y1 label starts with the
      // precipitation axis text gets its axis 2 set to not reversed; with the cumulative setting
      // the axes stay as built.
      Viewport[] viewports = graphPanel.getViewports();
      for (int i = 0; i < viewports.length; i++)
      {
        Viewport vp = viewports[i];
        String axisLabel = vp.getAxis("Y1").getLabel();
        if (DataManager.getModel().isUseIncrementalPrecipInPlots()
            && axisLabel != null && axisLabel.startsWith(Messages.getString("Graph_Axis_Precip")))
        {
          graphPanel.getViewportAxis(vp, 2).setReversed(false);
        }
      }
    }
    else
    {
      PlotDefaultsManager.setDefaults(pDef);
      return;
    }

    // Set the label and tic font sizes.
    graphPanel.setLabelFontSizes(12, 8, 12, 16);
    graphPanel.setTicFontSizes(12, 8, 12, 16);


    // result cannot be null here because the null case returned earlier; its reference flow and
    // label are handed to the base-class axis marker.
    addAxisMarker2(result.getReferenceFlow(), result.getLabel());

    addForecastTimeMarker();
    // Defaults are restored only after the marker, so that it still uses the loader's
    // defaults.
    PlotDefaultsManager.setDefaults(pDef);

    // The graph panel fills the centre of this panel and is sized to the parent's current width
    // and height before it is painted.
    setLayout(new BorderLayout());
    add(graphPanel, BorderLayout.CENTER);
    graphPanel.setBounds(0, 0, getParent().getWidth(), getParent().getHeight());
    graphPanel.paintGfx();
  }


}
