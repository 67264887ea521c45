/*
 * Builds a results plot for one element: it finds the element through the manager for the current
 * compute type, then takes its observed flow, outflow, stage and observed stage series. Each
 * series that has defined values becomes a curve in one shared viewport, with the two flows on the
 * Y1 axis and the two stages on the Y2 axis. Results plot defaults are installed before any of
 * this and the earlier defaults are put back in a finally block, so early returns restore them
 * too. The finished G2dPanel gets a legend that shows the execution time or expiry and a title
 * chosen by compute type, and it fills this panel's centre.
 */
package hms.gui.results;

import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.PlotDefaults;
import hec.gfx2d.PlotDefaultsManager;
import hec.gfx2d.PlotLayout;
import hec.gfx2d.ViewportLayout;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import hms.Messages;
import hms.analysis.SourceElement;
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
 * Graph panel whose whole content comes from updateGraph; the lookup keys (alternative, dataName,
 * forecastKey, depthAreaKey) are inherited from GraphPanelBase.
 */
public class ElementGraphPanel3 extends GraphPanelBase {

    public ElementGraphPanel3(Refreshable owner, AbstractSnapshot project, String title) {
        super(owner, project, title);
    }


    public ElementGraphPanel3(Refreshable owner, AbstractSnapshot project, String variant, String title) {
        super(owner, project, variant, title);
    }


    /**
     * Rebuilds the plot from the current element results. If the element is not found, or no
     * series has data, it returns and leaves this panel's existing components as they are.
     */
    @Override
    public void updateGraph() {

        PlotLayout pl = new PlotLayout();     // the full layout for the plot
        pl.setHasToolbar(false);
        pl.setHasLegend(true);

        ViewportLayout vpl = null;

        DisplayDataSet dds = null;

        // ---------------------------------------------------------------
        // Save the current plot defaults and install the results defaults
        // ---------------------------------------------------------------
        PlotDefaults initDefaults = PlotDefaultsManager.getDefaults();
        // The caller's defaults are held in initDefaults so the finally block can put them back
        // after the plot has been built with the results defaults.
        PlotDefaultsLoader plotDefaults = new PlotDefaultsLoader();
        PlotDefaultsManager.setDefaults(plotDefaults);
        // Every return inside this block still passes through the finally block, so the global
        // PlotDefaultsManager is never left holding the results defaults.
        try {


        SourceElement dumSRC = null;

        // Forecast lookups also need forecastKey, and depth-area lookups need depthAreaKey. A
        // compute type that matches no branch leaves dumSRC null, and the method returns below.
        if (getComputeType().equals(ComputeType.RUN)) {
            dumSRC = (SourceElement)DataManager.getRunManager().findElement(alternative.getName(),
                        dataName, false);
        } else if (getComputeType().equals(ComputeType.TRIAL)) {
            dumSRC = (SourceElement)DataManager.getTrialResultsManager().findElement(alternative.getName(),
                        dataName, false);
        } else if (getComputeType().equals(ComputeType.FORECAST)) {
            dumSRC = (SourceElement)DataManager.getForecastRunner().findElement(alternative.getName(),
                        forecastKey, dataName, false);
        } else if (getComputeType().equals(ComputeType.DEPTH_AREA)) {
            dumSRC = (SourceElement)DataManager.getProjectDataProvider().findElement(alternative.getName(), depthAreaKey, dataName, false);
        }

        // Returns before any viewport or panel is built; the finally block restores the plot
        // defaults.
        if (dumSRC == null) {
            return;
        }

        List timeSeriesList = dumSRC.getTimeSeries(TimeSeriesCategory.ALL);
        HmsTimeSeries tmpTS = null;
        // Starts as expired and is cleared only when the alternative reports that it is complete.
        // The value sets each curve's expired flag and decides whether the legend shows an
        // execution time or the expired text.
        boolean dataExpired = true;

        // determine if Execution Time line should be added to Legend text
        if (alternative.isComplete()) {
               dataExpired = false;
        }

        TimeSeriesContainer tsc = new TimeSeriesContainer();

        // ----------------------------------------------------
        // Get Observed Flow
        // ----------------------------------------------------
        for(int i = 0; i < timeSeriesList.size(); i++) {

            // Linear scan for the first series of the wanted type; a later duplicate of that type
            // is ignored.
            tmpTS = (HmsTimeSeries)timeSeriesList.get(i);

            if(tmpTS.getSeriesType().equals(
                TimeSeriesType.getTimeSeriesType(
                TimeSeriesTypeEnum.OBSERVED_FLOW))) {
                    break;
            }
            // Clearing tmpTS after each miss means it is non-null after the loop only when break
            // found a match; otherwise the last list element would be read as observed flow.
            tmpTS = null;
        }
        if (tmpTS != null) {
            tmpTS.read(tsc,false);
        }


        // A series is plotted only when countDefined reports at least one defined value, so a
        // series made up only of undefined values adds no curve.
        if(StringUtil.countDefined(tsc) > 0) {

            hec.heclib.dss.HecDataConversion.convertUnits(tsc, getResultCount());

            TimeSeriesType tst = TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OBSERVED_FLOW);
            DataDisplayInfo dri = new DataDisplayInfo(getComputeType(), getAlternativeName(),
                        getForecastKey(), getDepthAreaKey(),
                        getDataName(), tst);

            dds = new DisplayDataSet(tsc, dri);

            if(dds != null) {
                dds.setExpired(dataExpired);

                G2dLineProperties gplp = createBlackSymbolLine();

                // Observed flow, when present, creates the single viewport at full weight; the
                // later sections add their curves to that same viewport.
                vpl = pl.addViewport(1.0);
                vpl.addCurve("Y1", dds, gplp);
                // Every curve resets its axis label, so when both flows are present the outflow
                // label set later is the one shown on Y1.
                vpl.setAxisLabel("Y1", dds.getYAxisName() + " (" + dds.yunits + ")" );
            }
        }

        // --------------------------------------------------
        // Get Outflow
        //---------------------------------------------
        TimeSeriesContainer tsc2 = new TimeSeriesContainer();

        for(int i=0; i < timeSeriesList.size(); i++) {
            tmpTS = (HmsTimeSeries)timeSeriesList.get(i);

            if(tmpTS.getSeriesType().equals(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OUTFLOW))) {
                break;
            }
            tmpTS = null;
        }
        if (tmpTS != null) {
            tmpTS.read(tsc2, false);
        }
        if(StringUtil.countDefined(tsc2) > 0) {

            hec.heclib.dss.HecDataConversion.convertUnits(tsc2, getResultCount());

            TimeSeriesType tst = TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OUTFLOW);
            DataDisplayInfo dri = new DataDisplayInfo(getComputeType(), getAlternativeName(),
                        getForecastKey(), getDepthAreaKey(),
                        getDataName(), tst);

