/*
 * Builds the result graph for one junction element and places it in this panel. updateGraph finds
 * the junction through the data manager that matches the compute type. It reads the junction's
 * observed flow, outflow, stage and observed stage series, plus one flow series from each linked
 * diversion, reservoir or subbasin. Each series with defined values is unit-converted, wrapped in
 * a DisplayDataSet and added to one shared viewport, with flows on axis Y1 and stages on Y2, and
 * is marked expired when the snapshot is incomplete. Title and legend text follow the compute type
 * and execution time, and the global plot defaults are put back before each return.
 */
package hms.gui.results;

import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.PlotDefaults;
import hec.gfx2d.PlotDefaultsManager;
import hec.gfx2d.PlotLayout;
import hec.gfx2d.ViewportLayout;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import hms.Messages;
import hms.analysis.BasinElement;
import hms.analysis.DiversionElement;
import hms.analysis.ElementLink;
import hms.analysis.JunctionElement;
import hms.analysis.ReservoirResultBuilder;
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
import hms.model.project.ComponentType;
import hms.model.project.ComputeType;
import hms.util.StringUtil;

import java.awt.BorderLayout;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.border.TitledBorder;

/**
 * Rebuilds its whole content on each updateGraph call from the alternative, dataName, forecastKey
 * and depthAreaKey values held by GraphPanelBase.
 */
public class ElementGraph extends GraphPanelBase
{
  public ElementGraph(Refreshable app, AbstractSnapshot alternative, String forecastKey)
  {
    super(app, alternative, forecastKey);
  }
  /**
   * Adds the depth-area key, which is used when the compute type is DEPTH_AREA to find the
   * junction and its linked elements.
   */
  public ElementGraph(Refreshable app, AbstractSnapshot alternative, String forecastKey, String depthAreaKey)
  {
    super(app, alternative, forecastKey, depthAreaKey);
  }

