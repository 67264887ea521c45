/*
 * Loads the program's icons into shared static state in DialogStrings. Its run method first looks
 * up the hms.IconResources bundle into DialogStrings.resources. It then replaces
 * DialogStrings.iconCache with a fresh map and passes a fixed list of 173 icon names, one at a
 * time, to DialogStrings.loadIcon. Last, it calls countDown on DialogStrings.iconsReady. The class
 * keeps no state of its own, so every effect of a run is seen only through those DialogStrings
 * fields; TermsPanel.createFrame later asks DialogStrings.getIcon for PROG_16, one of the names
 * loaded here.
 */
package hms;

import java.util.HashMap;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Being a Runnable, the whole load can be handed to another thread; its only results are the
 * writes to DialogStrings' static fields, which other threads reach through those same fields.
 */
class IconLoader implements Runnable {

    /**
     * Takes no arguments because every input run needs is a constant written into run itself.
     */
    IconLoader() {
    }

    @Override
    public void run() {
        // The bundle lookup comes before any loadIcon call, so all of those calls run after
        // DialogStrings.resources has been assigned (or left unchanged if the lookup fails).
        try {
            DialogStrings.resources = ResourceBundle.getBundle("hms.IconResources");
        } catch (MissingResourceException e) {
            System.out.println("Failed to load icon resource bundle");
        }
        // A new map is assigned on every run, so running this twice drops whatever the earlier map
        // held. The capacity of 125 is below the 173 names that follow; with HashMap's default
        // load factor of 0.75, 125 rounds up to a table of 128 with a threshold of 96, so if each
        // load adds one entry the map resizes once, to 256, at the 97th.
        DialogStrings.iconCache = new HashMap<>(125);
        // Element icons, 35 names from EX_Basin through EX_UncertaintyAnalysis; each string is
        // passed exactly as written, so a spelling change here must match the lookup key used
        // elsewhere.
        DialogStrings.loadIcon("EX_Basin");
        DialogStrings.loadIcon("EX_Component");
        DialogStrings.loadIcon("EX_ControlSpecifications");
        DialogStrings.loadIcon("EX_Diversion");
        DialogStrings.loadIcon("EX_DiversionCP");
        DialogStrings.loadIcon("EX_Evapotranspiration");
        DialogStrings.loadIcon("EX_ForecastAlternative");
        DialogStrings.loadIcon("EX_Gage");
        DialogStrings.loadIcon("EX_GlobalSummaryTable");
        DialogStrings.loadIcon("EX_Graph");
        DialogStrings.loadIcon("EX_GridData");
        DialogStrings.loadIcon("EX_Junction");
        DialogStrings.loadIcon("EX_JunctionCP");
        DialogStrings.loadIcon("EX_Longwave");
        DialogStrings.loadIcon("EX_Meteorology");
        DialogStrings.loadIcon("EX_Optimize");
        DialogStrings.loadIcon("EX_PairedData");
        DialogStrings.loadIcon("EX_Precipitation");
        DialogStrings.loadIcon("EX_Reach");
        DialogStrings.loadIcon("EX_ReachCP");
        DialogStrings.loadIcon("EX_Reservoir");
        DialogStrings.loadIcon("EX_ReservoirCP");
        DialogStrings.loadIcon("EX_Run");
        DialogStrings.loadIcon("EX_Shortwave");
        DialogStrings.loadIcon("EX_Sink");
        DialogStrings.loadIcon("EX_SinkCP");
        DialogStrings.loadIcon("EX_Snowmelt");
        DialogStrings.loadIcon("EX_Source");
        DialogStrings.loadIcon("EX_SourceCP");
        DialogStrings.loadIcon("EX_Subbasin");
        DialogStrings.loadIcon("EX_SubbasinCP");
        DialogStrings.loadIcon("EX_SubComponent");
        DialogStrings.loadIcon("EX_SummaryTable");
        DialogStrings.loadIcon("EX_TimeSeriesTable");
        DialogStrings.loadIcon("EX_UncertaintyAnalysis");
        // Nine chooser and file dialog icons, all with the DIALOG_ prefix.
        DialogStrings.loadIcon("DIALOG_OpenFile");
        DialogStrings.loadIcon("DIALOG_OpenEditor");
        DialogStrings.loadIcon("DIALOG_ElementChooser");
        DialogStrings.loadIcon("DIALOG_BasinChooser");
        DialogStrings.loadIcon("DIALOG_MetChooser");
        DialogStrings.loadIcon("DIALOG_ControlChooser");
        DialogStrings.loadIcon("DIALOG_GageChooser");
        DialogStrings.loadIcon("DIALOG_PairedDataChooser");
        DialogStrings.loadIcon("DIALOG_GridChooser");
        // Map element icons come in four sizes: the plain, Medium and Small sets have 12 names
        // each (six elements plus their CP forms), while the Tiny set starting at
        // MAP_ElemTiny_Diversion has only the six names without CP.
        DialogStrings.loadIcon("MAP_Elem_Diversion");
        DialogStrings.loadIcon("MAP_Elem_Junction");
        DialogStrings.loadIcon("MAP_Elem_Reservoir");
        DialogStrings.loadIcon("MAP_Elem_Sink");
        DialogStrings.loadIcon("MAP_Elem_Source");
        DialogStrings.loadIcon("MAP_Elem_Subbasin");
        DialogStrings.loadIcon("MAP_Elem_DiversionCP");
        DialogStrings.loadIcon("MAP_Elem_JunctionCP");
        DialogStrings.loadIcon("MAP_Elem_ReservoirCP");
        DialogStrings.loadIcon("MAP_Elem_SinkCP");
        DialogStrings.loadIcon("MAP_Elem_SourceCP");
        DialogStrings.loadIcon("MAP_Elem_SubbasinCP");
        DialogStrings.loadIcon("MAP_ElemMedium_Diversion");
        DialogStrings.loadIcon("MAP_ElemMedium_Junction");
        DialogStrings.loadIcon("MAP_ElemMedium_Reservoir");
        DialogStrings.loadIcon("MAP_ElemMedium_Sink");
        DialogStrings.loadIcon("MAP_ElemMedium_Source");
        DialogStrings.loadIcon("MAP_ElemMedium_Subbasin");
        DialogStrings.loadIcon("MAP_ElemMedium_DiversionCP");
        DialogStrings.loadIcon("MAP_ElemMedium_JunctionCP");
        DialogStrings.loadIcon("MAP_ElemMedium_ReservoirCP");
        DialogStrings.loadIcon("MAP_ElemMedium_SinkCP");
        DialogStrings.loadIcon("MAP_ElemMedium_SourceCP");
        DialogStrings.loadIcon("MAP_ElemMedium_SubbasinCP");
        DialogStrings.loadIcon("MAP_ElemSmall_Diversion");
        DialogStrings.loadIcon("MAP_ElemSmall_Junction");
        DialogStrings.loadIcon("MAP_ElemSmall_Reservoir");
        DialogStrings.loadIcon("MAP_ElemSmall_Sink");
        DialogStrings.loadIcon("MAP_ElemSmall_Source");
        DialogStrings.loadIcon("MAP_ElemSmall_Subbasin");
        DialogStrings.loadIcon("MAP_ElemSmall_DiversionCP");
        DialogStrings.loadIcon("MAP_ElemSmall_JunctionCP");
        DialogStrings.loadIcon("MAP_ElemSmall_ReservoirCP");
        DialogStrings.loadIcon("MAP_ElemSmall_SinkCP");
        DialogStrings.loadIcon("MAP_ElemSmall_SourceCP");
        DialogStrings.loadIcon("MAP_ElemSmall_SubbasinCP");
        DialogStrings.loadIcon("MAP_ElemTiny_Diversion");
        DialogStrings.loadIcon("MAP_ElemTiny_Junction");
        DialogStrings.loadIcon("MAP_ElemTiny_Reservoir");
        DialogStrings.loadIcon("MAP_ElemTiny_Sink");
        DialogStrings.loadIcon("MAP_ElemTiny_Source");
        DialogStrings.loadIcon("MAP_ElemTiny_Subbasin");
        // Two map cursor images, pointer and zoom.
        DialogStrings.loadIcon("MAP_Cursor_Pointer");
        DialogStrings.loadIcon("MAP_Cursor_Zoom");
        // Toolbar buttons load three images each, 81 names in all. This first block of nine
        // buttons, Run through Summary, uses the suffixes Default, Mouse and Pressed.
        DialogStrings.loadIcon("TOOLBAR_Run_Default");
        DialogStrings.loadIcon("TOOLBAR_Run_Mouse");
        DialogStrings.loadIcon("TOOLBAR_Run_Pressed");
        DialogStrings.loadIcon("TOOLBAR_ForecastAlt_Default");
        DialogStrings.loadIcon("TOOLBAR_ForecastAlt_Mouse");
        DialogStrings.loadIcon("TOOLBAR_ForecastAlt_Pressed");
        DialogStrings.loadIcon("TOOLBAR_Optimize_Default");
        DialogStrings.loadIcon("TOOLBAR_Optimize_Mouse");
        DialogStrings.loadIcon("TOOLBAR_Optimize_Pressed");
        DialogStrings.loadIcon("TOOLBAR_Analyze_Default");
        DialogStrings.loadIcon("TOOLBAR_Analyze_Mouse");
        DialogStrings.loadIcon("TOOLBAR_Analyze_Pressed");
        DialogStrings.loadIcon("TOOLBAR_UncertaintyAnalysis_Default");
        DialogStrings.loadIcon("TOOLBAR_UncertaintyAnalysis_Mouse");
        DialogStrings.loadIcon("TOOLBAR_UncertaintyAnalysis_Pressed");
        DialogStrings.loadIcon("TOOLBAR_Global_Default");
        DialogStrings.loadIcon("TOOLBAR_Global_Mouse");
        DialogStrings.loadIcon("TOOLBAR_Global_Pressed");
        DialogStrings.loadIcon("TOOLBAR_Graph_Default");
        DialogStrings.loadIcon("TOOLBAR_Graph_Mouse");
        DialogStrings.loadIcon("TOOLBAR_Graph_Pressed");
        DialogStrings.loadIcon("TOOLBAR_TimeSeries_Default");
        DialogStrings.loadIcon("TOOLBAR_TimeSeries_Mouse");
        DialogStrings.loadIcon("TOOLBAR_TimeSeries_Pressed");
        DialogStrings.loadIcon("TOOLBAR_Summary_Default");
        DialogStrings.loadIcon("TOOLBAR_Summary_Mouse");
        DialogStrings.loadIcon("TOOLBAR_Summary_Pressed");
        // The next 14 buttons, Pointer through Diversion, use Default, MouseOver and Selected
        // instead of Mouse and Pressed, so a name built with the wrong suffix set will not match
        // anything loaded here.
        DialogStrings.loadIcon("TOOLBAR_Pointer_Default");
        DialogStrings.loadIcon("TOOLBAR_Pointer_MouseOver");
        DialogStrings.loadIcon("TOOLBAR_Pointer_Selected");
        DialogStrings.loadIcon("TOOLBAR_Zoom_Default");
        DialogStrings.loadIcon("TOOLBAR_Zoom_MouseOver");
        DialogStrings.loadIcon("TOOLBAR_Zoom_Selected");
        DialogStrings.loadIcon("TOOLBAR_Pan_Default");
        DialogStrings.loadIcon("TOOLBAR_Pan_MouseOver");
        DialogStrings.loadIcon("TOOLBAR_Pan_Selected");
        DialogStrings.loadIcon("TOOLBAR_Labels_Default");
        DialogStrings.loadIcon("TOOLBAR_Labels_MouseOver");
        DialogStrings.loadIcon("TOOLBAR_Labels_Selected");
        DialogStrings.loadIcon("TOOLBAR_Icons_Default");
        DialogStrings.loadIcon("TOOLBAR_Icons_MouseOver");
        DialogStrings.loadIcon("TOOLBAR_Icons_Selected");
        DialogStrings.loadIcon("TOOLBAR_Grids_Default");
        DialogStrings.loadIcon("TOOLBAR_Grids_MouseOver");
        DialogStrings.loadIcon("TOOLBAR_Grids_Selected");
        DialogStrings.loadIcon("TOOLBAR_Flow_Default");
        DialogStrings.loadIcon("TOOLBAR_Flow_MouseOver");
        DialogStrings.loadIcon("TOOLBAR_Flow_Selected");
        DialogStrings.loadIcon("TOOLBAR_Reservoir_Default");
        DialogStrings.loadIcon("TOOLBAR_Reservoir_MouseOver");
        DialogStrings.loadIcon("TOOLBAR_Reservoir_Selected");
        DialogStrings.loadIcon("TOOLBAR_Source_Default");
        DialogStrings.loadIcon("TOOLBAR_Source_MouseOver");
        DialogStrings.loadIcon("TOOLBAR_Source_Selected");
        DialogStrings.loadIcon("TOOLBAR_Subbasin_Default");
        DialogStrings.loadIcon("TOOLBAR_Subbasin_MouseOver");
        DialogStrings.loadIcon("TOOLBAR_Subbasin_Selected");
        DialogStrings.loadIcon("TOOLBAR_Junction_Default");
        DialogStrings.loadIcon("TOOLBAR_Junction_MouseOver");
        DialogStrings.loadIcon("TOOLBAR_Junction_Selected");
        DialogStrings.loadIcon("TOOLBAR_Sink_Default");
        DialogStrings.loadIcon("TOOLBAR_Sink_MouseOver");
        DialogStrings.loadIcon("TOOLBAR_Sink_Selected");
        DialogStrings.loadIcon("TOOLBAR_Reach_Default");
        DialogStrings.loadIcon("TOOLBAR_Reach_MouseOver");
        DialogStrings.loadIcon("TOOLBAR_Reach_Selected");
        DialogStrings.loadIcon("TOOLBAR_Diversion_Default");
        DialogStrings.loadIcon("TOOLBAR_Diversion_MouseOver");
        DialogStrings.loadIcon("TOOLBAR_Diversion_Selected");
        // The last four toolbar buttons, NewProject, Open, Save and Print, go back to the Default,
        // Mouse and Pressed suffixes.
        DialogStrings.loadIcon("TOOLBAR_NewProject_Default");
        DialogStrings.loadIcon("TOOLBAR_NewProject_Mouse");
        DialogStrings.loadIcon("TOOLBAR_NewProject_Pressed");
        DialogStrings.loadIcon("TOOLBAR_Open_Default");
        DialogStrings.loadIcon("TOOLBAR_Open_Mouse");
        DialogStrings.loadIcon("TOOLBAR_Open_Pressed");
        DialogStrings.loadIcon("TOOLBAR_Save_Default");
        DialogStrings.loadIcon("TOOLBAR_Save_Mouse");
        DialogStrings.loadIcon("TOOLBAR_Save_Pressed");
        DialogStrings.loadIcon("TOOLBAR_Print_Default");
        DialogStrings.loadIcon("TOOLBAR_Print_Mouse");
        DialogStrings.loadIcon("TOOLBAR_Print_Pressed");
        // Program icons in four sizes; PROG_16 is the one TermsPanel.createFrame uses for its
        // window icon.
        DialogStrings.loadIcon("PROG_16");
        DialogStrings.loadIcon("PROG_24");
        DialogStrings.loadIcon("PROG_32");
        DialogStrings.loadIcon("PROG_48");
        // Called only after all 173 loadIcon calls above have returned; it is not in a finally
        // block, so an unchecked exception from any earlier call would leave iconsReady never
        // counted down by this run.
        DialogStrings.iconsReady.countDown();
    }
}
