/*
 * Shows one paired-data element as a plot inside a scrolling panel, and supplies the axis labels
 * and ordinate arrays used to draw it. The constructor stores the element, its data type and its
 * store. When the element is an annual pattern, time pattern or table, it also creates a matching
 * controller. It then lays out the plot panel and queues a further init step on the Swing event
 * thread. The label and copy helpers read the data and data type fields, so they must run before
 * release, which tears down the controller and clears those fields. Each axis label is a name
 * chosen by data type plus a unit suffix chosen from the element's unit system or time interval.
 */
package hms.gui.basin;

import hec.gfx2d.G2dPanel;
import hec.io.PairedDataContainer;

import hms.ChangeFlags;
import hms.Messages;
import hms.model.data.AnnualPattern;
import hms.model.data.PairedData;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.data.TimePattern;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Editor base class for paired data.  It defines shared
 * functionality and controls the creation and destruction
 * of a compatible controller class.  It also controls the
 * creation and layout of embedded components.
 */
public class PairedDataEditor extends ElementPanel
{

    /**
     * Store passed in by the caller; it is held only until release, which sets it to null.
     */
    protected PairedDataStore store;
    /**
     * Element being edited; its unit system, and for unit graphs its time interval, decides which
     * unit suffix the axis labels get.
     */
    protected PairedData data;
    /**
     * Read from the element at construction, so the label and copy methods compare against this
     * cached value rather than asking the element again; it is null after release.
     */
    protected PairedDataType dataType;
    /**
     * Created by buildLayout and wrapped in the scroll pane; it is the only component this class
     * adds to itself.
     */
    protected G2dPanel plotPanel;
    /**
     * Stays null when the element is none of the three handled classes, and is set back to null by
     * release; release checks for null before using it.
     */
    private PairedDataController controller;

    /**
     * Fields are assigned before any other work, so the controller and layout steps below can
     * already read store, data and dataType. A null element fails at once with a
     * NullPointerException when its data type is read.
     */
    public PairedDataEditor(PairedData element, PairedDataStore store)
    {
        this.store = store;
        data = element;
        // Read only once; later changes to the element's type are not picked up by this editor.
        dataType = data.getDataType();
        // The first matching instanceof test picks which controller constructor overload is used.
        // An element matching none of the three leaves controller null, and the editor still shows
        // an empty plot panel.
        if(data instanceof AnnualPattern)
            controller = new PairedDataController(this, this, (AnnualPattern)data);
        else if(data instanceof TimePattern)
            controller = new PairedDataController(this, this, (TimePattern)data);
        else if(data instanceof PairedDataTable)
            controller = new PairedDataController(this, this, (PairedDataTable)data);
        // Layout comes last, so the init task it queues is scheduled only after the controller and
        // all fields are set.
        buildLayout();
    }

    @Override
    public boolean accept(ChangeFlags flags)
    {
        if(flags.hasFlag(ChangeFlags.PAIRED_DATA_CHANGE))
            return false;
        else
            return false;
    }

    @Override
    public boolean isEditorValid()
    {
        return true;
    }

    @Override
    public void refresh()
    {
    }

    /**
     * Releases the controller first, then drops the references to the store, element and data
     * type, and marks the editor closed. After this, getLeftAxisLabel, getRightAxisLabel and
     * copyOrdinates throw a NullPointerException because they dereference dataType. On a second
     * call the controller step is skipped, since the field was nulled the first time.
     */
    @Override
    public void release()
    {
        if(controller != null)
        {
            controller.release();
            controller = null;
        }
        store = null;
        data = null;
        dataType = null;
        // closed is inherited from ElementPanel and is set only after every reference held by this
        // class has been dropped.
        closed = true;
    }