  /**
   * Construct the graph panel.
   */
  @Override
  public void updateGraph()
  {
    // The layout gets no toolbar and does show a legend. A viewport is added only once a curve
    // with data exists, so an empty layout at the end means there is nothing to draw.
    PlotLayout layout = new PlotLayout();
    layout.setHasToolbar(false);
    layout.setHasLegend(true);

    // Stays null until the first curve is plotted; every later flow curve reuses it, so all series
    // share one plot.
    ViewportLayout dataViewport = null;

    // The global plot defaults are swapped for the HMS ones while the graph is built and put back
    // near the end, or before an early return.
    PlotDefaults originalDefaults = PlotDefaultsManager.getDefaults();
    PlotDefaultsManager.setDefaults(new PlotDefaultsLoader());

    JunctionElement junction = null;
    // Only these four compute types are looked up. For any other type, junction stays null and the
    // method returns early. Forecast and depth-area lookups also pass their key along with the
    // alternative and element names.
    if (getComputeType().equals(ComputeType.RUN))
    {
      junction = (JunctionElement)DataManager.getRunManager().findElement(alternative.getName(), dataName, false);
    }
    else if (getComputeType().equals(ComputeType.TRIAL))
    {
      junction = (JunctionElement)DataManager.getTrialResultsManager().findElement(alternative.getName(), dataName, false);
    }
    else if (getComputeType().equals(ComputeType.FORECAST))
    {
      junction = (JunctionElement)DataManager.getForecastRunner().findElement(alternative.getName(), forecastKey, dataName, false);
    }
    else if (getComputeType().equals(ComputeType.DEPTH_AREA))
    {
      junction = (JunctionElement)DataManager.getProjectDataProvider().findElement(alternative.getName(), depthAreaKey, dataName, false);
    }
    // The element may have been removed or recomputed since the window opened; in that case
    // nothing is drawn and the original plot defaults are put back.
    if (junction == null)
    {
      // Can't find this element anymore.
      PlotDefaultsManager.setDefaults(originalDefaults);
      return;
    }

    // Observed Flow
    List tsList = junction.getTimeSeries(TimeSeriesCategory.ALL);
    // Reused by each type search below; a search leaves it at the matching series, or null when
    // the last entry checked does not match.
    HmsTimeSeries ts = null;
    // Every curve and the legend are marked expired unless the snapshot reports itself complete.
    boolean isIncomplete = true;
    if (alternative.isComplete())
      isIncomplete = false;

    TimeSeriesContainer tsc0 = new TimeSeriesContainer();
    // Linear search for the first series whose type is observed flow; break keeps the match in ts.
    for (int i = 0; i < tsList.size(); i++)
    {
      ts = (HmsTimeSeries)tsList.get(i);
      if (ts.getType().equals(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OBSERVED_FLOW)))   // Observed Flow Inflow
        break;
      else
        ts = null;
    }
    if (ts != null)
      ts.read(tsc0, false);
    // countDefined is zero both when no observed-flow series was found, because tsc0 was never
    // read, and when the series has no defined values. In either case no curve or viewport is
    // added.
    if (StringUtil.countDefined(tsc0) > 0)
    {
      // Units are converted before the DisplayDataSet wraps the container, so the dataset and its
      // axis label work from the converted values.
      HecDataConversion.convertUnits(tsc0, getResultCount());

      TimeSeriesType tst = TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OBSERVED_FLOW);
      // Records where the curve came from: compute type, alternative, forecast and depth-area
      // keys, element name and series type.
      DataDisplayInfo ddi = new DataDisplayInfo(getComputeType(), getAlternativeName(), getForecastKey(), getDepthAreaKey(), getDataName(), tst);
      DisplayDataSet dataset = new DisplayDataSet(tsc0, ddi);
      if (dataset != null)
      {
        dataset.setExpired(isIncomplete);

        G2dLineProperties dataPoint = createBlueLine(0);

        // The first plotted curve creates the single viewport, with weight 1.
        dataViewport = layout.addViewport(1d);
        dataViewport.addCurve("Y1", dataset, dataPoint);
        dataViewport.setAxisLabel("Y1", dataset.getYAxisName() + " (" + dataset.yunits + ")");
      }
    }

    // Outflow
    TimeSeriesContainer tsc1 = new TimeSeriesContainer();
    for (int i = 0; i < tsList.size(); i++)
    {
      ts = (HmsTimeSeries)tsList.get(i);
      if (ts.getType().equals(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OUTFLOW)))   // Outflow
        break;
      else
        ts = null;
    }
    if (ts != null)
      ts.read(tsc1, false);
    if (StringUtil.countDefined(tsc1) > 0)
    {
      HecDataConversion.convertUnits(tsc1, getResultCount());

      TimeSeriesType tst = TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OUTFLOW);
      DataDisplayInfo ddi = new DataDisplayInfo(getComputeType(), getAlternativeName(), getForecastKey(), getDepthAreaKey(), getDataName(), tst);
      DisplayDataSet dataset = new DisplayDataSet(tsc1, ddi);
      if (dataset != null)
      {
        dataset.setExpired(isIncomplete);

        G2dLineProperties dataPoint = createStyledOrangeLine(1);

        // Outflow shares the observed-flow viewport when one exists; otherwise it creates the
        // viewport itself.
        if (dataViewport == null)
        {
          dataViewport = layout.addViewport(1d);
        }
        dataViewport.addCurve("Y1", dataset, dataPoint);
        dataViewport.setAxisLabel("Y1", dataset.getYAxisName() + " (" + dataset.yunits + ")");
      }
    }

    List linkList = junction.getFlowLinks();
    if (linkList.size() > 0)
    {
      for (int i = 0; i < linkList.size(); i++)
      {
        ElementLink link = (ElementLink)linkList.get(i);
        // Enabled links are split by component type into diversion or reservoir, and an enabled
        // link of any other type adds nothing. Links that are not enabled take the subbasin branch
        // below.
        if (link.isEnabled())
        {
          // These branches create dataViewport when neither observed flow nor outflow was plotted
          // first.
          if (getComponentType(link.getName()).equals(ComponentType.DIVERSION))
          {
            // find the diversion.
            DiversionElement diversion = null;
            // Same compute-type lookup as for the junction, but keyed by the link name.
            if (getComputeType().equals(ComputeType.RUN))
            {
              diversion = (DiversionElement)DataManager.getRunManager().findElement(alternative.getName(), link.getName(), false);
            }
            else if (getComputeType().equals(ComputeType.TRIAL))
            {
              diversion = (DiversionElement)DataManager.getTrialResultsManager().findElement(alternative.getName(), link.getName(), false);
            }
            else if (getComputeType().equals(ComputeType.FORECAST))
            {
              diversion = (DiversionElement)DataManager.getForecastRunner().findElement(alternative.getName(), forecastKey, link.getName(), false);
            }
            else if (getComputeType().equals(ComputeType.DEPTH_AREA))
            {
              diversion = (DiversionElement)DataManager.getProjectDataProvider().findElement(alternative.getName(), depthAreaKey, link.getName(), false);
            }

            if (diversion != null)
            {
              // Diverted flow is searched for in the diversion's HYDRO category rather than in
              // ALL.
              List tsDiv = diversion.getTimeSeries(TimeSeriesCategory.HYDRO);
              TimeSeriesContainer tsc = new TimeSeriesContainer();
              for (int j = 0; j < tsDiv.size(); j++)
              {
                ts = (HmsTimeSeries)tsDiv.get(j);
                if (ts.getType().equals(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.DIVERTED_FLOW)))
                  break;
                else
                  ts = null;
              }

              if (ts != null)
                ts.read(tsc, false);
              if (StringUtil.countDefined(tsc) > 0)
              {
                HecDataConversion.convertUnits(tsc, getResultCount());

                TimeSeriesType tst = TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.DIVERTED_FLOW);
                // The link name, not the junction name, identifies this curve's source.
                DataDisplayInfo ddi = new DataDisplayInfo(getComputeType(), getAlternativeName(), getForecastKey(), getDepthAreaKey(), link.getName(), tst);
                DisplayDataSet dataset = new DisplayDataSet(tsc, ddi);
                if (dataset != null)
                {
                  dataset.setExpired(isIncomplete);
                  if (dataViewport == null)
                    dataViewport = layout.addViewport(1d);
                  // Style index i + 2 places link curves after observed flow (0) and outflow (1):
                  // the link at position 0 gets 2, and the link at position 3 gets 5. Link curves
                  // set no axis label of their own.
                  dataViewport.addCurve("Y1", dataset, createStyledOrangeLine(i + 2));
                }
              }
            }
          }
          else if (getComponentType(link.getName()).equals(ComponentType.RESERVOIR))
          {
            // find the reservoir.
            ReservoirResultBuilder reservoir = null;
            if (getComputeType().equals(ComputeType.RUN))
            {
              reservoir = (ReservoirResultBuilder)DataManager.getRunManager().findElement(alternative.getName(), link.getName(), false);
            }
            else if (getComputeType().equals(ComputeType.TRIAL))
            {
              reservoir = (ReservoirResultBuilder)DataManager.getTrialResultsManager().findElement(alternative.getName(), link.getName(), false);
            }
            else if (getComputeType().equals(ComputeType.FORECAST))
            {
              reservoir = (ReservoirResultBuilder)DataManager.getForecastRunner().findElement(alternative.getName(), forecastKey, link.getName(), false);
            }
            else if (getComputeType().equals(ComputeType.DEPTH_AREA))
            {
              reservoir = (ReservoirResultBuilder)DataManager.getProjectDataProvider().findElement(alternative.getName(), depthAreaKey, link.getName(), false);
            }

            if (reservoir != null)
            {
              // A reservoir link contributes its auxiliary flow series.
              List tsRes = reservoir.getTimeSeries(TimeSeriesCategory.HYDRO);
              TimeSeriesContainer tsc2 = new TimeSeriesContainer();
              for (int j = 0; j < tsRes.size(); j++)
              {
                ts = (HmsTimeSeries)tsRes.get(j);
                if (ts.getType().equals(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.AUXILIARY_FLOW)))
                  break;
                else
                  ts = null;
              }

              if (ts != null)
                ts.read(tsc2, false);
              if (StringUtil.countDefined(tsc2) > 0)
              {
                HecDataConversion.convertUnits(tsc2, getResultCount());

                TimeSeriesType tst = TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.AUXILIARY_FLOW);
                DataDisplayInfo ddi = new DataDisplayInfo(getComputeType(), getAlternativeName(), getForecastKey(), getDepthAreaKey(), link.getName(), tst);
                DisplayDataSet dataset = new DisplayDataSet(tsc2, ddi);
                if (dataset != null)
                {
                  dataset.setExpired(isIncomplete);
                  if (dataViewport == null)
                    dataViewport = layout.addViewport(1d);
                  dataViewport.addCurve("Y1", dataset, createStyledOrangeLine(i + 2));
                }
              }
            }
          }
        }
        else
        {
          // find the subbasin
          BasinElement basin = null;
          if (getComputeType().equals(ComputeType.RUN))
          {
            basin = DataManager.getRunManager().findElement(alternative.getName(), link.getName(), false);
          }
          else if (getComputeType().equals(ComputeType.TRIAL))
          {
            basin = DataManager.getTrialResultsManager().findElement(alternative.getName(), link.getName(), false);
          }
          else if (getComputeType().equals(ComputeType.FORECAST))
          {
            basin = DataManager.getForecastRunner().findElement(alternative.getName(), forecastKey, link.getName(), false);
          }
          else if (getComputeType().equals(ComputeType.DEPTH_AREA))
          {
            basin = DataManager.getProjectDataProvider().findElement(alternative.getName(), depthAreaKey, link.getName(), false);
          }

          if (basin != null)
          {
            // A subbasin link contributes its outflow series from the HYDRO category.
            List tsBasin = basin.getTimeSeries(TimeSeriesCategory.HYDRO);
            TimeSeriesContainer tsc3 = new TimeSeriesContainer();
            for (int j = 0; j < tsBasin.size(); j++)
            {
              ts = (HmsTimeSeries)tsBasin.get(j);
              if (ts.getType().equals(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OUTFLOW)))
                break;
              else
                ts = null;
            }

            if (ts != null)
              ts.read(tsc3, false);

            if (StringUtil.countDefined(tsc3) > 0)
            {
              HecDataConversion.convertUnits(tsc3, getResultCount());

              TimeSeriesType tst = TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OUTFLOW);
              DataDisplayInfo ddi = new DataDisplayInfo(getComputeType(), getAlternativeName(), getForecastKey(), getDepthAreaKey(), link.getName(), tst);
              DisplayDataSet dataset = new DisplayDataSet(tsc3, ddi);
              if (dataset != null)
              {
                dataset.setExpired(isIncomplete);
                if (dataViewport == null)
                  dataViewport = layout.addViewport(1d);
                dataViewport.addCurve("Y1", dataset, createStyledOrangeLine(i + 2));
              }
            }
          }
        }
      }
    }

    // Stage
    TimeSeriesContainer tsc5 = new TimeSeriesContainer();
    // Stage is searched for again in the junction's own series list, not in the links' lists.
    for (int i = 0; i < tsList.size(); i++)
    {
      ts = (HmsTimeSeries)tsList.get(i);
      if (ts.getType().equals(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.STAGE)))   // Stage
        break;
      else
        ts = null;
    }

    if (ts != null)
      ts.read(tsc5, false);

    if (StringUtil.countDefined(tsc5) > 0)
    {
      HecDataConversion.convertUnits(tsc5, getResultCount());

      TimeSeriesType tst = TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.STAGE);
      DataDisplayInfo ddi = new DataDisplayInfo(getComputeType(), getAlternativeName(), getForecastKey(), getDepthAreaKey(), getDataName(), tst);
      DisplayDataSet dataset = new DisplayDataSet(tsc5, ddi);
      if (dataset != null)
      {
        dataset.setExpired(isIncomplete);

        G2dLineProperties dataPoint = createOrangeLine(2);

        // Stage goes on the second axis Y2 of the same viewport. Flow and stage then share the
        // time axis but keep separate value scales.
        dataViewport.addCurve("Y2", dataset, dataPoint);
        dataViewport.setAxisLabel("Y2", dataset.getYAxisName() + " (" + dataset.yunits + ")");
      }
    }

    // Observed Stage
    TimeSeriesContainer tsc6 = new TimeSeriesContainer();
    for (int i = 0; i < tsList.size(); i++)
    {
      ts = (HmsTimeSeries)tsList.get(i);
      if (ts.getType().equals(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OBSERVED_STAGE)))   // Observed Stage
        break;
      else
        ts = null;
    }

    if (ts != null)
      ts.read(tsc6, false);

    if (StringUtil.countDefined(tsc6) > 0)
    {
      HecDataConversion.convertUnits(tsc6, getResultCount());

      TimeSeriesType tst = TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OBSERVED_STAGE);
      DataDisplayInfo ddi = new DataDisplayInfo(getComputeType(), getAlternativeName(), getForecastKey(), getDepthAreaKey(), getDataName(), tst);
      DisplayDataSet dataset = new DisplayDataSet(tsc6, ddi);
      if (dataset != null)
      {
        dataset.setExpired(isIncomplete);

        // A symbol line sets observed stage apart from the computed stage line drawn above.
        G2dLineProperties dataPoint = createOrangeSymbolLine();

        dataViewport.addCurve("Y2", dataset, dataPoint);
        dataViewport.setAxisLabel("Y2", dataset.getYAxisName() + " (" + dataset.yunits + ")");
      }
    }

    // The panel is built only when some curve exists. With no curves, nothing is drawn and the
    // original plot defaults are put back.
    if (layout.getViewportCount() > 0)
    {
      graphPanel = new G2dPanel();

      graphPanel.setIgnorePopupPlotEvents(true);

      graphPanel.buildComponents(layout);

      // Legend title is the base text followed by either the expired note or the formatted
      // execution time. When the time is null or undefined, only the base text remains.
      String legText = Messages.get("ElemGraph_Legend");
      if (isIncomplete)
        legText = legText.concat(" (" + Messages.get("ElemGraph_ExecutionTime") + ": ").concat(Messages.get("ElemGraph_ExecutionExpired") + ")");
      else
      {
        String timeText = null;
        HecTime hecTime = alternative.getExecutionTime();
        if (hecTime != null)
        {
          if (hecTime.isDefined())
          {
            timeText = DataUtil.formatTime(hecTime, true);
            legText = legText.concat(" (" + Messages.get("ElemGraph_ExecutionTime") + ": ").concat(timeText + ")");
          }
        }
      }
      graphPanel.getLegendPanel().setBorder(new TitledBorder(legText));

      String title;
      if (getComputeType().equals(ComputeType.RUN))
      {
        title = Messages.get("JctGraph_PanelTitle_Run");
        Object[] objs = {getDataName(),
                         getAlternativeName()};
        // Each branch sets the same title font sizes before formatting its own message pattern.
        graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
        graphPanel.setTitle(MessageFormat.format(title, objs));
      }
      else if (getComputeType().equals(ComputeType.TRIAL))
      {
        title = Messages.get("JctGraph_PanelTitle_Opt");
        Object[] objs = {getDataName(),
                         getAlternativeName()};
        graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
        graphPanel.setTitle(MessageFormat.format(title, objs));
      }
      else if (getComputeType().equals(ComputeType.FORECAST))
      {
        // A non-empty forecast key selects the three-argument pattern (element, key, alternative);
        // an empty key uses the two-argument forecast pattern.
        if (getForecastKey().length() > 0)
        {
          title = Messages.get("JctGraph_PanelTitle_ForVar");
          Object[] objs = {getDataName(),
                           getForecastKey(),
                           getAlternativeName()};
          graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
          graphPanel.setTitle(MessageFormat.format(title, objs));
        }
        else
        {
          title = Messages.get("JctGraph_PanelTitle_For");
          Object[] objs = {getDataName(),
                           getAlternativeName()};
          graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
          graphPanel.setTitle(MessageFormat.format(title, objs));
        }
      }
      else if (getComputeType().equals(ComputeType.DEPTH_AREA))
      {
        title = Messages.get("JctGraph_PanelTitle_Daa");
        Object[] objs = {getDataName(),
                         getDepthAreaKey(),
                         getAlternativeName()};
        graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
        graphPanel.setTitle(MessageFormat.format(title, objs));
      }
    }
    else
    {
      PlotDefaultsManager.setDefaults(originalDefaults);
      return;
    }

    // set the default graph font sizes
    graphPanel.setLabelFontSizes(12, 8, 12, 16);
    graphPanel.setTicFontSizes(12, 8, 12, 16);

    // The visible time window runs from the junction's own start time to its end time.
    setTimeWindow(junction.getStartTime(), junction.getEndTime());

    addForecastTimeMarker();

    // restore the original plot defaults.
    PlotDefaultsManager.setDefaults(originalDefaults);

    // The panel is attached only after the defaults are put back. setBounds sizes it from
    // getParent(), so this panel must already sit in a parent container.
    this.setLayout(new BorderLayout());
    this.add(graphPanel, BorderLayout.CENTER);
    graphPanel.setBounds(0, 0, getParent().getWidth(), getParent().getHeight());

    // Draws the curves once the layout, titles, fonts and time window are all set.
    graphPanel.paintGfx();
  }

}
