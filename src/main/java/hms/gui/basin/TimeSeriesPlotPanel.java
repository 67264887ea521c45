/*
 * Shows computed time series results for chosen basin elements as a stack of plot viewports inside
 * a scrolling editor panel. Callers register DataDisplayInfo entries with addDisplayInfo and then
 * call rebuildPlot. For each entry, rebuildPlot finds the element through the DataManager provider
 * that matches its compute type, reads the first series whose type string matches, and converts
 * its units to one shared system. It then sorts the resulting data sets into numbered groups, lays
 * each non-empty group out in a viewport of a fresh PlotLayout, and rebuilds and repaints the
 * G2dPanel from that layout. The unitSystem field is fixed by the first series that has values,
 * and normalizeUnits converts every later series to it.
 */
package hms.gui.basin;

import hec.gfx2d.G2dPanel;
import hec.gfx2d.PlotLayout;
import hec.gfx2d.TimeSeriesDataSet;
import hec.gfx2d.ViewportLayout;
import hec.heclib.dss.HecDataConversion;
import hec.io.TimeSeriesContainer;

import hms.ChangeFlags;
import hms.analysis.BasinElement;
import hms.gui.results.DataDisplayInfo;
import hms.gui.results.LineStyleFactory;
import hms.model.Project;
import hms.model.data.DataManager;
import hms.model.data.DisplayDataSet;
import hms.model.data.HmsTimeSeries;
import hms.model.data.TimeSeriesCategory;
import hms.model.project.ComputeType;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

/**
 * Editor panel whose whole content is one scrollable G2dPanel; it holds no user input, so its
 * validation and refresh hooks do no work.
 */
public class TimeSeriesPlotPanel extends EditorPanel {

    /**
     * Created once in the constructor and wrapped by the scroll pane; rebuildPlot rebuilds its
     * components in place and never replaces the instance.
     */
    protected G2dPanel plot;
    /**
     * Set by the constructor and cleared by release; rebuildPlot looks elements up through
     * DataManager and does not read this field.
     */
    protected Project project;
    /**
     * Explicit plot title; when non-empty it overrides the display string in the single-name title
     * rules of rebuildPlot.
     */
    protected String title="";
    protected String label="";
    /**
     * Most recently added entry; the loops in rebuildPlot declare a local of the same name, so
     * plotting reads only the infos list.
     */
    protected DataDisplayInfo displayInfo;
    /**
     * Every DataDisplayInfo passed to addDisplayInfo, kept in call order and including duplicates;
     * it is the only input rebuildPlot plots from.
     */
    protected ArrayList infos = new ArrayList();
    // 0 until the first plotted series sets the unit system
    protected int unitSystem = 0;

    /**
     * Wraps the plot in a borderless scroll pane with a preferred size of 240 by 200 and runs
     * rebuildPlot once. Because infos is still empty at that point, that first call only sizes and
     * repaints the plot.
     */
    public TimeSeriesPlotPanel(Project project) {
        this.project = project;
        this.displayInfo = null;

        plot = new G2dPanel();
        plot.setBorder(new EmptyBorder(1,1,1,1));
        plot.setIgnorePopupPlotEvents(true);

        JScrollPane scroll = new JScrollPane(plot);
        scroll.setPreferredSize(new Dimension(240,200));
        scroll.setBorder(new EmptyBorder(1, 1, 1, 1));
        setLayout(new BorderLayout());
        add(scroll, BorderLayout.CENTER);

        rebuildPlot();
    }

    @Override
    public boolean accept(ChangeFlags flags) {
        if (flags.hasFlag(ChangeFlags.PLOT_DATA))
            return false;
        else
            return false;
    }

    /**
     * Nothing on this panel is editable, so input is reported valid in every case.
     */
    @Override
    public boolean isInputValid() {
        return true;
    }

    /**
     * Intentionally empty; the plot changes only when rebuildPlot is called.
     */
    @Override
    public void refresh() {
    }

    /**
     * Drops the project reference and sets the inherited closed flag; the plot and the infos list
     * are left as they are.
     */
    @Override
    public void release() {
        project = null;
        closed = true;
    }

    /**
     * Records a series to show but does not redraw, so rebuildPlot must be called afterwards for
     * it to appear. Adding the same info twice plots its series twice, although it still counts
     * once in the distinct counts that drive the title rules.
     */
    public void addDisplayInfo(DataDisplayInfo displayInfo) {
        this.displayInfo = displayInfo;
        infos.add(displayInfo);
    }

    //------------------------------------------------------------------
    // Plotting functions
    //------------------------------------------------------------------