    /**
     * Builds the single plot view and then queues the deferred init step. Each call adds another
     * scroll pane and queues another init task, so the constructor is the place it runs.
     */
    public void buildLayout()
    {
        plotPanel = new G2dPanel();
        // One-pixel empty borders on both the plot and the scroll pane leave a thin gap around the
        // plot without drawing a line.
        plotPanel.setBorder(new EmptyBorder(1, 1, 1, 1));
        plotPanel.setIgnorePopupPlotEvents(true);
        JScrollPane scrollPane = new JScrollPane(plotPanel);
        // The 240 by 200 pixel preferred size is set on the scroll pane, not on the plot. The
        // surrounding layout therefore sizes the viewport, while the plot panel keeps its own
        // preferred size and scrolls if that is larger.
        scrollPane.setPreferredSize(new Dimension(240, 200));
        scrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
        // Replaces any earlier layout manager so the single scroll pane can take the centre
        // region.
        setLayout(new BorderLayout());
        // The string "Center" is the value of BorderLayout.CENTER, so the scroll pane takes all
        // the space this panel is given.
        add(scrollPane, "Center");
        scheduleInit();
    }

    protected void onVisibilityChanged(boolean visible)
    {
    }

    /**
     * Posts an EditorInitTask to the Swing event queue instead of running it now. invokeLater
     * returns at once, even when called on the event thread, so the task runs after the current
     * event has finished, which includes the constructor that triggered it.
     */
    protected void scheduleInit()
    {
        SwingUtilities.invokeLater(new EditorInitTask(this));
    }

    /**
     * Fills the container with the given ordinates.  Diameter-percent
     * tables leave out every ordinate whose x value is zero.
     */
    final void copyOrdinates(double xOrdinates[], double yOrdinates[][],
                             PairedDataContainer container)
    {
        // Only diameter-percent tables are filtered; every other type hands the caller's arrays to
        // the container unchanged.
        if(dataType.equals(PairedDataType.DIAMETER_PERCENT_TABLE))
        {
            // The first pass counts zero x values so the output arrays can be sized exactly. The
            // test uses ==, so -0.0 also counts as zero, while NaN never does and is kept.
            int i = 0;
            for(int iOrdinate = 0; iOrdinate < xOrdinates.length; iOrdinate++)
                if(xOrdinates[iOrdinate] == 0.0D)
                    i++;

            // This branch copies only row 0 of yOrdinates, so any further y rows are dropped, and
            // yOrdinates[0] must be at least as long as xOrdinates. Example: x {0, 0.5, 0, 2} with
            // y row {10, 20, 30, 40} counts 2 zeros and yields x {0.5, 2}, y {{20, 40}} and
            // numberOrdinates 2.
            double xt[] = new double[xOrdinates.length - i];
            double yt[][] = new double[1][xOrdinates.length - i];
            int index = 0;
            for(int iOrdinate = 0; iOrdinate < xOrdinates.length; iOrdinate++)
                if(xOrdinates[iOrdinate] != 0.0D)
                {
                    // index is incremented after x is written, so the y value goes to index - 1,
                    // the same slot; the kept pairs stay matched and in their original order.
                    xt[index++] = xOrdinates[iOrdinate];
                    yt[0][index - 1] = yOrdinates[0][iOrdinate];
                }

            // If every x value is zero, the container gets zero ordinates and arrays of length
            // zero.
            container.numberOrdinates = xOrdinates.length - i;
            container.xOrdinates = xt;
            container.yOrdinates = yt;
        } else
        {
            // The container keeps references to the caller's own arrays, so later changes to them
            // show through the container. numberOrdinates equals the x length however many y rows
            // there are.
            container.numberOrdinates = xOrdinates.length;
            container.xOrdinates = xOrdinates;
            container.yOrdinates = yOrdinates;
        }
    }

