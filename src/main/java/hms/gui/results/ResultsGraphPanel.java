/*
 * Swing panel that plots the Monte Carlo statistics stored for one analysis point, all of the
 * chosen series type. These are the mean, the mean plus and minus one standard deviation, the
 * maximum and the minimum. Each is drawn only when it holds defined values, and all share the Y1
 * axis of a single viewport. Construction creates three listener objects tied to the analysis, the
 * data manager model and the engine, then builds the graph; release detaches them and drops the
 * analysis and owner. The scheduling methods queue task objects on the Swing event thread, and
 * printing, zoom, pointer and properties commands all act on the inner G2dPanel.
 */
package hms.gui.results;

import hec.gfx2d.G2dComponent;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.PlotDefaults;
import hec.gfx2d.PlotDefaultsManager;
import hec.gfx2d.PlotLayout;
import hec.gfx2d.PlotPropertiesDialog;
import hec.gfx2d.ViewportLayout;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import hms.Hms;
import hms.analysis.BasinElement;
import hms.gui.Refreshable;
import hms.gui.plotdefaults.PlotDefaultsLoader;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.DisplayDataSet;
import hms.model.data.HmsTimeSeries;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeModifierEnum;
import hms.model.montecarlo.MonteCarloAnalysis;
import hms.model.project.ComponentType;
import hms.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