    public void rebuildPlot() {
        // Each map is used only as a set of keys, so its size is the number of distinct names,
        // units, sources and display strings among infos. For example, two infos for different
        // elements of the same run give two names and one source.
        HashMap names = new HashMap();
        HashMap units = new HashMap();
        HashMap sources = new HashMap();
        HashMap types = new HashMap();

        // Twenty-seven group lists are added below, indexed 0 to 26 by
        // DataDisplayInfo.getSeriesCategory. The constructor argument of 19 is only an initial
        // capacity, and the list grows as the remaining lists are added.
        List seriesGroups = new ArrayList(19);
        seriesGroups.add(new Vector());
        seriesGroups.add(new Vector());
        seriesGroups.add(new Vector()); //Precip-Inc
        seriesGroups.add(new Vector());
        seriesGroups.add(new Vector());
        seriesGroups.add(new Vector());
        seriesGroups.add(new Vector());
        seriesGroups.add(new Vector());
        seriesGroups.add(new Vector());
        seriesGroups.add(new Vector());
        seriesGroups.add(new Vector());
        seriesGroups.add(new Vector());
        seriesGroups.add(new Vector());
        seriesGroups.add(new Vector());
        seriesGroups.add(new Vector());
        seriesGroups.add(new Vector());
        seriesGroups.add(new Vector());
        seriesGroups.add(new Vector()); //Precip-Cum
        seriesGroups.add(new Vector());
        seriesGroups.add(new Vector());
        seriesGroups.add(new Vector());
        seriesGroups.add(new Vector());
        seriesGroups.add(new Vector());
        seriesGroups.add(new Vector());
        seriesGroups.add(new Vector());
        seriesGroups.add(new Vector());
        seriesGroups.add(new Vector());

        ViewportLayout viewport;
        PlotLayout plotLayout;
        TimeSeriesDataSet data;
        TimeSeriesContainer tsc;
        DisplayDataSet displaySet;
        LineStyleFactory lsf;
        int i;
        Iterator iterator;

        displaySet = null;
        tsc = new TimeSeriesContainer();

        //See how many series we have?
        iterator = infos.iterator();
        while (iterator.hasNext()) {
            DataDisplayInfo displayInfo = (DataDisplayInfo)iterator.next();
            names.put(displayInfo.getName(), new Boolean(true));
            units.put(displayInfo.getUnits(), new Boolean(true));
            sources.put(displayInfo.getSource(), new Boolean(true));
            types.put(displayInfo.getDisplayString(), new Boolean(true));
        }

        //Set titles and labels
        String seriesTitle = null;
        int numNames = names.size();
        int numUnits = units.size();
        int numSources = sources.size();
        int numTypes = types.size();
        // When infos is empty every count is zero and this whole block is skipped. In that case
        // the plot keeps its previous components and only the sizing and repaint at the end run.
        if (numNames > 0 && numSources >0 && numTypes > 0) {
            iterator = infos.iterator();

            while (iterator.hasNext()) {
                DataDisplayInfo displayInfo = (DataDisplayInfo)iterator.next();
                String name = displayInfo.getName();
                String desc = displayInfo.getDescription();
                String unit = displayInfo.getUnits();
                String source = displayInfo.getSource();
                BasinElement element = null;
                // The compute type selects which provider resolves the element. The forecast
                // lookup also passes the description and a false flag, and the depth-area lookup
                // also passes the units. Any other compute type leaves element null, so that info
                // is skipped by the check below.
                if(displayInfo.getComputeType().equals(ComputeType.RUN))
                    element = DataManager.getRunManager().getElement(name, source);
                else if(displayInfo.getComputeType().equals(ComputeType.TRIAL))
                    element = DataManager.getTrialResultsManager().getElement(name, source);
                else if(displayInfo.getComputeType().equals(ComputeType.FORECAST))
                    element = DataManager.getForecastRunner().findElement(name, desc, source, false);
                else if(displayInfo.getComputeType().equals(ComputeType.DEPTH_AREA))
                    element = DataManager.getProjectDataProvider().findElement(name, unit, source);

                if (element == null)
                    continue;

                // Searches every series the element holds, not a single category, for the one
                // whose type string matches this info's display string.
                TimeSeriesCategory category = TimeSeriesCategory.ALL;
                List elementList = element.getTimeSeries(category);
                Iterator seriesIterator = elementList.iterator();
                //find the specific timeSeries within the current category

                while(seriesIterator.hasNext()) {
                    HmsTimeSeries hmsTimeSeries = (HmsTimeSeries) seriesIterator.next();

                    // The comparison ignores case, so a series type printed as FLOW matches a
                    // display string of Flow.
                    if(hmsTimeSeries.getSeriesType().toString().equalsIgnoreCase(displayInfo.getDisplayString())) {
                        //found match
                        if (numNames > 1) {
                            if (numSources == 1) {
                                seriesTitle = displayInfo.getSource();
                            } else if (numUnits == 1) {
                                seriesTitle = displayInfo.getUnits();
                            }
                        } else if (numNames == 1) {
                            if (numSources == 1) {
                                seriesTitle = displayInfo.getSource();
                            } else if (numTypes == 1) {
                                //is title set explicitly
                                if (title != null && title.length() > 0) {
                                    seriesTitle = title;
                                } else {
                                    seriesTitle = displayInfo.getDisplayString();
                                }
                            } else {
                                //title set explicitly?
                                if (title != null && title.length() > 0)
                                    seriesTitle = title;
                            }
                        }

                        //Initialize the time series container
                        tsc = new TimeSeriesContainer();

                        //Load the tsc with the current series
                        hmsTimeSeries.read(tsc, false);

                        //only plot series that have values
                        if (tsc.numberValues > 0) {
                            //Set or convert the non-zero units
                            //determine the units system
                            if (unitSystem == 0) {
                                unitSystem = HecDataConversion.getUnitSystem(tsc.units);
                            }
                            // Converts this series in place whenever its units belong to a
                            // different system than unitSystem, before the data set wraps it.
                            normalizeUnits(tsc);

                            displaySet = new DisplayDataSet(tsc, displayInfo);
                            if (displaySet != null) {
                                // A negative category means the series is not plotted at all; any
                                // other value must index one of the 27 lists above.
                                int category2 = DataDisplayInfo.getSeriesCategory(displayInfo.getTimeSeriesType());
                                if (category2 >= 0)
                                    ((Vector)seriesGroups.get(category2)).add(displaySet);
                            }
                        }
                        //only the first matching series is used
                        break;
                    }
                }
            }

            //--------------------------------------------------
            // Each primary group gets its own viewport; its paired
            // group is drawn on Y2 of that viewport, or in a new
            // viewport when the primary group is empty.
            //--------------------------------------------------

            //Setup the plot layout
            plotLayout = new PlotLayout();
            // The layout reserves a legend, but the legend panel is hidden once buildComponents
            // has run further down.
            plotLayout.setHasToolbar(false);
            plotLayout.setHasLegend(true);

            ViewportLayout vpLossArea = null;
            ViewportLayout vpInfil = null;
            ViewportLayout vpBasinLossRate = null;
            ViewportLayout vpRates = null;
            ViewportLayout vpLossSubBase = null;
            ViewportLayout vpStorage = null;
            ViewportLayout vpDischarge = null;
            ViewportLayout vpLossPercDeep = null;
            ViewportLayout vpLossInflowMass = null;
            ViewportLayout vpBasinLoss = null;
            ViewportLayout vpBasinLoss2 = null;
            ViewportLayout vpReach = null;
            ViewportLayout vpReach2 = null;
            ViewportLayout vpReach3 = null;

            // One factory styles every curve; each call passes the series type and the index of
            // the group the curve came from.
            lsf = new LineStyleFactory();

            //Add 'Precip-Inc' series
            if (((Vector)seriesGroups.get(2)).size() > 0) {
                viewport = plotLayout.addViewport(.5);
                vpLossArea = viewport;

                //Add the 'Precip-Inc' series data to viewport
                for (i = 0; i < ((Vector)seriesGroups.get(2)).size(); i++) {
                    data = (TimeSeriesDataSet)((Vector)seriesGroups.get(2)).get(i);
                    // The axis name and label are set again on every pass, so the last series in
                    // the group decides the Y1 label.
                    vpLossArea.addCurve("Y1", data,
                            lsf.getLineProperties(data._timeSeries.type, 2));
                    vpLossArea.setAxisName("Y1","Precip-Inc");
                    vpLossArea.setAxisLabel("Y1",
                            data.getYAxisName() + " (" + data.yunits + ")");
                }
            }

            //Add the 'Precip-Cum' series
            if (((Vector)seriesGroups.get(17)).size() > 0) {
                // Precip-Cum gets its own viewport only when there is no Precip-Inc data.
                // Otherwise its curves go on the Y2 axis of the Precip-Inc viewport.
                if (vpLossArea == null) {
                    viewport = plotLayout.addViewport(.5);
                    vpLossArea = viewport;

                    //Add the 'Precip-Cum' series data to viewport
                    for (i = 0; i < ((Vector)seriesGroups.get(17)).size(); i++) {
                        data = (TimeSeriesDataSet)((Vector)seriesGroups.get(17)).get(i);
                        vpLossArea.addCurve("Y1", data, 
                                lsf.getLineProperties(data._timeSeries.type, 17));
                        vpLossArea.setAxisName("Y1","Precip-Cum");
                        vpLossArea.setAxisLabel("Y1", 
                                data.getYAxisName() + " (" + data.yunits + ")");
                    }
                }
                else {
                    for (i = 0; i < ((Vector)seriesGroups.get(17)).size(); i++) {
                        data = (TimeSeriesDataSet)((Vector)seriesGroups.get(17)).get(i);
                        vpLossArea.addCurve("Y2", data,
                                lsf.getLineProperties(data._timeSeries.type, 17));
                        vpLossArea.setAxisName("Y2","Precip-Cum");
                        vpLossArea.setAxisLabel("Y2",
                                data.getYAxisName() + " (" + data.yunits + ")");
                    }
                }
            }

            //Group 13
            if (((Vector)seriesGroups.get(13)).size() > 0) {
                // Group 13 opens a viewport that group 12 below can share on Y2.
                viewport = plotLayout.addViewport(.5);
                vpLossPercDeep = viewport;

                for (i = 0; i < ((Vector)seriesGroups.get(13)).size(); i++) {
                    data = (TimeSeriesDataSet)((Vector)seriesGroups.get(13)).get(i);
                    vpLossPercDeep.addCurve("Y1", data, lsf.getLineProperties(data._timeSeries.type, 13));
                    vpLossPercDeep.setAxisLabel("Y1", 
                            data.getYAxisName() + " (" + data.yunits + ")");
                }
            }

            //Group 12, paired with group 13
            if (((Vector)seriesGroups.get(12)).size() > 0) {
                // Group 12 uses Y2 only when group 13 already made this viewport; otherwise it
                // starts its own viewport on Y1.
                if (vpLossPercDeep == null) {
                    viewport = plotLayout.addViewport(.5);
                    vpLossPercDeep = viewport;

                    for (i = 0; i < ((Vector)seriesGroups.get(12)).size(); i++) {
                        data = (TimeSeriesDataSet)((Vector)seriesGroups.get(12)).get(i);
                        vpLossPercDeep.addCurve("Y1", data, 
                                lsf.getLineProperties(data._timeSeries.type, 12));
                        vpLossPercDeep.setAxisLabel("Y1",
                                data.getYAxisName() + " (" + data.yunits + ")");
                    }
                }
                else {
                    for (i = 0; i < ((Vector)seriesGroups.get(12)).size(); i++) {
                        data = (TimeSeriesDataSet)((Vector)seriesGroups.get(12)).get(i);
                        vpLossPercDeep.addCurve("Y2", data,
                                lsf.getLineProperties(data._timeSeries.type, 12));
                        vpLossPercDeep.setAxisLabel("Y2",
                                data.getYAxisName() + " (" + data.yunits + ")");
                    }
                }
            }

            //Group 23
            if (((Vector)seriesGroups.get(23)).size() > 0) {
                // Group 23 stands alone; no later block adds curves to vpInfil.
                viewport = plotLayout.addViewport(.5);
                vpInfil = viewport;

                for (i = 0; i < ((Vector)seriesGroups.get(23)).size(); i++) {
                    data = (TimeSeriesDataSet)((Vector)seriesGroups.get(23)).get(i);
                    vpInfil.addCurve("Y1", data,
                            lsf.getLineProperties(data._timeSeries.type, 23));
                    vpInfil.setAxisLabel("Y1", 
                            data.getYAxisName() + " (" + data.yunits + ")");
                }
            }

            //Group 19
            if (((Vector)seriesGroups.get(19)).size() > 0) {
                // The new viewport is stored in both variables, but only vpLossInflowMass is read
                // afterwards, by group 20.
                vpInfil = plotLayout.addViewport(.5);
                vpLossInflowMass = vpInfil;

                for (i = 0; i < ((Vector)seriesGroups.get(19)).size(); i++) {
                    data = (TimeSeriesDataSet)((Vector)seriesGroups.get(19)).get(i);
                    vpLossInflowMass.addCurve("Y1", data,
                            lsf.getLineProperties(data._timeSeries.type, 19));
                    vpLossInflowMass.setAxisLabel("Y1",
                            data.getYAxisName() + " (" + data.yunits + ")");
                }
            }

            //Group 20, paired with group 19
            if (((Vector)seriesGroups.get(20)).size() > 0) {
                // When group 19 is empty, group 20 takes Y1 of its own viewport; otherwise it
                // shares Y2 with group 19.
                if (vpLossInflowMass == null) {
                    viewport = plotLayout.addViewport(.5);
                    vpLossInflowMass = viewport;

                    for (i = 0; i < ((Vector)seriesGroups.get(20)).size(); i++) {
                        data = (TimeSeriesDataSet)((Vector)seriesGroups.get(20)).get(i);
                        vpLossInflowMass.addCurve("Y1", 
                                data,lsf.getLineProperties(data._timeSeries.type, 20));
                        vpLossInflowMass.setAxisLabel("Y1",
                                data.getYAxisName() + " (" + data.yunits + ")");
                    }
                }
                else {
                    for (i = 0; i < ((Vector)seriesGroups.get(20)).size(); i++) {
                        data = (TimeSeriesDataSet)((Vector)seriesGroups.get(20)).get(i);
                        vpLossInflowMass.addCurve("Y2", 
                                data, lsf.getLineProperties(data._timeSeries.type, 20));
                        vpLossInflowMass.setAxisLabel("Y2",
                                data.getYAxisName() + " (" + data.yunits + ")");
                    }
                }
            }

            //Group 21
            if (((Vector)seriesGroups.get(21)).size() > 0) {
                // Group 21 opens a viewport that group 22 can share on Y2.
                viewport = plotLayout.addViewport(.5);
                vpBasinLoss = viewport;

                for (i = 0; i < ((Vector)seriesGroups.get(21)).size(); i++) {
                    data = (TimeSeriesDataSet)((Vector)seriesGroups.get(21)).get(i);
                    vpBasinLoss.addCurve("Y1", data, 
                            lsf.getLineProperties(data._timeSeries.type, 21));
                    vpBasinLoss.setAxisLabel("Y1",
                            data.getYAxisName() + " (" + data.yunits+ ")");
                }
            }

            //Group 22, paired with group 21
            if (((Vector)seriesGroups.get(22)).size() > 0) {
                if (vpBasinLoss == null) {
                    viewport = plotLayout.addViewport(.5);
                    vpBasinLoss = viewport;

                    for (i = 0; i < ((Vector)seriesGroups.get(22)).size(); i++) {
                        data = (TimeSeriesDataSet)((Vector)seriesGroups.get(22)).get(i);
                        vpBasinLoss.addCurve("Y1", data, 
                                lsf.getLineProperties(data._timeSeries.type, 22));
                        vpBasinLoss.setAxisLabel("Y1",
                                data.getYAxisName() + " (" + data.yunits + ")");
                    }
                }
                else {
                    for (i = 0; i < ((Vector)seriesGroups.get(22)).size(); i++) {
                        data = (TimeSeriesDataSet)((Vector)seriesGroups.get(22)).get(i);
                        vpBasinLoss.addCurve("Y2", data,
                                lsf.getLineProperties(data._timeSeries.type, 22));
                        vpBasinLoss.setAxisLabel("Y2",
                                data.getYAxisName() + " (" + data.yunits + ")");
                    }
                }
            }

            //Group 25
            if (((Vector)seriesGroups.get(25)).size() > 0) {
                // Group 25 is the primary here and group 24 is its pair, the reverse of the usual
                // lower-then-higher numbering.
                viewport = plotLayout.addViewport(.5);
                vpBasinLoss2 = viewport;

                for (i = 0; i < ((Vector)seriesGroups.get(25)).size(); i++) {
                    data = (TimeSeriesDataSet)((Vector)seriesGroups.get(25)).get(i);
                    vpBasinLoss2.addCurve("Y1", data,
                            lsf.getLineProperties(data._timeSeries.type, 25));
                    vpBasinLoss2.setAxisLabel("Y1",
                            data.getYAxisName() + " (" + data.yunits + ")");
                }
            }

            //Group 24, paired with group 25
            if (((Vector)seriesGroups.get(24)).size() > 0) {
                // Group 24 uses Y2 only when group 25 already made this viewport.
                if (vpBasinLoss2 == null) {
                    viewport = plotLayout.addViewport(.5);
                    vpBasinLoss2 = viewport;

                    for (i = 0; i < ((Vector)seriesGroups.get(24)).size(); i++) {
                        data = (TimeSeriesDataSet)((Vector)seriesGroups.get(24)).get(i);
                        vpBasinLoss2.addCurve("Y1", data,
                                lsf.getLineProperties(data._timeSeries.type, 24));
                        vpBasinLoss2.setAxisLabel("Y1",
                                data.getYAxisName() + " (" + data.yunits + ")");
                    }
                }
                else {
                    for (i = 0; i < ((Vector)seriesGroups.get(24)).size(); i++) {
                        data = (TimeSeriesDataSet)((Vector)seriesGroups.get(24)).get(i);
                        vpBasinLoss2.addCurve("Y2", data,
                                lsf.getLineProperties(data._timeSeries.type, 24));
                        vpBasinLoss2.setAxisLabel("Y2",
                                data.getYAxisName() + " (" + data.yunits + ")");
                    }
                }
            }

            //Group 6
            if (((Vector)seriesGroups.get(6)).size() > 0) {
                // Group 6 opens a viewport that group 7 can share on Y2.
                viewport = plotLayout.addViewport(.5);
                vpLossSubBase = viewport;

                for (i = 0; i < ((Vector)seriesGroups.get(6)).size(); i++) {
                    data = (TimeSeriesDataSet)((Vector)seriesGroups.get(6)).get(i);
                    vpLossSubBase.addCurve("Y1", data,
                            lsf.getLineProperties(data._timeSeries.type, 6));
                    vpLossSubBase.setAxisLabel("Y1",
                            data.getYAxisName() + " (" + data.yunits + ")");
                }
            }

            //Group 7, paired with group 6
            if (((Vector)seriesGroups.get(7)).size() > 0) {
                if (vpLossSubBase == null) {
                    viewport = plotLayout.addViewport(.5);
                    vpLossSubBase = viewport;

                    for (i = 0; i < ((Vector)seriesGroups.get(7)).size(); i++) {
                        data = (TimeSeriesDataSet)((Vector)seriesGroups.get(7)).get(i);
                        vpLossSubBase.addCurve("Y1", data, 
                                lsf.getLineProperties(data._timeSeries.type, 7));
                        vpLossSubBase.setAxisLabel("Y1",
                                data.getYAxisName() + " (" + data.yunits + ")");
                    }
                }
                else {
                    for (i = 0; i < ((Vector)seriesGroups.get(7)).size(); i++) {
                        data = (TimeSeriesDataSet)((Vector)seriesGroups.get(7)).get(i);
                        vpLossSubBase.addCurve("Y2", data, 
                                lsf.getLineProperties(data._timeSeries.type, 7));
                        vpLossSubBase.setAxisLabel("Y2",
                                data.getYAxisName() + " (" + data.yunits + ")");
                    }
                }
            }

            //Group 14
            if (((Vector)seriesGroups.get(14)).size() > 0) {
                // This viewport is held only in the shared variable, which later blocks overwrite,
                // so no other group is ever drawn on its Y2 axis.
                viewport = plotLayout.addViewport(.5);

                for (i = 0; i < ((Vector)seriesGroups.get(14)).size(); i++) {
                    data = (TimeSeriesDataSet)((Vector)seriesGroups.get(14)).get(i);
                    viewport.addCurve("Y1", data,
                            lsf.getLineProperties(data._timeSeries.type, 14));
                    viewport.setAxisLabel("Y1",
                            data.getYAxisName() + " (" + data.yunits + ")");
                }
            } 

            //Group 8
            if (((Vector)seriesGroups.get(8)).size() > 0) {
                // Group 8 opens a viewport that group 9 can share on Y2.
                viewport = plotLayout.addViewport(.5);
                vpBasinLossRate = viewport;

                for (i = 0; i < ((Vector)seriesGroups.get(8)).size(); i++) {
                    data = (TimeSeriesDataSet)((Vector)seriesGroups.get(8)).get(i);
                    vpBasinLossRate.addCurve("Y1", data,
                            lsf.getLineProperties(data._timeSeries.type, 8));
                    vpBasinLossRate.setAxisLabel("Y1",
                            data.getYAxisName() + " (" + data.yunits + ")");
                }
            }

            //Group 9, paired with group 8
            if (((Vector)seriesGroups.get(9)).size() > 0) {
                if (vpBasinLossRate == null) {
                    viewport = plotLayout.addViewport(.5);
                    vpBasinLossRate = viewport;

                    for (i = 0; i < ((Vector)seriesGroups.get(9)).size(); i++) {
                        data = (TimeSeriesDataSet)((Vector)seriesGroups.get(9)).get(i);
                        vpBasinLossRate.addCurve("Y1", data, 
                                lsf.getLineProperties(data._timeSeries.type, 9));
                        vpBasinLossRate.setAxisLabel("Y1",
                                data.getYAxisName() + " (" + data.yunits + ")");
                    }
                }
                else {
                    for (i = 0; i < ((Vector)seriesGroups.get(9)).size(); i++) {
                        data = (TimeSeriesDataSet)((Vector)seriesGroups.get(9)).get(i);
                        vpBasinLossRate.addCurve("Y2", data,
                                lsf.getLineProperties(data._timeSeries.type, 9));
                        vpBasinLossRate.setAxisLabel("Y2",
                                data.getYAxisName() + " (" + data.yunits + ")");
                    }
                }
            }

            //Group 10
            if (((Vector)seriesGroups.get(10)).size() > 0) {
                // Group 10 opens a viewport that group 11 can share on Y2.
                viewport = plotLayout.addViewport(.5);
                vpRates = viewport;

                for (i = 0; i < ((Vector)seriesGroups.get(10)).size(); i++) {
                    data = (TimeSeriesDataSet)((Vector)seriesGroups.get(10)).get(i);
                    vpRates.addCurve("Y1", data,
                            lsf.getLineProperties(data._timeSeries.type, 10));
                    vpRates.setAxisLabel("Y1",
                            data.getYAxisName() + " (" + data.yunits + ")");
                }
            } 

            //Group 11, paired with group 10
            if (((Vector)seriesGroups.get(11)).size() > 0) {
                if (vpRates == null) {
                    viewport = plotLayout.addViewport(.5);
                    vpRates = viewport;

                    for (i = 0; i < ((Vector)seriesGroups.get(11)).size(); i++) {
                        data = (TimeSeriesDataSet)((Vector)seriesGroups.get(11)).get(i);
                        vpRates.addCurve("Y1", data, 
                                lsf.getLineProperties(data._timeSeries.type, 11));
                        vpRates.setAxisLabel("Y1",
                                data.getYAxisName() + " (" + data.yunits + ")");
                    }
                }
                else {
                    for (i = 0; i < ((Vector)seriesGroups.get(11)).size(); i++) {
                        data = (TimeSeriesDataSet)((Vector)seriesGroups.get(11)).get(i);
                        vpRates.addCurve("Y2", data,
                                lsf.getLineProperties(data._timeSeries.type, 11));
                        vpRates.setAxisLabel("Y2",
                                data.getYAxisName() + " (" + data.yunits + ")");
                    }
                }
            }

            //Group 4
            if (((Vector)seriesGroups.get(4)).size() > 0) {
                // vpBasinLoss is reused here after groups 21 and 22 are done with it. Nothing
                // after this block reads it, so group 4 always stands alone in its viewport.
                viewport = plotLayout.addViewport(.5);
                vpBasinLoss = viewport;

                for (i = 0; i < ((Vector)seriesGroups.get(4)).size(); i++) {
                    data = (TimeSeriesDataSet)((Vector)seriesGroups.get(4)).get(i);
                    vpBasinLoss.addCurve("Y1", data,
                            lsf.getLineProperties(data._timeSeries.type, 4));
                    vpBasinLoss.setAxisLabel("Y1",
                            data.getYAxisName() + " (" + data.yunits + ")");
                }
            }

            //Group 3
            if (((Vector)seriesGroups.get(3)).size() > 0) {
                // Group 3 opens a viewport that group 5 can share on Y2.
                viewport = plotLayout.addViewport(.5);
                vpStorage = viewport;

                for (i = 0; i < ((Vector)seriesGroups.get(3)).size(); i++) {
                    data = (TimeSeriesDataSet)((Vector)seriesGroups.get(3)).get(i);
                    vpStorage.addCurve("Y1", data,
                            lsf.getLineProperties(data._timeSeries.type, 3));
                    vpStorage.setAxisLabel("Y1",
                            data.getYAxisName() + " (" + data.yunits + ")");
                }
            }

            //Group 5, paired with group 3
            if (((Vector)seriesGroups.get(5)).size() > 0) {
                // Group 5 gets Y1 of a new viewport only when group 3 had no data.
                if (vpStorage == null) {
                    viewport = plotLayout.addViewport(.5);
                    vpStorage = viewport;

                    for (i = 0; i < ((Vector)seriesGroups.get(5)).size(); i++) {
                        data = (TimeSeriesDataSet)((Vector)seriesGroups.get(5)).get(i);
                        vpStorage.addCurve("Y1", data,
                                lsf.getLineProperties(data._timeSeries.type, 5));
                        vpStorage.setAxisLabel("Y1",
                                data.getYAxisName() + " (" + data.yunits + ")");
                    }
                }
                else {
                    for (i = 0; i < ((Vector)seriesGroups.get(5)).size(); i++) {
                        data = (TimeSeriesDataSet)((Vector)seriesGroups.get(5)).get(i);
                        vpStorage.addCurve("Y2", data,
                                lsf.getLineProperties(data._timeSeries.type, 5));
                        vpStorage.setAxisLabel("Y2",
                                data.getYAxisName() + " (" + data.yunits + ")");
                    }
                }
            }

            //Groups 0 and 26 share a full-size viewport
            if (((Vector)seriesGroups.get(0)).size() > 0 || 
                    ((Vector)seriesGroups.get(26)).size() > 0) {
                // Both groups go on Y1 of one viewport, group 0's curves first. This viewport is
                // given 1 where most others are given .5.
                viewport = plotLayout.addViewport(1);
                vpDischarge = viewport;

                for (i = 0; i < ((Vector)seriesGroups.get(0)).size(); i++) {
                    data = (TimeSeriesDataSet)((Vector)seriesGroups.get(0)).get(i);
                    vpDischarge.addCurve("Y1", data,
                            lsf.getLineProperties(data._timeSeries.type, 0));
                    vpDischarge.setAxisLabel("Y1",
                            data.getYAxisName() + " (" + data.yunits + ")");
                }
                for (i = 0; i < ((Vector)seriesGroups.get(26)).size(); i++) {
                    data = (TimeSeriesDataSet)((Vector)seriesGroups.get(26)).get(i);
                    vpDischarge.addCurve("Y1", data,
                            lsf.getLineProperties(data._timeSeries.type, 26));
                    vpDischarge.setAxisLabel("Y1",
                            data.getYAxisName() + " (" + data.yunits + ")");
                }
            }

            //Group 1, paired with groups 0 and 26
            if (((Vector)seriesGroups.get(1)).size() > 0) {
                // Group 1 shares Y2 with whichever of groups 0 or 26 made the viewport. If neither
                // had data, group 1 opens the viewport itself with the same argument of 1.
                if (vpDischarge == null) {
                    viewport = plotLayout.addViewport(1);
                    vpDischarge = viewport;

                    for (i = 0; i < ((Vector)seriesGroups.get(1)).size(); i++) {
                        data = (TimeSeriesDataSet)((Vector)seriesGroups.get(1)).get(i);
                        vpDischarge.addCurve("Y1", data,
                                lsf.getLineProperties(data._timeSeries.type, 1));
                        vpDischarge.setAxisLabel("Y1",
                                data.getYAxisName() + " (" + data.yunits + ")");
                    }
                }
                else {
                    for (i = 0; i < ((Vector)seriesGroups.get(1)).size(); i++) {
                        data = (TimeSeriesDataSet)((Vector)seriesGroups.get(1)).get(i);
                        vpDischarge.addCurve("Y2", data,
                                lsf.getLineProperties(data._timeSeries.type, 1));
                        vpDischarge.setAxisLabel("Y2",
                                data.getYAxisName() + " (" + data.yunits + ")");
                    }
                }
            }

            //Group 18
            if (((Vector)seriesGroups.get(18)).size() > 0) {
                // Groups 18, 15 and 16 each get a viewport of their own with nothing on Y2; 18 is
                // given .5 and the other two are given 1.
                vpReach = plotLayout.addViewport(.5);

                for (i = 0; i < ((Vector)seriesGroups.get(18)).size(); i++) {
                    data = (TimeSeriesDataSet)((Vector)seriesGroups.get(18)).get(i);
                    vpReach.addCurve("Y1", data,
                            lsf.getLineProperties(data._timeSeries.type, 18));
                    vpReach.setAxisLabel("Y1",
                            data.getYAxisName() + " (" + data.yunits + ")");
                }
            }

            //Group 15
            if (((Vector)seriesGroups.get(15)).size() > 0) {
                vpReach2 = plotLayout.addViewport(1);

                for (i = 0; i < ((Vector)seriesGroups.get(15)).size(); i++) {
                    data = (TimeSeriesDataSet)((Vector)seriesGroups.get(15)).get(i);
                    vpReach2.addCurve("Y1", data, 
                            lsf.getLineProperties(data._timeSeries.type, 15));
                    vpReach2.setAxisLabel("Y1",
                            data.getYAxisName() + " (" + data.yunits + ")");
                }
            }

            //Group 16
            if (((Vector)seriesGroups.get(16)).size() > 0) {
                vpReach3 = plotLayout.addViewport(1);

                for (i = 0; i < ((Vector)seriesGroups.get(16)).size(); i++) {
                    data = (TimeSeriesDataSet)((Vector)seriesGroups.get(16)).get(i);
                    vpReach3.addCurve("Y1", data, 
                            lsf.getLineProperties(data._timeSeries.type, 16));
                    vpReach3.setAxisLabel("Y1", 
                            data.getYAxisName() + " (" + data.yunits + ")");
                }
            }

            //Add the layout to the plot if we have viewports
            if (plotLayout.getViewportCount() > 0) {
                // Components are rebuilt only when at least one group had data. With no viewports,
                // the plot keeps what it showed before and is just repainted below.
                plot.buildComponents(plotLayout);
                plot.getLegendPanel().setVisible(false);
                plot.setLabelFontSizes(10,6,10,14);
                plot.setTicFontSizes(10,6,10,14);
                plot.getTitlePanel().setFontSizes(12,8,12,16);
                // seriesTitle stays null when no title rule matched, for example when several
                // names come from several sources with several units.
                plot.setTitle(seriesTitle);
            }
        }

        //Make sure the plot is sized to the panel
        int width = getWidth();
        int height = getHeight();
        plot.setBounds(0,0,width - 10,height - 10);
        plot.paintGfx();
    }