    /**
     * Builds the left axis label in two passes: first a name chosen by data type, then a unit
     * suffix in parentheses appended by a second chain. Evaporation, groundmelt, interception and
     * percent patterns, and probability distributions, get only the name. A type matched by
     * neither chain gives an empty string. For unit graphs the element must be a TimePattern,
     * because it is cast to read the time interval that chooses the suffix.
     */
    final String getLeftAxisLabel()
    {
        String s = "";
        // Each data type equals at most one constant here, so the order of the branches does not
        // change the result.
        if(dataType.equals(PairedDataType.ATI_COLDRATE))
            s = Messages.getString("PDTE_AtiCold_Ati");
        else
        if(dataType.equals(PairedDataType.ATI_MELTRATE))
            s = Messages.getString("PDTE_AtiMelt_Ati");
        else
        if(dataType.equals(PairedDataType.DIAMETER_PERCENT_TABLE))
            s = Messages.getString("PDTE_DiamPercent_Diam");
        else
        if(dataType.equals(PairedDataType.DISTANCE_ELEVATION_TABLE))
            s = Messages.getString("PDTE_Xsect_Station");
        else
        if(dataType.equals(PairedDataType.DURATION_PRECIP))
            s = Messages.getString("PDTE_DurPrecip_Duration");
        else
        if(dataType.equals(PairedDataType.ELEVATION_AREA_TABLE))
            s = Messages.getString("PDTE_ElevArea_Elevation");
        else
        if(dataType.equals(PairedDataType.ELEVATION_CONVEYANCE_TABLE))
            s = Messages.getString("PDTE_ElevConvey_Elevation");
        else
        if(dataType.equals(PairedDataType.ELEVATION_EVAPORATION))
            s = Messages.getString("PDTE_ElevEvap_Elevation");
        else
        if(dataType.equals(PairedDataType.ELEVATION_STORAGE_TABLE))
            s = Messages.getString("PDTE_ElevStor_Elevation");
        else
        if(dataType.equals(PairedDataType.EVAPORATION_PATTERN))
            s = Messages.getString("PDTE_EvapPattn_Time");
        else
        if(dataType.equals(PairedDataType.GROUNDMELT_PATTERN))
            s = Messages.getString("PDTE_GroundPattn_Time");
        else
        if(dataType.equals(PairedDataType.INFLOW_DIVERSION_TABLE))
            s = Messages.getString("PDTE_InfDiv_Inflow");
        else
        if(dataType.equals(PairedDataType.INTERCEPTION_PATTERN))
            s = Messages.getString("PDTE_IntercptPattn_Time");
        else
        if(dataType.equals(PairedDataType.PERCENT_PATTERN))
            s = Messages.getString("PDTE_MeltPattn_Time");
        else
        if(dataType.equals(PairedDataType.PRECIP_EVAPORATION))
            s = Messages.getString("PDTE_PrecipEvap_Precipitation");
        else
        if(dataType.equals(PairedDataType.STAGE_FLOW_TABLE))
            s = Messages.getString("PDTE_ElevDisch_Elevation");
        else
        if(dataType.equals(PairedDataType.PROBABILITY_DISTRIBUTION))
            s = Messages.getString("PDTE_Probability_Variable");
        else
        if(dataType.equals(PairedDataType.STORAGE_OUTFLOW_TABLE))
            s = Messages.getString("PDTE_StorDisch_Storage");
        else
        if(dataType.equals(PairedDataType.PERCENT_TABLE))
            s = Messages.getString("PDTE_PercentGraph_Time");
        else
        if(dataType.equals(PairedDataType.TEMPERATURE_EVAPORATION))
            s = Messages.getString("PDTE_TempEvap_Temperature");
        else
        if(dataType.equals(PairedDataType.UHG_TABLE))
            s = Messages.getString("PDTE_Hydrographs_Time");
        // A unit system of 1 selects the message key ending in _US; any other value selects the
        // _SI key. For example, an elevation-storage table with unit system 1 gives the elevation
        // name, a space, and the ElevStor left US unit in parentheses.
        if(dataType.equals(PairedDataType.ATI_COLDRATE))
        {
            if(data.getUnitSystem() == 1)
                s = s.concat(" (" + Messages.getString("PDTE_Units_AtiColdrate_Left_US") + ")");
            else
                s = s.concat(" (" + Messages.getString("PDTE_Units_AtiColdrate_Left_SI") + ")");
        } else
        if(dataType.equals(PairedDataType.ATI_MELTRATE))
        {
            if(data.getUnitSystem() == 1)
                s = s.concat(" (" + Messages.getString("PDTE_Units_AtiMeltrate_Left_US") + ")");
            else
                s = s.concat(" (" + Messages.getString("PDTE_Units_AtiMeltrate_Left_SI") + ")");
        } else
        if(dataType.equals(PairedDataType.DIAMETER_PERCENT_TABLE))
        {
            if(data.getUnitSystem() == 1)
                s = s.concat(" (" + Messages.getString("PDTE_Units_DiamPercent_Left_US") + ")");
            else
                s = s.concat(" (" + Messages.getString("PDTE_Units_DiamPercent_Left_SI") + ")");
        } else
        if(dataType.equals(PairedDataType.DISTANCE_ELEVATION_TABLE))
        {
            if(data.getUnitSystem() == 1)
                s = s.concat(" (" + Messages.getString("PDTE_Units_DistElev_Left_US") + ")");
            else
                s = s.concat(" (" + Messages.getString("PDTE_Units_DistElev_Left_SI") + ")");
        } else
        if(dataType.equals(PairedDataType.ELEVATION_AREA_TABLE))
        {
            if(data.getUnitSystem() == 1)
                s = s.concat(" (" + Messages.getString("PDTE_Units_ElevArea_Left_US") + ")");
            else
                s = s.concat(" (" + Messages.getString("PDTE_Units_ElevArea_Left_SI") + ")");
        } else
        if(dataType.equals(PairedDataType.ELEVATION_CONVEYANCE_TABLE))
        {
            if(data.getUnitSystem() == 1)
                s = s.concat(" (" + Messages.getString("PDTE_Units_ElevConvey_Left_US") + ")");
            else
                s = s.concat(" (" + Messages.getString("PDTE_Units_ElevConvey_Left_SI") + ")");
        } else
        if(dataType.equals(PairedDataType.ELEVATION_EVAPORATION))
        {
            if(data.getUnitSystem() == 1)
                s = s.concat(" (" + Messages.getString("PDTE_Units_ElevEvap_Left_US") + ")");
            else
                s = s.concat(" (" + Messages.getString("PDTE_Units_ElevEvap_Left_SI") + ")");
        } else
        if(dataType.equals(PairedDataType.ELEVATION_STORAGE_TABLE))
        {
            if(data.getUnitSystem() == 1)
                s = s.concat(" (" + Messages.getString("PDTE_Units_ElevStor_Left_US") + ")");
            else
                s = s.concat(" (" + Messages.getString("PDTE_Units_ElevStor_Left_SI") + ")");
        } else
        if(dataType.equals(PairedDataType.INFLOW_DIVERSION_TABLE))
        {
            if(data.getUnitSystem() == 1)
                s = s.concat(" (" + Messages.getString("PDTE_Units_InfwDiv_Left_US") + ")");
            else
                s = s.concat(" (" + Messages.getString("PDTE_Units_InfwDiv_Left_SI") + ")");
        } else
        if(dataType.equals(PairedDataType.PRECIP_EVAPORATION))
        {
            if(data.getUnitSystem() == 1)
                s = s.concat(" (" + Messages.getString("PDTE_Units_PrecipEvap_Left_US") + ")");
            else
                s = s.concat(" (" + Messages.getString("PDTE_Units_PrecipEvap_Left_SI") + ")");
        } else
        if(dataType.equals(PairedDataType.STAGE_FLOW_TABLE))
        {
            if(data.getUnitSystem() == 1)
                s = s.concat(" (" + Messages.getString("PDTE_Units_StageFlow_Left_US") + ")");
            else
                s = s.concat(" (" + Messages.getString("PDTE_Units_StageFlow_Left_SI") + ")");
        } else
        if(dataType.equals(PairedDataType.STORAGE_OUTFLOW_TABLE))
        {
            if(data.getUnitSystem() == 1)
                s = s.concat(" (" + Messages.getString("PDTE_Units_StorOut_Left_US") + ")");
            else
                s = s.concat(" (" + Messages.getString("PDTE_Units_StorOut_Left_SI") + ")");
        } else
        if(dataType.equals(PairedDataType.PERCENT_TABLE))
        {
            if(data.getUnitSystem() == 1)
                s = s.concat(" (" + Messages.getString("PDTE_Units_PercentGraph_Left_US") + ")");
            else
                s = s.concat(" (" + Messages.getString("PDTE_Units_PercentGraph_Left_SI") + ")");
        } else
        if(dataType.equals(PairedDataType.TEMPERATURE_EVAPORATION))
        {
            // concat returns a new string, so reassigning s is what keeps the suffix.
            if(data.getUnitSystem() == 1)
                s = s.concat(" (" + Messages.getString("PDTE_Units_TempEvap_Left_US") + ")");
            else
                s = s.concat(" (" + Messages.getString("PDTE_Units_TempEvap_Left_SI") + ")");
        } else
        if(dataType.equals(PairedDataType.UHG_TABLE))
        {
            // unit graph time axis is in minutes below a one-hour interval, else in hours
            if(((TimePattern)data).getTimeInterval() < 60)
                s = s.concat(" (" + Messages.getString("PDTE_Units_UnitGraph_Left_Min") + ")");
            else
                s = s.concat(" (" + Messages.getString("PDTE_Units_UnitGraph_Left_Hrs") + ")");
        } else
        if(dataType.equals(PairedDataType.DURATION_PRECIP))
            if(data.getUnitSystem() == 1)
                s = s.concat(" (" + Messages.getString("PDTE_Units_DurPrecip_Left_US") + ")");
            else
                s = s.concat(" (" + Messages.getString("PDTE_Units_DurPrecip_Left_SI") + ")");
        // When no branch matched, this returns the empty string it started with, not null.
        return s;
    }