public class ResultsGraphPanel extends JPanel
  implements Printable
{
  /**
   * Receives refresh when closeOwner runs; release clears it.
   */
  protected Refreshable owner;
  protected MonteCarloAnalysis model;
  protected String componentName;
  protected TimeSeriesType seriesType;
  /**
   * The inner plot. buildCurves replaces it with a newly built panel when at least one curve
   * exists, and printing, mode changes and the properties dialog all act on whatever it holds.
   */
  protected G2dPanel graphPanel;
  /**
   * The three listeners are kept only so release can detach each of them once.
   */
  private GraphProjectListener modelListener;
  private GraphIndexListener dataListener;
  private GraphProjectChangeListener engineListener;

  public ResultsGraphPanel(Refreshable paramRefreshable, MonteCarloAnalysis paramMonteCarloAnalysis, String paramString, TimeSeriesType paramTimeSeriesType)
  {
    this.owner = paramRefreshable;
    this.model = paramMonteCarloAnalysis;
    this.componentName = paramString;
    this.seriesType = paramTimeSeriesType;
    this.modelListener = new GraphProjectListener(this, this.model, this);

    this.dataListener = new GraphIndexListener(this, DataManager.getModel(), this);

    this.engineListener = new GraphProjectChangeListener(this, Hms.hmsEngine(), this);

    initGraph();
  }

  public void initGraph()
  {
    // Saves the global plot defaults so the PlotDefaultsLoader installed next applies only to the
    // panels built here. The saved defaults are put back after buildCurves returns.
    PlotDefaults localPlotDefaults = PlotDefaultsManager.getDefaults();
    PlotDefaultsManager.setDefaults(new PlotDefaultsLoader());
    // A placeholder plot. It stays the displayed panel when buildCurves finds no results element
    // or no statistic with data.
    this.graphPanel = new G2dPanel();
    this.graphPanel.setIgnorePopupPlotEvents(true);

    setLayout(new BorderLayout());
    add(this.graphPanel, "Center");
    buildCurves();

    PlotDefaultsManager.setDefaults(localPlotDefaults);
  }

  protected void buildCurves()
  {
    PlotLayout localPlotLayout = new PlotLayout();
    localPlotLayout.setHasToolbar(false);
    localPlotLayout.setHasLegend(true);

    ViewportLayout localViewportLayout = null;

    TimeSeriesContainer localTimeSeriesContainer = null;
    HmsTimeSeries localHmsTimeSeries = null;

    // All five statistics share this axis. Each added curve resets the axis label from its own
    // data set, so the label shown comes from the last curve added.
    String yAxis = "Y1";

    // Without a stored results element the method returns at once, skipping the font sizes, layout
    // and paintGfx steps at its end, so only the placeholder from initGraph is shown.
    BasinElement localAnalysisPointAccess = DataManager.getMonteCarloResultsManager().findElement(this.model.getName(), this.componentName, false);
    if (localAnalysisPointAccess == null) {
      return;
    }
    // Results count as expired unless the analysis is current
    boolean bool = true;
    // The same flag marks every data set built below as expired and switches the legend text to
    // the expired note.
    if (this.model.isComplete()) {
      bool = false;
    }

    // A new type built from the panel's series type, with the MEAN modifier, selects the mean
    // statistic. The four later blocks repeat this pattern with other modifiers.
    TimeSeriesType localTimeSeriesType = new TimeSeriesType(this.seriesType);
    localTimeSeriesType.setTypeModifier(TimeSeriesTypeModifierEnum.MEAN);
    localHmsTimeSeries = localAnalysisPointAccess.findSeries(localTimeSeriesType);
    // A fresh container is used for each statistic. read fills it only when findSeries found a
    // series, and countDefined then decides whether a curve is added.
    localTimeSeriesContainer = new TimeSeriesContainer();
    if (localHmsTimeSeries != null) {
      localHmsTimeSeries.read(localTimeSeriesContainer, false);
    }
    // A series with no defined values is skipped, so a statistic missing from the results leaves
    // no curve.
    if (StringUtil.countDefined(localTimeSeriesContainer) > 0) {
      DataDisplayInfo localDataDisplayInfo = new DataDisplayInfo(this.model.getComputeType(), this.model.getName(), "", "", this.componentName, localTimeSeriesType);

      DisplayDataSet localDisplayDataSet = new DisplayDataSet(localTimeSeriesContainer, localDataDisplayInfo);
      if (localDisplayDataSet != null) {
        localDisplayDataSet.setExpired(bool);
        G2dLineProperties localG2dLineProperties = new G2dLineProperties();
        localG2dLineProperties.setLineWidth(1.0F);
        localG2dLineProperties.setLineColor(Color.blue);
        localG2dLineProperties.setLineStepStyle(0);
        localG2dLineProperties.setDrawLine(true);
        // The mean is the only solid line. The standard deviation bounds are dashed and the
        // extremes dotted, all in blue with width 1 and no points.
        localG2dLineProperties.setLinePattern(G2dLineProperties.SOLID_STYLE_PATTERN);
        localG2dLineProperties.setDrawPoints(false);
        // The first block with data creates the single viewport with weight 1.0. Later blocks
        // reuse it and create it only if no earlier statistic had data.
        localViewportLayout = localPlotLayout.addViewport(1.0D);

        localViewportLayout.addCurve(yAxis, localDisplayDataSet, localG2dLineProperties);
        localViewportLayout.setAxisLabel(yAxis, localDisplayDataSet.getYAxisName() + " (" + localDisplayDataSet.yunits + ")");
      }

    }

    localTimeSeriesType = new TimeSeriesType(this.seriesType);
    localTimeSeriesType.setTypeModifier(TimeSeriesTypeModifierEnum.MEAN_PLUS_STD_DEV);
    localHmsTimeSeries = localAnalysisPointAccess.findSeries(localTimeSeriesType);
    localTimeSeriesContainer = new TimeSeriesContainer();
    if (localHmsTimeSeries != null) {
      localHmsTimeSeries.read(localTimeSeriesContainer, false);
    }
    if (StringUtil.countDefined(localTimeSeriesContainer) > 0) {
      DataDisplayInfo localDataDisplayInfo = new DataDisplayInfo(this.model.getComputeType(), this.model.getName(), "", "", this.componentName, localTimeSeriesType);

      DisplayDataSet localDisplayDataSet = new DisplayDataSet(localTimeSeriesContainer, localDataDisplayInfo);
      if (localDisplayDataSet != null) {
        localDisplayDataSet.setExpired(bool);
        G2dLineProperties localG2dLineProperties = new G2dLineProperties();
        localG2dLineProperties.setLineWidth(1.0F);
        localG2dLineProperties.setLineColor(Color.blue);
        localG2dLineProperties.setLineStepStyle(0);
        localG2dLineProperties.setDrawLine(true);
        localG2dLineProperties.setLinePattern(G2dLineProperties.DASH_STYLE_PATTERN);
        localG2dLineProperties.setDrawPoints(false);
        // For example, if the mean has no data but this series does, the viewport is created here
        // and this dashed curve becomes its first.
        if (localViewportLayout == null) {
          localViewportLayout = localPlotLayout.addViewport(1.0D);
        }

        localViewportLayout.addCurve(yAxis, localDisplayDataSet, localG2dLineProperties);
        localViewportLayout.setAxisLabel(yAxis, localDisplayDataSet.getYAxisName() + " (" + localDisplayDataSet.yunits + ")");
      }

    }

    localTimeSeriesType = new TimeSeriesType(this.seriesType);
    // Drawn with the same dashed style as the upper bound, so the two bounds differ only by their
    // data.
    localTimeSeriesType.setTypeModifier(TimeSeriesTypeModifierEnum.MEAN_MINUS_STD_DEV);
    localHmsTimeSeries = localAnalysisPointAccess.findSeries(localTimeSeriesType);
    localTimeSeriesContainer = new TimeSeriesContainer();
    if (localHmsTimeSeries != null) {
      localHmsTimeSeries.read(localTimeSeriesContainer, false);
    }
    if (StringUtil.countDefined(localTimeSeriesContainer) > 0) {
      DataDisplayInfo localDataDisplayInfo = new DataDisplayInfo(this.model.getComputeType(), this.model.getName(), "", "", this.componentName, localTimeSeriesType);

      DisplayDataSet localDisplayDataSet = new DisplayDataSet(localTimeSeriesContainer, localDataDisplayInfo);
      if (localDisplayDataSet != null) {
        localDisplayDataSet.setExpired(bool);
        G2dLineProperties localG2dLineProperties = new G2dLineProperties();
        localG2dLineProperties.setLineWidth(1.0F);
        localG2dLineProperties.setLineColor(Color.blue);
        localG2dLineProperties.setLineStepStyle(0);
        localG2dLineProperties.setDrawLine(true);
        localG2dLineProperties.setLinePattern(G2dLineProperties.DASH_STYLE_PATTERN);
        localG2dLineProperties.setDrawPoints(false);
        if (localViewportLayout == null) {
          localViewportLayout = localPlotLayout.addViewport(1.0D);
        }

        localViewportLayout.addCurve(yAxis, localDisplayDataSet, localG2dLineProperties);
        localViewportLayout.setAxisLabel(yAxis, localDisplayDataSet.getYAxisName() + " (" + localDisplayDataSet.yunits + ")");
      }

    }

    localTimeSeriesType = new TimeSeriesType(this.seriesType);
    // Maximum and minimum both use the dotted pattern.
    localTimeSeriesType.setTypeModifier(TimeSeriesTypeModifierEnum.MAXIMUM);
    localHmsTimeSeries = localAnalysisPointAccess.findSeries(localTimeSeriesType);
    localTimeSeriesContainer = new TimeSeriesContainer();
    if (localHmsTimeSeries != null) {
      localHmsTimeSeries.read(localTimeSeriesContainer, false);
    }
    if (StringUtil.countDefined(localTimeSeriesContainer) > 0) {
      DataDisplayInfo localDataDisplayInfo = new DataDisplayInfo(this.model.getComputeType(), this.model.getName(), "", "", this.componentName, localTimeSeriesType);

      DisplayDataSet localDisplayDataSet = new DisplayDataSet(localTimeSeriesContainer, localDataDisplayInfo);
      if (localDisplayDataSet != null) {
        localDisplayDataSet.setExpired(bool);
        G2dLineProperties localG2dLineProperties = new G2dLineProperties();
        localG2dLineProperties.setLineWidth(1.0F);
        localG2dLineProperties.setLineColor(Color.blue);
        localG2dLineProperties.setLineStepStyle(0);
        localG2dLineProperties.setDrawLine(true);
        localG2dLineProperties.setLinePattern(G2dLineProperties.DOT_STYLE_PATTERN);
        localG2dLineProperties.setDrawPoints(false);
        if (localViewportLayout == null) {
          localViewportLayout = localPlotLayout.addViewport(1.0D);
        }

        localViewportLayout.addCurve(yAxis, localDisplayDataSet, localG2dLineProperties);
        localViewportLayout.setAxisLabel(yAxis, localDisplayDataSet.getYAxisName() + " (" + localDisplayDataSet.yunits + ")");
      }

    }

    localTimeSeriesType = new TimeSeriesType(this.seriesType);
    localTimeSeriesType.setTypeModifier(TimeSeriesTypeModifierEnum.MINIMUM);
    localHmsTimeSeries = localAnalysisPointAccess.findSeries(localTimeSeriesType);
    localTimeSeriesContainer = new TimeSeriesContainer();
    if (localHmsTimeSeries != null) {
      localHmsTimeSeries.read(localTimeSeriesContainer, false);
    }
    if (StringUtil.countDefined(localTimeSeriesContainer) > 0) {
      DataDisplayInfo localDataDisplayInfo = new DataDisplayInfo(this.model.getComputeType(), this.model.getName(), "", "", this.componentName, localTimeSeriesType);

      DisplayDataSet localDisplayDataSet = new DisplayDataSet(localTimeSeriesContainer, localDataDisplayInfo);
      if (localDisplayDataSet != null) {
        localDisplayDataSet.setExpired(bool);
        G2dLineProperties localG2dLineProperties = new G2dLineProperties();
        localG2dLineProperties.setLineWidth(1.0F);
        localG2dLineProperties.setLineColor(Color.blue);
        localG2dLineProperties.setLineStepStyle(0);
        localG2dLineProperties.setDrawLine(true);
        localG2dLineProperties.setLinePattern(G2dLineProperties.DOT_STYLE_PATTERN);
        localG2dLineProperties.setDrawPoints(false);
        if (localViewportLayout == null) {
          localViewportLayout = localPlotLayout.addViewport(1.0D);
        }

        localViewportLayout.addCurve(yAxis, localDisplayDataSet, localG2dLineProperties);
        localViewportLayout.setAxisLabel(yAxis, localDisplayDataSet.getYAxisName() + " (" + localDisplayDataSet.yunits + ")");
      }

    }

    // Zero viewports means no statistic had data. In that case the placeholder from initGraph is
    // kept, and only the font sizes below are applied to it.
    if (localPlotLayout.getViewportCount() > 0) {
      // A new G2dPanel is built from the layout, replacing the placeholder in the field.
      this.graphPanel = new G2dPanel();
      this.graphPanel.setIgnorePopupPlotEvents(true);

      this.graphPanel.buildComponents(localPlotLayout);

      // Builds the same legend title that getLegendLabel returns, from the expired flag and the
      // execution time.
      String legendLabel = hms.Messages.get("UncertaintyGraph_LegendLabel");

      if (bool) {
        legendLabel = legendLabel.concat(" (" + hms.Messages.get("UncertaintyGraph_ExecutionTime") + ": ").concat(hms.Messages.get("UncertaintyGraph_ExecutionExpired") + ")");
      }
      else {
        HecTime localHecTime = this.model.getExecutionTime();
        // A complete analysis without a defined execution time gets the bare label with no time
        // suffix.
        if ((localHecTime != null) && (localHecTime.isDefined())) {
          String timeText = DataUtil.formatTime(localHecTime, true);

          legendLabel = legendLabel.concat(" (" + hms.Messages.get("UncertaintyGraph_ExecutionTime") + ": ").concat(timeText + ")");
        }

      }

      this.graphPanel.getLegendPanel().setBorder(new TitledBorder(legendLabel));
      // The panel title pattern depends on the component type. It is filled with the component
      // name as argument 0 and the analysis name as argument 1. A type outside these seven gets no
      // title.
      ComponentType localComponentType = this.model.findAnalysisPoint(this.componentName).getComponentType();
      if (localComponentType.equals(ComponentType.DIVERSION)) {
        String titlePattern = hms.Messages.get("UncertaintyGraph_DiversionPanelTitle");

        this.graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
        this.graphPanel.setTitle(MessageFormat.format(titlePattern, new Object[] { this.componentName, this.model.getName() }));
      }
      else if (localComponentType.equals(ComponentType.JUNCTION)) {
        String titlePattern = hms.Messages.get("UncertaintyGraph_JunctionPanelTitle");

        this.graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
        this.graphPanel.setTitle(MessageFormat.format(titlePattern, new Object[] { this.componentName, this.model.getName() }));
      }
      else if (localComponentType.equals(ComponentType.REACH)) {
        String titlePattern = hms.Messages.get("UncertaintyGraph_ReachPanelTitle");

        this.graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
        this.graphPanel.setTitle(MessageFormat.format(titlePattern, new Object[] { this.componentName, this.model.getName() }));
      }
      else if (localComponentType.equals(ComponentType.RESERVOIR)) {
        String titlePattern = hms.Messages.get("UncertaintyGraph_ReservoirPanelTitle");

        this.graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
        this.graphPanel.setTitle(MessageFormat.format(titlePattern, new Object[] { this.componentName, this.model.getName() }));
      }
      else if (localComponentType.equals(ComponentType.SOURCE)) {
        String titlePattern = hms.Messages.get("UncertaintyGraph_SourcePanelTitle");

        this.graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
        this.graphPanel.setTitle(MessageFormat.format(titlePattern, new Object[] { this.componentName, this.model.getName() }));
      }
      else if (localComponentType.equals(ComponentType.SINK)) {
        String titlePattern = hms.Messages.get("UncertaintyGraph_SinkPanelTitle");

        this.graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
        this.graphPanel.setTitle(MessageFormat.format(titlePattern, new Object[] { this.componentName, this.model.getName() }));
      }
      else if (localComponentType.equals(ComponentType.SUB_BASIN)) {
        String titlePattern = hms.Messages.get("UncertaintyGraph_SubbasinPanelTitle");

        this.graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
        this.graphPanel.setTitle(MessageFormat.format(titlePattern, new Object[] { this.componentName, this.model.getName() }));
      }

    }

    // Applied to whichever G2dPanel the field now holds, whether newly built or the placeholder.
    this.graphPanel.setLabelFontSizes(12, 8, 12, 16);
    this.graphPanel.setTicFontSizes(12, 8, 12, 16);
    setLayout(new BorderLayout());
    // Adding the panel to the center is what puts a newly built plot on screen; paintGfx then
    // draws it.
    add(this.graphPanel, "Center");
    this.graphPanel.paintGfx();
  }

  protected void reloadLater()
  {
    // Defers the rebuild to a ResultsRefreshTask on the Swing event thread instead of doing it
    // immediately.
    SwingUtilities.invokeLater(new ResultsRefreshTask(this));
  }

  protected void redrawLater()
  {
    // A complete analysis gets a LegendRefreshTask and an incomplete one a LegendRepaintTask.
    // Because this reads isComplete, it must not run after release has cleared model.
    if (this.model.isComplete())
      SwingUtilities.invokeLater(new LegendRefreshTask(this));
    else
      SwingUtilities.invokeLater(new LegendRepaintTask(this));
  }

  protected void scheduleLayout()
  {
    // Queues a ResultsRedrawTask for this panel on the Swing event thread.
    SwingUtilities.invokeLater(new ResultsRedrawTask(this));
  }

  protected void scheduleRepaint() {
    // Queues a LegendTitleTask2 for this panel on the Swing event thread.
    SwingUtilities.invokeLater(new LegendTitleTask2(this));
  }

  final String getLegendLabel() {
    // The base label gets the expired note when the analysis is not complete, and the formatted
    // execution time when it is complete with a defined time. Otherwise it is returned bare. It
    // matches the title buildCurves puts on the legend border.
    String str = hms.Messages.get("UncertaintyGraph_LegendLabel");

    boolean bool = true;
    if (this.model.isComplete()) {
      bool = false;
    }
    if (bool) {
      str = str.concat(" (" + hms.Messages.get("UncertaintyGraph_ExecutionTime") + ": ").concat(hms.Messages.get("UncertaintyGraph_ExecutionExpired") + ")");
    }
    else
    {
      HecTime localHecTime = this.model.getExecutionTime();
      if ((localHecTime != null) && (localHecTime.isDefined())) {
        String timeText = DataUtil.formatTime(localHecTime, true);

        str = str.concat(" (" + hms.Messages.get("UncertaintyGraph_ExecutionTime") + ": ").concat(timeText + ")");
      }
    }

    return str;
  }

  public void release()
  {
    // Hides the panel, detaches each listener and clears its field, then drops the analysis and
    // owner. The null checks make a second call leave the listeners alone, but any later call that
    // reads model will fail.
    setVisible(false);
    if (this.modelListener != null) {
      this.modelListener.detach();
      this.modelListener = null;
    }
    if (this.dataListener != null) {
      this.dataListener.detach();
      this.dataListener = null;
    }
    if (this.engineListener != null) {
      this.engineListener.detach();
      this.engineListener = null;
    }
    this.model = null;
    this.owner = null;
  }

  public void closeOwner()
  {
    // The owner is read before release clears it. If it was already null from an earlier release,
    // the NullPointerException is swallowed and nothing is refreshed, as is any
    // NullPointerException raised inside refresh.
    Refreshable localRefreshable = this.owner;
    release();
    try {
      localRefreshable.refresh();
    } catch (NullPointerException localNullPointerException) {
    }
  }

  public void setZoomMode() {
    // Only direct children of the inner G2dPanel that are G2dComponents get the zoom adapter,
    // which is named by its fully qualified class name.
    Component[] arrayOfComponent = this.graphPanel.getComponents();
    if (arrayOfComponent == null) {
      return;
    }
    for (int i = 0; i < arrayOfComponent.length; i++) {
      Object localObject = arrayOfComponent[i];
      if ((localObject instanceof G2dComponent)) {
        ((G2dComponent)localObject).setMouseAdapter("hms.gui.results.HmsGraphZoomAdapter");
      }
    }
  }

  public void setPointerMode()
  {
    // Same walk as setZoomMode, putting the library's pointer adapter back on each direct
    // G2dComponent child.
    Component[] arrayOfComponent = this.graphPanel.getComponents();
    if (arrayOfComponent == null) {
      return;
    }
    for (int i = 0; i < arrayOfComponent.length; i++) {
      Object localObject = arrayOfComponent[i];
      if ((localObject instanceof G2dComponent)) {
        ((G2dComponent)localObject).setMouseAdapter("hec.gfx2d.G2dPointerAdapter");
      }
    }
  }

  public void showProperties() {
    // The dialog edits the inner G2dPanel. The code then reaches into the dialog's root pane and
    // the first child of its layered pane to find the curve_up and curve_down buttons and give
    // them this application's icons, so both buttons must exist there under those names.
    PlotPropertiesDialog localPlotPropertiesDialog = new PlotPropertiesDialog(Hms.hmsFrame(), true);
    localPlotPropertiesDialog.setTitle("Graph Properties");
    localPlotPropertiesDialog.setG2dPanel(this.graphPanel);
    JRootPane localJRootPane = (JRootPane)localPlotPropertiesDialog.getComponent(0);
    JLayeredPane localJLayeredPane = localJRootPane.getLayeredPane();
    JButton localJButton = null;
    localJButton = findButton((JPanel)localJLayeredPane.getComponent(0), "curve_up");
    localJButton.setIcon(hms.DialogStrings.get("GraphProperties_SpinUp"));
    localJButton = findButton((JPanel)localJLayeredPane.getComponent(0), "curve_down");
    localJButton.setIcon(hms.DialogStrings.get("GraphProperties_SpinDown"));
    localPlotPropertiesDialog.pack();
    localPlotPropertiesDialog.setVisible(true);
  }

  // Searches nested panels and tabbed panes for a button with the given component name
  protected JButton findButton(JPanel paramJPanel, String paramString) {
    // Depth-first search that returns the first matching button or null. JPanel children are
    // searched recursively. For a JTabbedPane, each child is tried as a JPanel; other types are
    // skipped through the caught ClassCastException, and the first hit ends the loop. Any other
    // child matches by exact name and is cast to JButton. For example, tabs holding panel A, a
    // scroll pane and panel C with the button give a miss in A, a skipped scroll pane and a return
    // from C.
    JButton localObject = null;
    int i = paramJPanel.getComponentCount();
    for (int j = 0; j < i; j++) {
      // Every child must be a JComponent, or this cast fails.
      JComponent localComponent = (JComponent)paramJPanel.getComponent(j);
      if ((localComponent instanceof JPanel)) {
        JButton localFound = findButton((JPanel)localComponent, paramString);
        if (localFound != null)
          return localFound;
      }
      else {
        if ((localComponent instanceof JTabbedPane)) {
          JTabbedPane localTabbedPane = (JTabbedPane)localComponent;
          for (int k = 0; k < localTabbedPane.getTabCount(); k++)
            try {
              JButton localFound = findButton((JPanel)localTabbedPane.getComponent(k), paramString);
              if (localFound != null) {
                localObject = localFound;
                break;
              }
            }
            catch (ClassCastException localClassCastException)
            {
            }
          if (localObject != null)
            return localObject;
          continue;
        }

        if ((localComponent.getName() != null) && (localComponent.getName().compareTo(paramString) == 0)) {
          return (JButton)localComponent;
        }
      }
    }

    return localObject;
  }

  @Override
  public int print(Graphics paramGraphics, PageFormat paramPageFormat, int paramInt) throws PrinterException
  {
    // Printing is delegated to the inner G2dPanel, so page handling follows its rules.
    return this.graphPanel.print(paramGraphics, paramPageFormat, paramInt);
  }
}
