/*
 * Builds a single-viewport time-series plot of a diversion element's results for a run, trial,
 * forecast or depth-area computation. updateGraph looks up the element and searches its series
 * list for six types in a fixed order. Each series it finds is read into a container, converted
 * and added as a curve: observed flow, outflow, combined inflow and diverted flow go on Y1, and
 * stage and observed stage go on Y2. The first series with defined values creates the shared
 * viewport. While the plot is built, the global plot defaults are swapped for the HMS loader, and
 * they are put back on each of the three ways out; the finished G2dPanel is placed in this
 * container and sized to the parent.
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
import hms.analysis.DiversionElement;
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
 * The panel contains the graph display of the diversion results.
 */
public class GraphPanel extends GraphPanelBase {

    /**
     * Constructs GraphPanel
     *
     * @param host    the parent host window.
     * @param project the HMS project model
     * @param title   the graph title
     */
    public GraphPanel(Refreshable host, AbstractSnapshot alternative, String title) {
        super(host, alternative, title);
    }

    /**
     * Constructs GraphPanel
     *
     * @param host     the parent host window.
     * @param project  the HMS project model
     * @param name     the name of the forecast or depth-area analysis
     * @param title    the graph title
     */
    public GraphPanel(Refreshable host, AbstractSnapshot alternative, String name, String title) {
    	super(host, alternative, name, title);
    }