    /**
     * Mirrors getLeftAxisLabel, using the value-axis names and the Right unit keys. Unlike the
     * left side, evaporation, groundmelt, interception and percent patterns do get a unit suffix
     * here. Only probability distributions get a bare name, and unknown types give an empty
     * string.
     */
    final String getRightAxisLabel()
    {
        String s = "";
        if(dataType.equals(PairedDataType.ATI_COLDRATE))
            s = Messages.getString("PDTE_AtiCold_Cold");
        else
        if(dataType.equals(PairedDataType.ATI_MELTRATE))
            s = Messages.getString("PDTE_AtiMelt_Melt");
        else
        if(dataType.equals(PairedDataType.DIAMETER_PERCENT_TABLE))
            s = Messages.getString("PDTE_DiamPercent_Percent");
        else
        if(dataType.equals(PairedDataType.DISTANCE_ELEVATION_TABLE))
            s = Messages.getString("PDTE_Xsect_Elevation");
        else
        if(dataType.equals(PairedDataType.DURATION_PRECIP))
            s = Messages.getString("PDTE_DurPrecip_Precip");
        else
        if(dataType.equals(PairedDataType.ELEVATION_AREA_TABLE))
            s = Messages.getString("PDTE_ElevArea_Area");
        else
        if(dataType.equals(PairedDataType.ELEVATION_CONVEYANCE_TABLE))
            s = Messages.getString("PDTE_ElevConvey_Conveyance");
        else
        if(dataType.equals(PairedDataType.ELEVATION_EVAPORATION))
            s = Messages.getString("PDTE_ElevEvap_Evaporation");
        else
        if(dataType.equals(PairedDataType.ELEVATION_STORAGE_TABLE))
            s = Messages.getString("PDTE_ElevStor_Storage");
        else
        if(dataType.equals(PairedDataType.EVAPORATION_PATTERN))
            s = Messages.getString("PDTE_EvapPattn_Evaporation");
        else
        if(dataType.equals(PairedDataType.GROUNDMELT_PATTERN))
            s = Messages.getString("PDTE_GroundPattn_Meltrate");
        else
        if(dataType.equals(PairedDataType.INFLOW_DIVERSION_TABLE))
            s = Messages.getString("PDTE_InfDiv_Diversion");
        else
        if(dataType.equals(PairedDataType.INTERCEPTION_PATTERN))
            s = Messages.getString("PDTE_IntercptPattn_Interception");
        else
        if(dataType.equals(PairedDataType.PERCENT_PATTERN))
            s = Messages.getString("PDTE_MeltPattn_Meltrate");
        else
        if(dataType.equals(PairedDataType.PRECIP_EVAPORATION))
            s = Messages.getString("PDTE_PrecipEvap_Evaporation");
        else
        if(dataType.equals(PairedDataType.STAGE_FLOW_TABLE))
            s = Messages.getString("PDTE_ElevDisch_Discharge");
        else
        if(dataType.equals(PairedDataType.PROBABILITY_DISTRIBUTION))
            s = Messages.getString("PDTE_Probability_Probability");
        else
        if(dataType.equals(PairedDataType.STORAGE_OUTFLOW_TABLE))
            s = Messages.getString("PDTE_StorDisch_Discharge");
        else
        if(dataType.equals(PairedDataType.PERCENT_TABLE))
            s = Messages.getString("PDTE_PercentGraph_Discharge");
        else
        if(dataType.equals(PairedDataType.TEMPERATURE_EVAPORATION))
            s = Messages.getString("PDTE_TempEvap_Evaporation");
        else
        if(dataType.equals(PairedDataType.UHG_TABLE))
            s = Messages.getString("PDTE_Hydrographs_Discharge");
        // Same rule as the left axis: unit system 1 picks the _US key and any other value the _SI
        // key, each wrapped in parentheses after a space.
        if(dataType.equals(PairedDataType.ATI_COLDRATE))
        {
            if(data.getUnitSystem() == 1)
                s = s.concat(" (" + Messages.getString("PDTE_Units_AtiColdrate_Right_US") + ")");
            else
                s = s.concat(" (" + Messages.getString("PDTE_Units_AtiColdrate_Right_SI") + ")");
        } else
        if(dataType.equals(PairedDataType.ATI_MELTRATE))
        {
            if(data.getUnitSystem() == 1)
                s = s.concat(" (" + Messages.getString("PDTE_Units_AtiMeltrate_Right_US") + ")");
            else
                s = s.concat(" (" + Messages.getString("PDTE_Units_AtiMeltrate_Right_SI") + ")");
        } else
        if(dataType.equals(PairedDataType.DIAMETER_PERCENT_TABLE))
        {
            if(data.getUnitSystem() == 1)
                s = s.concat(" (" + Messages.getString("PDTE_Units_DiamPercent_Right_US") + ")");
            else
                s = s.concat(" (" + Messages.getString("PDTE_Units_DiamPercent_Right_SI") + ")");
        } else
        if(dataType.equals(PairedDataType.DISTANCE_ELEVATION_TABLE))
        {
            if(data.getUnitSystem() == 1)
                s = s.concat(" (" + Messages.getString("PDTE_Units_DistElev_Right_US") + ")");
            else
                s = s.concat(" (" + Messages.getString("PDTE_Units_DistElev_Right_SI") + ")");
        } else
        if(dataType.equals(PairedDataType.ELEVATION_AREA_TABLE))
        {
            if(data.getUnitSystem() == 1)
                s = s.concat(" (" + Messages.getString("PDTE_Units_ElevArea_Right_US") + ")");
            else
                s = s.concat(" (" + Messages.getString("PDTE_Units_ElevArea_Right_SI") + ")");
        } else
        if(dataType.equals(PairedDataType.ELEVATION_CONVEYANCE_TABLE))
        {
            if(data.getUnitSystem() == 1)
                s = s.concat(" (" + Messages.getString("PDTE_Units_ElevConvey_Right_US") + ")");
            else
                s = s.concat(" (" + Messages.getString("PDTE_Units_ElevConvey_Right_SI") + ")");
        } else
        if(dataType.equals(PairedDataType.ELEVATION_EVAPORATION))
        {
            if(data.getUnitSystem() == 1)
                s = s.concat(" (" + Messages.getString("PDTE_Units_ElevEvap_Right_US") + ")");
            else
                s = s.concat(" (" + Messages.getString("PDTE_Units_ElevEvap_Right_SI") + ")");
        } else
        if(dataType.equals(PairedDataType.ELEVATION_STORAGE_TABLE))
        {
            if(data.getUnitSystem() == 1)
                s = s.concat(" (" + Messages.getString("PDTE_Units_ElevStor_Right_US") + ")");
            else
                s = s.concat(" (" + Messages.getString("PDTE_Units_ElevStor_Right_SI") + ")");
        } else
        if(dataType.equals(PairedDataType.EVAPORATION_PATTERN))
        {
            // The pattern types gain their unit suffix here even though their left axis has none.
            if(data.getUnitSystem() == 1)
                s = s.concat(" (" + Messages.getString("PDTE_Units_EvapPattn_Right_US") + ")");
            else
                s = s.concat(" (" + Messages.getString("PDTE_Units_EvapPattn_Right_SI") + ")");
        } else
        if(dataType.equals(PairedDataType.GROUNDMELT_PATTERN))
        {
            if(data.getUnitSystem() == 1)
                s = s.concat(" (" + Messages.getString("PDTE_Units_GrndmeltPattn_Right_US") + ")");
            else
                s = s.concat(" (" + Messages.getString("PDTE_Units_GrndmeltPattn_Right_SI") + ")");
        } else
        if(dataType.equals(PairedDataType.INFLOW_DIVERSION_TABLE))
        {
            if(data.getUnitSystem() == 1)
                s = s.concat(" (" + Messages.getString("PDTE_Units_InfwDiv_Right_US") + ")");
            else
                s = s.concat(" (" + Messages.getString("PDTE_Units_InfwDiv_Right_SI") + ")");
        } else
        if(dataType.equals(PairedDataType.INTERCEPTION_PATTERN))
        {
            if(data.getUnitSystem() == 1)
                s = s.concat(" (" + Messages.getString("PDTE_Units_IntrPattn_Right_US") + ")");
            else
                s = s.concat(" (" + Messages.getString("PDTE_Units_IntrPattn_Right_SI") + ")");
        } else
        if(dataType.equals(PairedDataType.PERCENT_PATTERN))
        {
            if(data.getUnitSystem() == 1)
                s = s.concat(" (" + Messages.getString("PDTE_Units_MeltratePattn_Right_US") + ")");
            else
                s = s.concat(" (" + Messages.getString("PDTE_Units_MeltratePattn_Right_SI") + ")");
        } else
        if(dataType.equals(PairedDataType.PRECIP_EVAPORATION))
        {
            if(data.getUnitSystem() == 1)
                s = s.concat(" (" + Messages.getString("PDTE_Units_PrecipEvap_Right_US") + ")");
            else
                s = s.concat(" (" + Messages.getString("PDTE_Units_PrecipEvap_Right_SI") + ")");
        } else
        if(dataType.equals(PairedDataType.STAGE_FLOW_TABLE))
        {
            if(data.getUnitSystem() == 1)
                s = s.concat(" (" + Messages.getString("PDTE_Units_StageFlow_Right_US") + ")");
            else
                s = s.concat(" (" + Messages.getString("PDTE_Units_StageFlow_Right_SI") + ")");
        } else
        if(dataType.equals(PairedDataType.STORAGE_OUTFLOW_TABLE))
        {
            if(data.getUnitSystem() == 1)
                s = s.concat(" (" + Messages.getString("PDTE_Units_StorOut_Right_US") + ")");
            else
                s = s.concat(" (" + Messages.getString("PDTE_Units_StorOut_Right_SI") + ")");
        } else
        if(dataType.equals(PairedDataType.PERCENT_TABLE))
        {
            if(data.getUnitSystem() == 1)
                s = s.concat(" (" + Messages.getString("PDTE_Units_PercentGraph_Right_US") + ")");
            else
                s = s.concat(" (" + Messages.getString("PDTE_Units_PercentGraph_Right_SI") + ")");
        } else
        if(dataType.equals(PairedDataType.TEMPERATURE_EVAPORATION))
        {
            if(data.getUnitSystem() == 1)
                s = s.concat(" (" + Messages.getString("PDTE_Units_TempEvap_Right_US") + ")");
            else
                s = s.concat(" (" + Messages.getString("PDTE_Units_TempEvap_Right_SI") + ")");
        } else
        if(dataType.equals(PairedDataType.UHG_TABLE))
        {
            // The right axis of a unit graph follows the unit system rather than the time interval
            // used for its left axis, so this branch needs no TimePattern cast.
            if(data.getUnitSystem() == 1)
                s = s.concat(" (" + Messages.getString("PDTE_Units_UnitGraph_Right_US") + ")");
            else
                s = s.concat(" (" + Messages.getString("PDTE_Units_UnitGraph_Right_SI") + ")");
        } else
        if(dataType.equals(PairedDataType.DURATION_PRECIP))
            if(data.getUnitSystem() == 1)
                s = s.concat(" (" + Messages.getString("PDTE_Units_DurPrecip_Right_US") + ")");
            else
                s = s.concat(" (" + Messages.getString("PDTE_Units_DurPrecip_Right_SI") + ")");
        // As on the left side, a type matched by neither chain returns the empty string.
        return s;
    }
}
