/*
 * Shows a time-series gage in a graph panel inside a scroll pane, as an editor panel. The
 * constructor stores the gage, its selected time window and the project, and caches the gage type.
 * It then creates a SeriesSelector on the window and a DataSetSelector on the gage, both bound to
 * this panel, and buildLayout queues GagePanelInitializer on the Swing event thread.
 * updateSelectedGage re-matches the selected window against the gage's current window list and
 * rebuilds the series selector, and getTitle builds a localized label-and-units title from the
 * gage type. release detaches both selectors, drops the references and marks the panel closed.
 */
package hms.gui.basin;

import hec.gfx2d.G2dPanel;

import hms.ChangeFlags;
import hms.Messages;
import hms.model.data.DataSource3;
import hms.model.data.DataSourceType;
import hms.model.data.DssProject;
import hms.model.data.ModifiableDataSource;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.TimeWindow;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Iterator;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class GagePanel extends EditorPanel {
    /**
     * Project passed in at construction; release clears it.
     */
    protected DssProject timeSeriesSet;
    /**
     * Gage being shown. Its data source type decides where updateSelectedGage reads time windows,
     * and its unit system or units text picks the units in getTitle.
     */
    protected TimeSeriesGage dataSource;
    /**
     * Currently selected time window. updateSelectedGage replaces it with the matching instance
     * from the gage's window list, or with the first window when none matches.
     */
    protected TimeWindow selectedGage;
    /**
     * Read once from the gage in the constructor, so getTitle uses the type the gage had at
     * construction.
     */
    protected TimeSeriesGageType gageType;
    /**
     * Created in buildLayout, not directly in the constructor.
     */
    protected G2dPanel graphPanel;
    /**
     * Observer on selectedGage. It is detached and rebuilt whenever updateSelectedGage finds
     * windows, left null when it finds none, and null after release.
     */
    protected SeriesSelector gagePicker;
    protected DataSetSelector sourceSelector;

    @Override
    public void refresh() {        
    }

    @Override
    public boolean isEditorValid() {
        // No input on this panel is checked, so the editor reports valid in every state.
        return true;
    }

    public GagePanel(TimeSeriesGage theDataSource, TimeWindow theSelectedGage, DssProject theTimeSeriesSet) {
        timeSeriesSet = theTimeSeriesSet;
        dataSource = theDataSource;
        selectedGage = theSelectedGage;
        // Reading the type dereferences the gage, so theDataSource must not be null.
        gageType = dataSource.getGageType();
        // Both selectors are created before buildLayout, so they exist by the time initLater
        // queues the initializer.
        gagePicker = new SeriesSelector(this, this, selectedGage);
        sourceSelector = new DataSetSelector(this, this, dataSource);
        buildLayout();
    }

    @Override
    public boolean accept(final ChangeFlags changeFlags) {
        // rv is not changed anywhere below, so any set of flags yields false.
        boolean rv = false;
        if (changeFlags.isSet(ChangeFlags.GAGE_SELECTION)) {
            // a gage selection change is not handled here
        }
        return rv;
    }

    @Override
	public void release() {
        // Each observer is released and then nulled, so a second call to release skips it instead
        // of detaching it twice.
        if (gagePicker != null) {
            gagePicker.detach();
            gagePicker = null;
        }
        if (sourceSelector != null) {
            sourceSelector.release();
            sourceSelector = null;
        }
        timeSeriesSet = null;
        dataSource = null;
        selectedGage = null;        
        gageType = null;
        closed = true;
    }


    /**
     * Re-resolves selectedGage against the gage's current time windows and builds a new series
     * selector for it. For example, with windows [A, B] and selectedGage equal to B, the list's B
     * becomes selected; if selectedGage equals neither, A is chosen.
     */
    final void updateSelectedGage() {
        // The old selector is detached first, so it no longer observes the previous window once a
        // new one is made.
        if (gagePicker != null) {
            gagePicker.detach();
            gagePicker = null;
        }
        final List timeWindows;
        // Manual-entry and external sources are both read as DataSource3 and give the definition's
        // windows; a modifiable source gives its active variant's windows.
        if (dataSource.getDataSourceType().equals(DataSourceType.MANUAL_ENTRY)) {
            timeWindows = ((DataSource3)dataSource.getDataSource()).getDefinition().getTimeWindows();
        }
        else if (dataSource.getDataSourceType().equals(DataSourceType.EXTERNAL_DSS)) {
            timeWindows = ((DataSource3)dataSource.getDataSource()).getDefinition().getTimeWindows();
        }
        else if (dataSource.getDataSourceType().equals(DataSourceType.MODIFIABLE_DSS)) {
            timeWindows = ((ModifiableDataSource)dataSource.getDataSource()).getActiveVariant().getTimeWindows();
        }
        else 
            timeWindows = null;
        // Any other source type yields null. In that case, as with an empty list, the selector
        // stays null and selectedGage keeps its old value.
        if (timeWindows != null && timeWindows.size() > 0) {
            TimeWindow tw = null;
            // Linear search by equals; the first equal window in list order wins.
            for (Iterator twIt = timeWindows.iterator(); twIt.hasNext();) {
                TimeWindow value = (TimeWindow)twIt.next();
                if (value.equals(selectedGage)) {
                    tw = value;
                    break;
                }
            }
            // No window matches, so the first window in the list becomes the selection.
            if (tw == null) {
                selectedGage = (TimeWindow)timeWindows.get(0);
                gagePicker = new SeriesSelector(this, this, selectedGage);
                return;
            }
            // The list's own instance replaces selectedGage, even though the old value was only
            // equal to it.
            selectedGage = tw;
            gagePicker = new SeriesSelector(this, this, selectedGage);
            return;
        }
    }

    
    public void buildLayout() {
        graphPanel = new G2dPanel();
        graphPanel.setBorder(new EmptyBorder(1,1,1,1));
        graphPanel.setIgnorePopupPlotEvents(true);

        final JScrollPane sp = new JScrollPane(graphPanel);
        // The scroll pane, not the graph, carries the preferred size of 240 by 200 pixels.
        Dimension size = new Dimension(240, 200);
        sp.setPreferredSize(size);
        sp.setBorder(new EmptyBorder(1,1,1,1));

        // The scroll pane sits in the center of a BorderLayout, so it takes all the space this
        // panel gets.
        this.setLayout(new BorderLayout());
        this.add(sp, BorderLayout.CENTER);

        // Called last, so the layout is complete before the deferred initialization is queued.
        initLater();
    }

    protected void initLater() {
        // invokeLater returns at once. The initializer runs later on the event dispatch thread,
        // after the events already queued there.
        SwingUtilities.invokeLater(new GagePanelInitializer(this));
    }

    // unit system 1 selects the US labels, 2 the SI labels
    final String getTitle() {
        // A gage type that matches no branch returns this empty string.
        String title = "";
        // Most branches build the label, then " (", then a units string chosen by the unit system,
        // then ")". For a precipitation gage in unit system 2, that is the precipitation label, "
        // (", the SI precipitation units and ")".
        if (gageType.equals(TimeSeriesGageType.PRECIP_GAGE)) {
            title = Messages.getString("GageTable_Precipitation") + " (";
            if (dataSource.getUnitSystem() == 1) {
                title = title.concat(Messages.getString("GageTable_Units_Precip_US") + ")");
            }
            else if (dataSource.getUnitSystem() == 2) {
                title = title.concat(Messages.getString("GageTable_Units_Precip_SI") + ")");
            }
        }
        else if (gageType.equals(TimeSeriesGageType.FLOW_GAGE)) {
            title = Messages.getString("GageTable_Discharge") + " (";

            if (dataSource.getUnitSystem() == 1) {
                title = title.concat(Messages.getString("GageTable_Units_Flow_US") + ")");
            }
            else if (dataSource.getUnitSystem() == 2) {
                title = title.concat(Messages.getString("GageTable_Units_Flow_SI") + ")");
            }
        }
        else if (gageType.equals(TimeSeriesGageType.TEMPERATURE_GAGE)) {
            title = Messages.getString("GageTable_Temperature") + " (";
            if (dataSource.getUnitSystem() == 1) {
                title = title.concat(Messages.getString("GageTable_Units_Temp_US") + ")");
                }
                else if (dataSource.getUnitSystem() == 2) {
                    title = title.concat(Messages.getString("GageTable_Units_Temp_SI") + ")");
                }
            }
        else if (gageType.equals(TimeSeriesGageType.SOLAR_RADIATION)) {
            title = Messages.getString("GageTable_Radiation") + " (";
                if (dataSource.getUnitSystem() == 1) {
                    title = title.concat(Messages.getString("GageTable_Units_Radiation_US") + ")");
                    }
                    else if (dataSource.getUnitSystem() == 2) {
                        title = title.concat(Messages.getString("GageTable_Units_Radiation_SI") + ")");
                    }
                }
        else if (gageType.equals(TimeSeriesGageType.SWE_GAGE)) {
            title = Messages.getString("GageTable_Swe") + " (";
            if (dataSource.getUnitSystem() == 1) {
                title = title.concat(Messages.getString("GageTable_Units_Swe_US") + ")");
                    }
                    else if (dataSource.getUnitSystem() == 2) {
                        title = title.concat(Messages.getString("GageTable_Units_Swe_SI") + ")");
                    }
                }
        else if (gageType.equals(TimeSeriesGageType.CROP_COEFFICIENT)) {
            // The crop coefficient title is a single message, with no separate label and no
            // parentheses.
            title = Messages.getString("GageTable_Units_Crop");
                }
        else if (gageType.equals(TimeSeriesGageType.STAGE_GAGE)) {
            title = Messages.getString("GageTable_Stage") + " (";
            if (dataSource.getUnitSystem() == 1) {
                title = title.concat(Messages.getString("GageTable_Units_Stage_US") + ")");
                    }
                    else if (dataSource.getUnitSystem() == 2) {
                        title = title.concat(Messages.getString("GageTable_Units_Stage_SI") + ")");
                    }
                }
        else if (gageType.equals(TimeSeriesGageType.SEDIMENT_LOAD)) {
            title = Messages.getString("GageTable_Sediment") + " (";
            if (dataSource.getUnitSystem() == 1) {
                title = title.concat(Messages.getString("GageTable_Units_SedLoad_US") + ")");
                    }
                    else if (dataSource.getUnitSystem() == 2) {
                        title = title.concat(Messages.getString("GageTable_Units_SedLoad_SI") + ")");
                    }
                }
        else if (gageType.equals(TimeSeriesGageType.CONCENTRATION)) {
            // Concentration, humidity, percent and sunshine append one fixed units string,
            // whatever the unit system.
            title = Messages.getString("GageTable_Concentration") + " (";
            title = title.concat(Messages.getString("GageTable_Units_Conc") + ")");
                }
        else if (gageType.equals(TimeSeriesGageType.WINDSPEED)) {
            title = Messages.getString("GageTable_Windspeed") + " (";
            // Wind speed goes by the units text instead of the unit system. The text is lowercased
            // and trimmed first, so " MPH " matches "mph".
            String tmp = dataSource.getUnitsOrDefault().toLowerCase().trim();
            if (tmp.equals("mph")) {
                title = title.concat(Messages.getString("GageTable_Units_Wind_MPH") + ")");
                    }
            else if (tmp.equals("ft/s")) {
                title = title.concat(Messages.getString("GageTable_Units_Wind_FTS") + ")");
                    }
            else if (tmp.equals("kph")) {
                title = title.concat(Messages.getString("GageTable_Units_Wind_KPH") + ")");
                    }
            else {
                // Any other units text, such as "knots", gets the GageTable_Units_Wind_MS message.
                title = title.concat(Messages.getString("GageTable_Units_Wind_MS") + ")");
                    }
                }
        else if (gageType.equals(TimeSeriesGageType.AIR_PRESSURE)) {
            title = Messages.getString("GageTable_AirPressure") + " (";
            if (dataSource.getUnitSystem() == 1) {
                title = title.concat(Messages.getString("GageTable_Units_AirPressure_US") + ")");
                }
            else if (dataSource.getUnitSystem() == 2) {
                title = title.concat(Messages.getString("GageTable_Units_AirPressure_SI") + ")");
                }
            }
        else if (gageType.equals(TimeSeriesGageType.HUMIDITY)) {
            title = Messages.getString("GageTable_Humidity") + " (";
            title = title.concat(Messages.getString("GageTable_Units_Humidity") + ")");
                }
        else if (gageType.equals(TimeSeriesGageType.PERCENT)) {
            title = Messages.getString("GageTable_Percent") + " (";
            title = title.concat(Messages.getString("GageTable_Units_Percent") + ")");
                }
        else if (gageType.equals(TimeSeriesGageType.ALTITUDE)) {
            title = Messages.getString("GageTable_Altitude") + " (";
            if (dataSource.getUnitSystem() == 1) {
                title = title.concat(Messages.getString("GageTable_Units_Altitude_US") + ")");
                    }
                    else if (dataSource.getUnitSystem() == 2) {
                        title = title.concat(Messages.getString("GageTable_Units_Altitude_SI") + ")");
                    }
                }
        else if (gageType.equals(TimeSeriesGageType.ET_GAGE)) {
            title = Messages.getString("GageTable_Et") + " (";
            if (dataSource.getUnitSystem() == 1) {
                title = title.concat(Messages.getString("GageTable_Units_Et_US") + ")");
                    }
                    else if (dataSource.getUnitSystem() == 2) {
                        title = title.concat(Messages.getString("GageTable_Units_Et_SI") + ")");
                    }
                }
        else if (gageType.equals(TimeSeriesGageType.SUNSHINE_HOURS)) {
            title = Messages.getString("GageTable_Sunshine") + " (";
            title = title.concat(Messages.getString("GageTable_Units_Sunshine") + ")");
        }
        return title;
    }
 
}