    /**
     * Initializes the display.
     */
    @Override
    public void updateGraph() {

        // create the plot layout
        PlotLayout plotLayout = new PlotLayout();
        // The toolbar is turned off, but the legend is kept because its border title carries the
        // execution time or the expired note set further down.
        plotLayout.setHasToolbar(false);
        plotLayout.setHasLegend(true);

        // Stays null until the first series with defined values is found, and every later series
        // reuses it. So at most one viewport is ever added, and the viewport count tested before
        // the panel is built is either 0 or 1.
        ViewportLayout viewport = null;

        // replace the default plot defaults loader with the HMS loader
        PlotDefaults defaults = PlotDefaultsManager.getDefaults();
        // PlotDefaultsManager holds global state, so the previous defaults are saved here. They
        // are restored on the early return for a missing element, on the early return for no data,
        // and after the panel is built.
        PlotDefaultsManager.setDefaults(new PlotDefaultsLoader());

		// get the data element that we want to display        
		DiversionElement element = null;
        // The lookup depends on the compute type: run and trial search by alternative name and
        // element name, forecast also passes forecastKey, and depth-area also passes depthAreaKey.
        // The result is cast to DiversionElement, so an element of another class under that name
        // raises ClassCastException.
        if (getComputeType().equals(ComputeType.RUN))
            element = (DiversionElement) DataManager.getRunManager().findElement(alternative.getName(), dataName, false);
        else if (getComputeType().equals(ComputeType.TRIAL))
            element = (DiversionElement) DataManager.getTrialResultsManager().findElement(alternative.getName(), dataName, false);
        else if (getComputeType().equals(ComputeType.FORECAST))
            element = (DiversionElement) DataManager.getForecastRunner().findElement(alternative.getName(), forecastKey, dataName, false);
        else if (getComputeType().equals(ComputeType.DEPTH_AREA))
            element = (DiversionElement) DataManager.getProjectDataProvider().findElement(alternative.getName(), depthAreaKey, dataName, false);
        // No match, or a compute type outside these four, leaves element null; the defaults are
        // restored and nothing is added to the panel.
        if (element == null) {
            PlotDefaultsManager.setDefaults(defaults);
            return;
        }

        // get the elements time series
        List tsList = element.getTimeSeries(TimeSeriesCategory.ALL);
        // Shared by all six searches. Each loop leaves it at the first series of the wanted type,
        // or null. Example: for a list [OUTFLOW, STAGE], the observed-flow search sets it to null
        // at index 0 and again at index 1. An empty list skips every loop, so it stays null from
        // this line on.
        HmsTimeSeries ts = null;


        // flag the data as expired unless the results are current
        boolean addExpiredLabel = true;
        // Every curve and the legend are marked expired unless the alternative reports itself
        // complete.
        if (alternative.isComplete())
            addExpiredLabel = false;

        // add observed flows to the plot if available
        TimeSeriesContainer obsTc = new TimeSeriesContainer();
        for (int i = 0; i < tsList.size(); i++) {
            ts = (HmsTimeSeries)tsList.get(i);
            if (ts.getType().equals(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OBSERVED_FLOW)))
                break;
            else
            	ts = null;
        }
        // When no series of this type exists, the container stays as constructed, and the
        // countDefined test below decides whether anything is plotted.
        if (ts != null)
            ts.read(obsTc, false);
        // A series for which countDefined returns 0 is skipped entirely, so it creates no viewport
        // and sets no axis label.
        if (StringUtil.countDefined(obsTc) > 0) {
            // construct the display data set and get its line properties
            int unitsType = getResultCount();
            // getResultCount supplies the units type for convertUnits. The container is converted
            // before it is wrapped in a DisplayDataSet, and each block repeats this step for its
            // own container.
            HecDataConversion.convertUnits(obsTc, unitsType);
            TimeSeriesType type = TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OBSERVED_FLOW);
            // Tags the curve with its compute type, alternative, forecast and depth-area keys,
            // element name and series type.
            DataDisplayInfo info = new DataDisplayInfo(getComputeType(), getAlternativeName(), getForecastKey(), getDepthAreaKey(),
                                                       getDataName(), type);
            DisplayDataSet data = new DisplayDataSet(obsTc, info);
            if (data != null) {
                data.setExpired(addExpiredLabel);
                // Observed flow is drawn as black symbols; the computed series below use orange
                // styles.
                G2dLineProperties lineProperties = createBlackSymbolLine();
                // add the data to the plot layout
                viewport = plotLayout.addViewport(1.0);
                viewport.addCurve("Y1", data, lineProperties);
                // The Y1 label comes from this series' axis name plus its units in parentheses. If
                // outflow also has data, its label replaces this one.
                String axisTitle = data.getYAxisName();
                axisTitle += " (" + data.yunits + ")";
                viewport.setAxisLabel("Y1", axisTitle);
            }
        }

        // add outflows to the plot if available
        TimeSeriesContainer outflowTc = new TimeSeriesContainer();
        for (int i = 0; i < tsList.size(); i++) {
            ts = (HmsTimeSeries)tsList.get(i);
            if (ts.getType().equals(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OUTFLOW)))
                break;
            else
            	ts = null;
        }
        if (ts != null)
            ts.read(outflowTc, false);
        if (StringUtil.countDefined(outflowTc) > 0) {
            // construct the display data set and get its line properties
            int unitsType = getResultCount();
            HecDataConversion.convertUnits(outflowTc, unitsType);
            TimeSeriesType type = TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OUTFLOW);
            DataDisplayInfo info = new DataDisplayInfo(getComputeType(), getAlternativeName(), getForecastKey(), getDepthAreaKey(),
                                                       getDataName(), type);
            DisplayDataSet data = new DisplayDataSet(outflowTc, info);
            if (data != null) {
                data.setExpired(addExpiredLabel);
                // Outflow, combined inflow and diverted flow all use createStyledOrangeLine and
                // differ only in the argument 1, 2 or 3.
                G2dLineProperties lineProperties = createStyledOrangeLine(1);
                // add the data to the plot layout
                if (viewport == null) {
	                viewport = plotLayout.addViewport(1.0);
                }
                viewport.addCurve("Y1", data, lineProperties);
                String axisTitle = data.getYAxisName();
                axisTitle += " (" + data.yunits + ")";
                // Replaces any Y1 label set from observed flow, so with both present the axis
                // shows the outflow name and units.
                viewport.setAxisLabel("Y1", axisTitle);
            }
        }

        // add combinedInflows to the plot if available
        TimeSeriesContainer combinedInflowTc = new TimeSeriesContainer();
        for (int i = 0; i < tsList.size(); i++) {
            ts = (HmsTimeSeries)tsList.get(i);
            if (ts.getType().equals(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.COMBINED_INFLOW)))
                break;
            else
            	ts = null;
        }
        if (ts != null)
            ts.read(combinedInflowTc, false);
        if (StringUtil.countDefined(combinedInflowTc) > 0) {
            // construct the display data set and get its line properties
            int unitsType = getResultCount();
            HecDataConversion.convertUnits(combinedInflowTc, unitsType);
            TimeSeriesType type = TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.COMBINED_INFLOW);
            DataDisplayInfo info = new DataDisplayInfo(getComputeType(), getAlternativeName(), getForecastKey(), getDepthAreaKey(),
                                                       getDataName(), type);
            DisplayDataSet data = new DisplayDataSet(combinedInflowTc, info);
            if (data != null) {
                data.setExpired(addExpiredLabel);
                G2dLineProperties lineProperties = createStyledOrangeLine(2);
                // add the data to the plot layout
                if (viewport == null) {
	                viewport = plotLayout.addViewport(1.0);
                }
                // No axis label is set for combined inflow, and none for diverted flow below. Y1
                // keeps the label from observed flow or outflow, and has none when only these two
                // series have data.
                viewport.addCurve("Y1", data, lineProperties);
            }
        }

        // add divertedFlow to the plot if available
        TimeSeriesContainer divertedFlowTc = new TimeSeriesContainer();
        for (int i = 0; i < tsList.size(); i++) {
            ts = (HmsTimeSeries)tsList.get(i);
            if (ts.getType().equals(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.DIVERTED_FLOW)))
                break;
            else
            	ts = null;
        }
        if (ts != null)
            ts.read(divertedFlowTc, false);
        if (StringUtil.countDefined(divertedFlowTc) > 0) {
            // construct the display data set and get its line properties
            int unitsType = getResultCount();
            HecDataConversion.convertUnits(divertedFlowTc, unitsType);
            TimeSeriesType type = TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.DIVERTED_FLOW);
            DataDisplayInfo info = new DataDisplayInfo(getComputeType(), getAlternativeName(), getForecastKey(), getDepthAreaKey(),
                                                       getDataName(), type);
            DisplayDataSet data = new DisplayDataSet(divertedFlowTc, info);
            if (data != null) {
                data.setExpired(addExpiredLabel);
                G2dLineProperties lineProperties = createStyledOrangeLine(3);
                // add the data to the plot layout
                if (viewport == null) {
	                viewport = plotLayout.addViewport(1.0);
                }
                // Same Y1 axis and shared viewport as the other flow series; only the line style
                // differs.
                viewport.addCurve("Y1", data, lineProperties);
            }
        }

        // add stage to the plot if available
        TimeSeriesContainer stageTc = new TimeSeriesContainer();
        for (int i = 0; i < tsList.size(); i++) {
            ts = (HmsTimeSeries)tsList.get(i);
            if (ts.getType().equals(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.STAGE)))
                break;
            else
            	ts = null;
        }
        if (ts != null)
            ts.read(stageTc, false);
        if (StringUtil.countDefined(stageTc) > 0) {
            // construct the display data set and get its line properties
            int unitsType = getResultCount();
            HecDataConversion.convertUnits(stageTc, unitsType);
            TimeSeriesType type = TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.STAGE);
            DataDisplayInfo info = new DataDisplayInfo(getComputeType(), getAlternativeName(), getForecastKey(), getDepthAreaKey(),
                                                       getDataName(), type);
            DisplayDataSet data = new DisplayDataSet(stageTc, info);
            if (data != null) {
                data.setExpired(addExpiredLabel);
                G2dLineProperties lineProperties = createOrangeLine(2);
                // add the data to the plot layout
                if (viewport == null) {
	                viewport = plotLayout.addViewport(1.0);
                }
                // Stage and observed stage are placed on Y2, apart from the four flow series on
                // Y1.
                viewport.addCurve("Y2", data, lineProperties);
                String axisTitle = data.getYAxisName();
                axisTitle += " (" + data.yunits + ")";
                // Sets the Y2 label from stage. Observed stage replaces it when that series also
                // has data.
                viewport.setAxisLabel("Y2", axisTitle);
            }
        }

        // add observedStage to the plot if available
        TimeSeriesContainer observedStageTc = new TimeSeriesContainer();
        for (int i = 0; i < tsList.size(); i++) {
            ts = (HmsTimeSeries)tsList.get(i);
            if (ts.getType().equals(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OBSERVED_STAGE)))
                break;
            else
            	ts = null;
        }
        if (ts != null)
            ts.read(observedStageTc, false);
        if (StringUtil.countDefined(observedStageTc) > 0) {
            // construct the display data set and get its line properties
            int unitsType = getResultCount();
            HecDataConversion.convertUnits(observedStageTc, unitsType);
            TimeSeriesType type = TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OBSERVED_STAGE);
            DataDisplayInfo info = new DataDisplayInfo(getComputeType(), getAlternativeName(), getForecastKey(), getDepthAreaKey(),
                                                       getDataName(), type);
            DisplayDataSet data = new DisplayDataSet(observedStageTc, info);
            if (data != null) {
                data.setExpired(addExpiredLabel);
                // Observed stage uses orange symbols, matching how observed flow uses symbols
                // rather than a plain line.
                G2dLineProperties lineProperties = createOrangeSymbolLine();
                // add the data to the plot layout
                if (viewport == null) {
	                viewport = plotLayout.addViewport(1.0);
                }
                viewport.addCurve("Y2", data, lineProperties);
                String axisTitle = data.getYAxisName();
                axisTitle += " (" + data.yunits + ")";
                // Replaces the Y2 label set from stage when both series have data.
                viewport.setAxisLabel("Y2", axisTitle);
            }
        }

        // build the plot panel only if there is data
        if (plotLayout.getViewportCount() > 0) {
            graphPanel = new G2dPanel();
            graphPanel.setIgnorePopupPlotEvents(true);
            graphPanel.buildComponents(plotLayout);

            // add the legend title
            String title = Messages.getString("ElemGraph_Legend");
            // Expired results show the expired text where the time would go. Current results
            // append the formatted execution time only when it is non-null and defined; otherwise
            // the legend title is the bare label.
            if (addExpiredLabel)
                title += (" (" + Messages.getString("ElemGraph_ExecutionTime") + ": " +
                          Messages.getString("ElemGraph_ExecutionExpired") + ")");
            else {
                Integer count = null;
                HecTime time = alternative.getExecutionTime();
                if (time != null && time.isDefined()) {
                	String createdTime = DataUtil.formatTime(time, true);
                    title += (" (" + Messages.getString("ElemGraph_ExecutionTime") + ": " +
                              createdTime + ")");
                }
            }
            graphPanel.getLegendPanel().setBorder(new TitledBorder(title));

            // create the plot title from the current run and its element
            if (getComputeType().equals(ComputeType.RUN)) {
                title = MessageFormat.format(Messages.getString("DivGraph_PanelTitle_Run"), getDataName(), getAlternativeName());
                graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
                graphPanel.setTitle(title);
            }
            else if (getComputeType().equals(ComputeType.TRIAL)) {
                title = MessageFormat.format(Messages.getString("DivGraph_PanelTitle_Opt"), getDataName(), getAlternativeName());
                graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
                graphPanel.setTitle(title);
            }
            else if (getComputeType().equals(ComputeType.FORECAST)) {
                // The forecast title includes forecastKey only when the key is non-empty;
                // otherwise a shorter format without it is used.
                if (getForecastKey().length() > 0) {
                    title = MessageFormat.format(Messages.getString("DivGraph_PanelTitle_ForVar"), getDataName(), getForecastKey(), getAlternativeName());
                }
                else {
                    title = MessageFormat.format(Messages.getString("DivGraph_PanelTitle_For"), getDataName(), getAlternativeName());
                }
                graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
                graphPanel.setTitle(title);
            }
            else if (getComputeType().equals(ComputeType.DEPTH_AREA)) {
                title = MessageFormat.format(Messages.getString("DivGraph_PanelTitle_Daa"), getDataName(), getDepthAreaKey(), getAlternativeName());
                graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
                graphPanel.setTitle(title);
            }
        }
        else {
            PlotDefaultsManager.setDefaults(defaults);
            return;
        }

		// set tic and label font sizes
        graphPanel.setLabelFontSizes(12, 8, 12, 16);
        graphPanel.setTicFontSizes(12, 8, 12, 16);

		// The time window spans the element's start and end times, whichever series were plotted.
		setTimeWindow(element.getStartTime(), element.getEndTime());
		addForecastTimeMarker();
		
        // restore default plot defaults
        PlotDefaultsManager.setDefaults(defaults);

        // add the plot panel to this container
        setLayout(new BorderLayout());
        add(graphPanel, BorderLayout.CENTER);
        // getParent() must already return the hosting container, because the plot is sized to the
        // parent's current width and height before it is painted. The init runnables meet this by
        // adding the view before calling updateGraph.
        graphPanel.setBounds(0, 0, getParent().getWidth(), getParent().getHeight());
        graphPanel.paintGfx();
    }

}