            dds = new DisplayDataSet(tsc2, dri);

            if(dds != null) {
                dds.setExpired(dataExpired);

                G2dLineProperties gplp = createBlueLine(1);
                // Outflow creates the viewport itself only when no observed-flow curve did so
                // first.
                if (vpl == null) {
                    vpl = pl.addViewport(1.0);
                }

                vpl.addCurve("Y1", dds, gplp);
                vpl.setAxisLabel("Y1", dds.getYAxisName() + " (" + dds.yunits + ")" );
            }
        }


        // --------------------------------------------------
        // Get Stage
        //---------------------------------------------
         TimeSeriesContainer tsc3 = new TimeSeriesContainer();
        for(int i=0; i<timeSeriesList.size(); i++) {
            tmpTS = (HmsTimeSeries)timeSeriesList.get(i);

            if(tmpTS.getSeriesType().equals(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.STAGE))) {
                break;
            }
            tmpTS = null;
        }
        if (tmpTS != null) {
            tmpTS.read(tsc3, false);
        }
        if(StringUtil.countDefined(tsc3) > 0) {

            hec.heclib.dss.HecDataConversion.convertUnits(tsc3, getResultCount());

            TimeSeriesType tst = TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.STAGE);
            DataDisplayInfo dri = new DataDisplayInfo(getComputeType(), getAlternativeName(),
                        getForecastKey(), getDepthAreaKey(),
                        getDataName(), tst);

            dds = new DisplayDataSet(tsc3, dri);

            if(dds != null) {
                dds.setExpired(dataExpired);

                G2dLineProperties gplp = createStyledOrangeLine(2);
                // Stage is drawn on Y2, creating the viewport if neither flow section did.
                if (vpl == null) {
                    vpl = pl.addViewport(1.0);
                }
                // Stage goes on the secondary axis so its units do not share the flow scale on Y1.
                vpl.addCurve("Y2", dds, gplp);
                vpl.setAxisLabel("Y2", dds.getYAxisName() + " (" + dds.yunits + ")" );
            }
        }

        // --------------------------------------------------
        // Get Observed Stage
        //---------------------------------------------
        TimeSeriesContainer tsc4 = new TimeSeriesContainer();
        for(int i=0; i<timeSeriesList.size(); i++) {
            tmpTS = (HmsTimeSeries)timeSeriesList.get(i);

            if(tmpTS.getSeriesType().equals(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OBSERVED_STAGE))) {
                break;
            }
            tmpTS = null;
        }
        if (tmpTS != null) {
            tmpTS.read(tsc4, false);
        }
        if(StringUtil.countDefined(tsc4) > 0) {

            hec.heclib.dss.HecDataConversion.convertUnits(tsc4, getResultCount());

            TimeSeriesType tst4 = TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OBSERVED_STAGE);
            DataDisplayInfo dri4 = new DataDisplayInfo(getComputeType(), getAlternativeName(),
                        getForecastKey(), getDepthAreaKey(),
                        getDataName(), tst4);

            dds = new DisplayDataSet(tsc4, dri4);

            if(dds != null) {
                dds.setExpired(dataExpired);

                // A symbol line, like observed flow's black symbols, while the computed stage
                // above uses a styled orange line.
                G2dLineProperties gplp4 = createOrangeSymbolLine();
                vpl.addCurve("Y2", dds, gplp4);
                vpl.setAxisLabel("Y2", dds.getYAxisName() + " (" + dds.yunits + ")" );
            }
        }


        // SET THE LEGEND PROPERTIES
        if(pl.getViewportCount() > 0) {
            // The panel is built only when at least one curve was added. For example, an element
            // with only an outflow series gives one viewport holding one Y1 curve.
            graphPanel = new G2dPanel();
            graphPanel.setIgnorePopupPlotEvents(true);
            graphPanel.buildComponents(pl);

            String legendText = Messages.getString("ElemGraph_Legend");

            // With expired data the legend says so instead of showing a time. With current data a
            // time is appended only when the execution time is defined; otherwise the plain legend
            // text stays.
            if(dataExpired) {
                legendText += " (" + Messages.getString("ElemGraph_ExecutionTime") +
                    ": " + Messages.getString("ElemGraph_ExecutionExpired") + ")";
            } else {
                HecTime execTime = alternative.getExecutionTime();
                if ( (execTime != null) && (execTime.isDefined()) ) {
                    String execDate = DataUtil.formatTime(execTime, true);
                    legendText += " (" + Messages.getString("ElemGraph_ExecutionTime") +
                        ": " + execDate + ")";
                }
            }

            graphPanel.getLegendPanel().setBorder(new TitledBorder(legendText));


            // The title text depends on compute type. A forecast with a non-empty forecastKey uses
            // the variant title with three arguments (name, key, alternative); with an empty key
            // it uses two.
            Object[] msgArgs = null;
            String panelTitle = "";

            if (getComputeType().equals(ComputeType.RUN)) {
                panelTitle = Messages.getString("SrcGraph_PanelTitle_Run");
                msgArgs = new Object[] { getDataName(), getAlternativeName() };
                graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
                graphPanel.setTitle(MessageFormat.format(panelTitle, msgArgs));
            } else if (getComputeType().equals(ComputeType.TRIAL)) {
                panelTitle = Messages.getString("SrcGraph_PanelTitle_Opt");
                msgArgs = new Object[] { getDataName(), getAlternativeName() };
                graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
                graphPanel.setTitle(MessageFormat.format(panelTitle, msgArgs));
            } else if (getComputeType().equals(ComputeType.FORECAST)) {
                if (getForecastKey().length() > 0) {
                    panelTitle = Messages.getString("SrcGraph_PanelTitle_ForVar");
                    msgArgs = new Object[] { getDataName(), getForecastKey(), getAlternativeName() };
                    graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
                    graphPanel.setTitle(MessageFormat.format(panelTitle, msgArgs));
                } else {
                    panelTitle = Messages.getString("SrcGraph_PanelTitle_For");
                    msgArgs = new Object[] { getDataName(), getAlternativeName() };
                    graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
                    graphPanel.setTitle(MessageFormat.format(panelTitle, msgArgs));
                }
            } else if (getComputeType().equals(ComputeType.DEPTH_AREA)) {
                panelTitle = Messages.getString("SrcGraph_PanelTitle_Daa");
                msgArgs = new Object[] { getDataName(), getDepthAreaKey(), getAlternativeName() };
                graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
                graphPanel.setTitle(MessageFormat.format(panelTitle, msgArgs));
            }
        } else {
            // With no curves there is nothing to show; the method returns and the finally block
            // restores the defaults.
            return;
        }

        //set the fonts
        graphPanel.setLabelFontSizes(12, 8, 12, 16);
        // Runs after buildComponents, so the label and tick font sizes apply to the panel that has
        // just been built.
        graphPanel.setTicFontSizes(12, 8, 12, 16);

        // Markers are added only after graphPanel exists for this call; the element's reference
        // flow and label are passed as they are.
        addAxisMarker2(dumSRC.getReferenceFlow(), dumSRC.getLabel());
        addForecastTimeMarker();

        } finally {
        // Restores the saved defaults whether the plot was built, the method returned early or an
        // exception was thrown.
        PlotDefaultsManager.setDefaults(initDefaults);
        }

        // SET PROPERTIES
        setLayout(new BorderLayout());
        // Reached only when graphPanel was built in this call, because both early returns leave
        // the method before this point.
        add(graphPanel, BorderLayout.CENTER);
        // getParent() must be non-null here, so this panel has to be in a container before
        // updateGraph runs.
        graphPanel.setBounds(0, 0, getParent().getWidth(), getParent().getHeight());

        graphPanel.paintGfx();
    }
}
