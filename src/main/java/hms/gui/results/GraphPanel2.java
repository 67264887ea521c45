/*
 * Builds the result plot for one channel element of a compute. It looks up the element's
 * ChannelResultBuilder by compute type and scans its series for five types: observed flow,
 * outflow, combined inflow, stage and observed stage. Each of those with at least one defined
 * value becomes a curve in one shared viewport, with flows on axis Y1 and stages on axis Y2. The
 * global PlotDefaultsManager defaults are swapped for a PlotDefaultsLoader while the plot is built
 * and restored before each return. It then sets the legend border, a title chosen by compute type,
 * fonts and markers, and adds the G2dPanel at the centre of this component.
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
import hms.analysis.ChannelResultBuilder;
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

public class GraphPanel2 extends GraphPanelBase
{
  public GraphPanel2(Refreshable owner, AbstractSnapshot alternative, String elementName)
  {
    super(owner, alternative, elementName);
  }

  public GraphPanel2(Refreshable owner, AbstractSnapshot alternative, String elementName, String result)
  {
    super(owner, alternative, elementName, result);
  }

  @Override
  public void updateGraph() {
    PlotLayout layout = new PlotLayout();
    layout.setHasToolbar(false);
    layout.setHasLegend(true);

    ViewportLayout viewport = null;
    // The current defaults are saved first because PlotDefaultsManager holds shared state; each
    // return below must put them back, or the loader would stay installed for every later plot.
    PlotDefaults defaults = PlotDefaultsManager.getDefaults();
    PlotDefaultsManager.setDefaults(new PlotDefaultsLoader());

    ChannelResultBuilder crb = null;
    // Each compute type uses its own manager; the forecast and depth-area lookups also pass their
    // key. Any other compute type leaves crb null and takes the early return.
    if (getComputeType().equals(ComputeType.RUN))
      crb = (ChannelResultBuilder)DataManager.getRunManager().findElement(alternative.getName(), this.dataName, false);
    else if (getComputeType().equals(ComputeType.TRIAL))
      crb = (ChannelResultBuilder)DataManager.getTrialResultsManager().findElement(alternative.getName(), this.dataName, false);
    else if (getComputeType().equals(ComputeType.FORECAST))
      crb = (ChannelResultBuilder)DataManager.getForecastRunner().findElement(alternative.getName(), this.forecastKey, this.dataName, false);
    else if (getComputeType().equals(ComputeType.DEPTH_AREA)) {
      crb = (ChannelResultBuilder)DataManager.getProjectDataProvider().findElement(alternative.getName(), this.depthAreaKey, this.dataName, false);
    }

    if (crb == null) {
      PlotDefaultsManager.setDefaults(defaults);
      return;
    }

    // All categories are fetched once; the list is then scanned five times below, once per wanted
    // series type.
    List results = crb.getTimeSeries(TimeSeriesCategory.ALL);

    HmsTimeSeries ts = null;

    // expired is true unless the alternative reports complete; it is stamped on every curve and
    // chooses the legend text.
    boolean expired = true;
    if (this.alternative.isComplete()) {
      expired = false;
    }

    // Linear search: ts is reset to null on each miss, so after the loop it is non-null only on a
    // match. With duplicate types, the earliest in the list wins.
    TimeSeriesContainer container = new TimeSeriesContainer();
    for (int i = 0; i < results.size(); i++) {
      ts = (HmsTimeSeries)results.get(i);
      if (ts.getSeriesType().equals(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OBSERVED_FLOW))) {
        break;
      }
      ts = null;
    }
    // With no match the container stays empty, so the defined-value count below is 0 and the whole
    // block is skipped.
    if (ts != null) {
      ts.read(container, false);
    }
    // A series whose values are all undefined adds no curve and no axis label.
    if (StringUtil.countDefined(container) > 0) {
      // Units are converted in place on the container before DisplayDataSet wraps it, so the curve
      // and its yunits see the converted data.
      HecDataConversion.convertUnits(container, getResultCount());
      TimeSeriesType type = TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OBSERVED_FLOW);
      // The display info tags the curve with the compute type, alternative, forecast and
      // depth-area keys, element name and series type it came from.
      DataDisplayInfo info = new DataDisplayInfo(getComputeType(), getAlternativeName(), getForecastKey(), getDepthAreaKey(), getDataName(), type);
      DisplayDataSet curve = new DisplayDataSet(container, info);
      if (curve != null) {
        curve.setExpired(expired);

        G2dLineProperties line = createBlackSymbolLine();
        // Observed flow is handled first, so this is the only block that creates the viewport
        // unconditionally; every later block creates it only if it is still null, so all curves
        // share one viewport of weight 1.0.
        viewport = layout.addViewport(1.0D);
        viewport.addCurve("Y1", curve, line);
        // The Y1 label comes from the last flow curve that sets one: outflow overwrites observed
        // flow's label, while combined inflow leaves it alone.
        viewport.setAxisLabel("Y1", curve.getYAxisName() + " (" + curve.yunits + ")");
      }

    }

    // A fresh container for each series keeps values read for the previous series out of this one.
    container = new TimeSeriesContainer();
    for (int i = 0; i < results.size(); i++) {
      ts = (HmsTimeSeries)results.get(i);
      if (ts.getSeriesType().equals(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OUTFLOW))) {
        break;
      }
      ts = null;
    }
    if (ts != null) {
      ts.read(container, false);
    }
    if (StringUtil.countDefined(container) > 0) {
      HecDataConversion.convertUnits(container, getResultCount());
      TimeSeriesType type = TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OUTFLOW);
      DataDisplayInfo info = new DataDisplayInfo(getComputeType(), getAlternativeName(), getForecastKey(), getDepthAreaKey(), getDataName(), type);
      DisplayDataSet curve = new DisplayDataSet(container, info);
      if (curve != null) {
        curve.setExpired(expired);

        G2dLineProperties line = createBlueLine(1);
        // Covers the case where observed flow had no data, so outflow becomes the first curve.
        if (viewport == null)
          viewport = layout.addViewport(1.0D);
        viewport.addCurve("Y1", curve, line);
        viewport.setAxisLabel("Y1", curve.getYAxisName() + " (" + curve.yunits + ")");
      }

    }

    container = new TimeSeriesContainer();
    for (int i = 0; i < results.size(); i++) {
      ts = (HmsTimeSeries)results.get(i);
      if (ts.getSeriesType().equals(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.COMBINED_INFLOW))) {
        break;
      }
      ts = null;
    }
    if (ts != null) {
      ts.read(container, false);
    }
    if (StringUtil.countDefined(container) > 0) {
      HecDataConversion.convertUnits(container, getResultCount());
      TimeSeriesType type = TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.COMBINED_INFLOW);
      DataDisplayInfo info = new DataDisplayInfo(getComputeType(), getAlternativeName(), getForecastKey(), getDepthAreaKey(), getDataName(), type);
      DisplayDataSet curve = new DisplayDataSet(container, info);
      if (curve != null) {
        curve.setExpired(expired);

        // Combined inflow shares Y1 and adds to the viewport, creating it when no block above did.
        G2dLineProperties line = createBlueLine(2);
        if (viewport == null)
          viewport = layout.addViewport(1.0D);
        viewport.addCurve("Y1", curve, line);
      }

    }

    container = new TimeSeriesContainer();
    for (int i = 0; i < results.size(); i++) {
      ts = (HmsTimeSeries)results.get(i);
      if (ts.getSeriesType().equals(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.STAGE))) {
        break;
      }
      ts = null;
    }
    if (ts != null) {
      ts.read(container, false);
    }
    if (StringUtil.countDefined(container) > 0) {
      HecDataConversion.convertUnits(container, getResultCount());
      TimeSeriesType type = TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.STAGE);
      DataDisplayInfo info = new DataDisplayInfo(getComputeType(), getAlternativeName(), getForecastKey(), getDepthAreaKey(), getDataName(), type);
      DisplayDataSet curve = new DisplayDataSet(container, info);
      if (curve != null) {
        curve.setExpired(expired);

        // Stage goes on the Y2 axis so it does not share a value axis with the flows; if observed
        // stage also has data, its label replaces this one.
        G2dLineProperties line = createStyledOrangeLine(2);
        if (viewport == null)
          viewport = layout.addViewport(1.0D);
        viewport.addCurve("Y2", curve, line);
        viewport.setAxisLabel("Y2", curve.getYAxisName() + " (" + curve.yunits + ")");
      }

    }

    container = new TimeSeriesContainer();
    for (int i = 0; i < results.size(); i++) {
      ts = (HmsTimeSeries)results.get(i);
      if (ts.getSeriesType().equals(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OBSERVED_STAGE))) {
        break;
      }
      ts = null;
    }
    if (ts != null) {
      ts.read(container, false);
    }
    if (StringUtil.countDefined(container) > 0) {
      HecDataConversion.convertUnits(container, getResultCount());
      TimeSeriesType type = TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OBSERVED_STAGE);
      DataDisplayInfo info = new DataDisplayInfo(getComputeType(), getAlternativeName(), getForecastKey(), getDepthAreaKey(), getDataName(), type);
      DisplayDataSet curve = new DisplayDataSet(container, info);
      if (curve != null) {
        curve.setExpired(expired);

        G2dLineProperties line = createOrangeSymbolLine();
        if (viewport == null)
          viewport = layout.addViewport(1.0D);
        viewport.addCurve("Y2", curve, line);
        viewport.setAxisLabel("Y2", curve.getYAxisName() + " (" + curve.yunits + ")");
      }

    }

    // A layout with no viewport means no series had data; the else branch restores the defaults
    // and returns before this.graphPanel is touched.
    if (layout.getViewportCount() > 0) {
      this.graphPanel = new G2dPanel();
      this.graphPanel.setIgnorePopupPlotEvents(true);
      this.graphPanel.buildComponents(layout);

      // When results are not expired, the execution time is appended only if it is defined. The
      // text then reads as the legend string followed, in parentheses, by the execution-time
      // label, a colon and the time formatted by DataUtil.formatTime.
      String legend = Messages.getString("ElemGraph_Legend");
      if (expired) {
        legend = legend.concat(" (" + Messages.getString("ElemGraph_ExecutionTime") + ": ");
        legend = legend.concat(Messages.getString("ElemGraph_ExecutionExpired") + ")");
      }
      else {
        Object options = null;
        HecTime time = alternative.getExecutionTime();
        if ((time != null) && (time.isDefined())) {
          String s = DataUtil.formatTime(time, true);
          legend = legend.concat(" (" + Messages.getString("ElemGraph_ExecutionTime") + ": ");
          legend = legend.concat(s + ")");
        }
      }
      this.graphPanel.getLegendPanel().setBorder(new TitledBorder(legend));

      // args[0] is always the element name. In the forecast-with-key and depth-area patterns,
      // args[1] is the key and args[2] the alternative; in the others, args[1] is the alternative.
      // Any other compute type sets no title.
      if (getComputeType().equals(ComputeType.RUN)) {
        String s = Messages.getString("RchGraph_PanelTitle_Run");
        Object[] args = new Object[2];
        args[0] = getDataName();
        args[1] = getAlternativeName();
        this.graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
        this.graphPanel.setTitle(MessageFormat.format(s, args));
      }
      else if (getComputeType().equals(ComputeType.TRIAL)) {
        String s = Messages.getString("RchGraph_PanelTitle_Opt");
        Object[] args = new Object[2];
        args[0] = getDataName();
        args[1] = getAlternativeName();
        this.graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
        this.graphPanel.setTitle(MessageFormat.format(s, args));
      }
      else if (getComputeType().equals(ComputeType.FORECAST)) {
        // An empty forecast key selects the two-argument pattern; getForecastKey() must not return
        // null here.
        if (getForecastKey().length() > 0) {
          String s = Messages.getString("RchGraph_PanelTitle_ForVar");
          Object[] args = new Object[3];
          args[0] = getDataName();
          args[1] = getForecastKey();
          args[2] = getAlternativeName();
          this.graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
          this.graphPanel.setTitle(MessageFormat.format(s, args));
        }
        else {
          String s = Messages.getString("RchGraph_PanelTitle_For");
          Object[] args = new Object[2];
          args[0] = getDataName();
          args[1] = getAlternativeName();
          this.graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
          this.graphPanel.setTitle(MessageFormat.format(s, args));
        }
      }
      else if (getComputeType().equals(ComputeType.DEPTH_AREA)) {
        String s = Messages.getString("RchGraph_PanelTitle_Daa");
        Object[] args = new Object[3];
        args[0] = getDataName();
        args[1] = getDepthAreaKey();
        args[2] = getAlternativeName();
        this.graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
        this.graphPanel.setTitle(MessageFormat.format(s, args));
      }
    }
    else {
      PlotDefaultsManager.setDefaults(defaults);
      return;
    }

    // Label and tick fonts can only be set after buildComponents has created the panel's parts.
    this.graphPanel.setLabelFontSizes(12, 8, 12, 16);
    this.graphPanel.setTicFontSizes(12, 8, 12, 16);
    // Both markers are added while the loader defaults are still installed; the defaults are
    // restored only after this.
    addAxisMarker2(crb.getReferenceFlow(), crb.getLabel());
    addForecastTimeMarker();
    PlotDefaultsManager.setDefaults(defaults);
    setLayout(new BorderLayout());
    add(this.graphPanel, "Center");
    // Sizing reads getParent(), so this component must already sit in a container when updateGraph
    // runs; the window setup tasks add it to the content pane before calling updateGraph.
    this.graphPanel.setBounds(0, 0, getParent().getWidth(), getParent().getHeight());
    this.graphPanel.paintGfx();
  }
}