    /**
     * Returns the size of the G2dPanel's plot object list as it stands now; it does not rebuild
     * first, so newly added infos count only after rebuildPlot.
     */
    public int getPlotObjectCount(){
        return plot.getPlotObjects().size();
    }

    /**
     * Converts a container's values and unit label in place to the system stored in unitSystem.
     * Some unit names need an extra scale step or a relabel after the generic library conversion.
     */
    private void normalizeUnits(TimeSeriesContainer tsc) {
        int tscUnitSystem;

        //Check the tsc for units we may have to convert
        String units = tsc.units.toLowerCase();

        tscUnitSystem = HecDataConversion.getUnitSystem(units);

        //See if we need to bother converting the units
        if (tscUnitSystem == unitSystem) {
            return ;
        }

        // This branch handles series whose system is 1, matching names such as acft, acre, in/in
        // and ft. The else branch covers every other system, including the SI names listed there.
        if (tscUnitSystem == 1) {
            //Convert acre-feet
            if (units.compareTo("acft") == 0) {
                // After the generic conversion the values are divided by 1000 and relabelled. For
                // example, a converted value of 2500 is stored as 2.5 with units THOU M3.
                HecDataConversion.convertUnits(tsc, unitSystem);
                for (int i = 0; i < tsc.numberValues; i++)
                    tsc.values[i] /= 1000.;
                tsc.units = new String("THOU M3");
            }
            //convert acre
            else if (units.compareTo("acre") == 0) {
                // Same pattern as acre-feet: after the conversion, a value of 800 becomes 0.8 and
                // is labelled THOU M2.
                HecDataConversion.convertUnits(tsc, unitSystem);
                for (int i = 0; i < tsc.numberValues; i++)
                    tsc.values[i] /= 1000.;
                tsc.units = new String("THOU M2");
            }
            //convert in/in to mm/mm
            else if (units.compareTo("in/in") == 0) {
                // A depth ratio has the same value in any length unit, so only the label changes
                // and convertUnits is not called.
                tsc.units = new String("MM/MM");
            }
            //convert feet to meters
            else if (units.compareTo("ft") == 0) {
                // Converts with the library and then forces the label to M.
                HecDataConversion.convertUnits(tsc, unitSystem);
                tsc.units = new String("M");
            }
            //mg/l needs no conversion
            else if (units.compareTo("mg/l") == 0) {
            }
            else {
                // Any other unit relies on convertUnits alone for both its values and its label.
                HecDataConversion.convertUnits(tsc, unitSystem);
            }
        }
        else {
            //Convert SI units
            if (units.compareTo("m") == 0) {
                // Metre values are converted by the library and then labelled FT. Unlike the
                // acre-foot and acre cases in the other branch, no extra factor of 1000 is applied
                // on this side.
                HecDataConversion.convertUnits(tsc, unitSystem);
                tsc.units = new String("FT");
            }
            else if (units.compareTo("thou m2") == 0) {
                // Converted by the library alone, with the label then set to ACRE.
                HecDataConversion.convertUnits(tsc, unitSystem);
                tsc.units = new String("ACRE");
            }
            else if (units.compareTo("thou m3") == 0) {
                // Converted by the library alone, with the label then set to ACFT.
                HecDataConversion.convertUnits(tsc, unitSystem);
                tsc.units = new String("ACFT");
            }
            //convert mm/mm to in/in
            else if (units.compareTo("mm/mm") == 0) {
                // The ratio value is kept as read and only the label changes to IN/IN.
                tsc.units = new String("IN/IN");
            }
            //mg/l needs no conversion
            else if (units.compareTo("mg/l") == 0) {
            }
            else {
                // Other SI units, and units with unrecognized names, fall through to the generic
                // library conversion.
                HecDataConversion.convertUnits(tsc, unitSystem);
            }
        }
    }
}
