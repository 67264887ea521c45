/*
 * Draws each explorer tree row with an icon chosen from its node's type flags. The node's NodeData
 * supplies a ChangeFlags set, which is tested in a fixed order; the first flag found decides the
 * icon. Node kinds named after model elements have two icons, the second used when the node data
 * reports a change. Every typed row also gets its enabled state from the node, while rows with
 * none of the tested flags fall back to folder or component icons based on their place in the
 * tree.
 */
package hms.gui.explorer;

import hms.ChangeFlags;
import hms.DialogStrings;
import hms.NodeData;
import hms.model.Project;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class ExplorerTreeCellRenderer extends DefaultTreeCellRenderer
{
    /**
     * Icons are loaded by key once per renderer instance; four of them are assigned in the
     * constructor instead of here, and all are shared by every row drawn.
     */
    private ImageIcon subbasinIcon =
        DialogStrings.getIcon("EX_Subbasin"),
        reservoirIcon =
        DialogStrings.getIcon("EX_Reservoir"),
        sinkIcon =
        DialogStrings.getIcon("EX_Sink"),
        sourceIcon =
        DialogStrings.getIcon("EX_Source"),
        reachIcon =
        DialogStrings.getIcon("EX_Reach"),
        junctionIcon =
        DialogStrings.getIcon("EX_Junction"),
        diversionIcon =
        DialogStrings.getIcon("EX_Diversion"),
        subbasinCheckedIcon =
        DialogStrings.getIcon("EX_SubbasinCP"),
        reservoirCheckedIcon =
        DialogStrings.getIcon("EX_ReservoirCP"),
        sinkCheckedIcon =
        DialogStrings.getIcon("EX_SinkCP"),
        sourceCheckedIcon =
        DialogStrings.getIcon("EX_SourceCP"),
        reachCheckedIcon =
        DialogStrings.getIcon("EX_ReachCP"),
        junctionCheckedIcon =
        DialogStrings.getIcon("EX_JunctionCP"),
        diversionCheckedIcon =
        DialogStrings.getIcon("EX_DiversionCP"),
        runIcon =
        DialogStrings.getIcon("EX_Run"),
        optimizeIcon =
        DialogStrings.getIcon("EX_Optimize"),
        analysisIcon =
        DialogStrings.getIcon("EX_Analysis"),
        forecastIcon =
        DialogStrings.getIcon("EX_ForecastAlternative"),
        uncertaintyIcon =
        DialogStrings.getIcon("EX_UncertaintyAnalysis"),
        componentIcon, graphIcon, summaryTableIcon,
        globalSummaryIcon =
        DialogStrings.getIcon("EX_GlobalSummaryTable"),
        timeSeriesTableIcon;

    public ExplorerTreeCellRenderer(Project project)
    {
        summaryTableIcon =
            DialogStrings.getIcon("EX_SummaryTable");
        graphIcon = DialogStrings.getIcon("EX_Graph");
        timeSeriesTableIcon =
            DialogStrings.getIcon("EX_TimeSeriesTable");
        componentIcon =
            DialogStrings.getIcon("EX_Component");
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
        boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
        // The superclass call sets the text, colors and a default icon first; each branch below
        // then replaces the icon.
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        // Every value is cast to ForecastTreeNode, so a tree holding any other node type makes
        // this throw ClassCastException.
        ForecastTreeNode node = (ForecastTreeNode)value;
        NodeData data = (NodeData)node.getUserObject();
        ChangeFlags flags = data.getType();
        // Order matters because the tests stop at the first flag present: a node carrying both
        // SUBBASIN and RUN gets the subbasin icon and never the run icon.
        if (flags.hasFlag(ChangeFlags.SUBBASIN))
        {
            // getChanged chooses the alternate icon, the same flag that a changed-flag update sets
            // on the node data.
            if (data.getChanged())
                setIcon(this.subbasinCheckedIcon);
            else
                setIcon(this.subbasinIcon);
            updateEnabled(node);
        }
        else if (flags.hasFlag(ChangeFlags.RESERVOIR))
        {
            if (data.getChanged())
                setIcon(this.reservoirCheckedIcon);
            else
                setIcon(this.reservoirIcon);
            updateEnabled(node);
        }
        else if (flags.hasFlag(ChangeFlags.SINK))
        {
            if (data.getChanged())
                setIcon(this.sinkCheckedIcon);
            else
                setIcon(this.sinkIcon);
            updateEnabled(node);
        }
        else if (flags.hasFlag(ChangeFlags.SOURCE))
        {
            if (data.getChanged())
                setIcon(this.sourceCheckedIcon);
            else
                setIcon(this.sourceIcon);
            updateEnabled(node);
        }
        else if (flags.hasFlag(ChangeFlags.REACH))
        {
            if (data.getChanged())
                setIcon(this.reachCheckedIcon);
            else
                setIcon(this.reachIcon);
            updateEnabled(node);
        }
        else if (flags.hasFlag(ChangeFlags.DIVERSION))
        {
            if (data.getChanged())
                setIcon(this.diversionCheckedIcon);
            else
                setIcon(this.diversionIcon);
            updateEnabled(node);
        }
        else if (flags.hasFlag(ChangeFlags.JUNCTION))
        {
            if (data.getChanged())
                setIcon(this.junctionCheckedIcon);
            else
                setIcon(this.junctionIcon);
            updateEnabled(node);
        }
        else if (flags.hasFlag(ChangeFlags.RUN))
        {
            // Run, optimization, analysis, forecast and uncertainty nodes have one icon each,
            // whatever their changed flag.
            setIcon(this.runIcon);
            updateEnabled(node);
        }
        else if (flags.hasFlag(ChangeFlags.OPTIMIZATION))
        {
            setIcon(this.optimizeIcon);
            updateEnabled(node);
        }
        else if (flags.hasFlag(ChangeFlags.ANALYSIS))
        {
            setIcon(this.analysisIcon);
            updateEnabled(node);
        }
        else if (flags.hasFlag(ChangeFlags.FORECAST))
        {
            setIcon(this.forecastIcon);
            updateEnabled(node);
        }
        else if (flags.hasFlag(ChangeFlags.UNCERTAINTY_ANALYSIS))
        {
            setIcon(this.uncertaintyIcon);
            updateEnabled(node);
        }
        else if (flags.hasFlag(ChangeFlags.UNCERTAINTY_COMPONENT))
        {
            setIcon(this.componentIcon);
            updateEnabled(node);
        }
        else if (flags.hasFlag(ChangeFlags.RESULT_GRAPH) || flags.hasFlag(ChangeFlags.ELEMENT_GRAPH)
            || flags.hasFlag(ChangeFlags.COMPARISON_GRAPH) || flags.hasFlag(ChangeFlags.OBJECTIVE_GRAPH)
            || flags.hasFlag(ChangeFlags.RUN_GRAPH) || flags.hasFlag(ChangeFlags.OPTIMIZATION_GRAPH)
            || flags.hasFlag(ChangeFlags.ANALYSIS_GRAPH) || flags.hasFlag(ChangeFlags.FORECAST_GRAPH)
            || flags.hasFlag(ChangeFlags.UNCERTAINTY_GRAPH))
        {
            // Every graph kind shares the single graph icon; the summary, component and
            // time-series-table groups below share icons the same way.
            setIcon(this.graphIcon);
            updateEnabled(node);

        }
        else if (flags.hasFlag(ChangeFlags.OPTIMIZATION_SUMMARY) || flags.hasFlag(ChangeFlags.RUN_SUMMARY)
            || flags.hasFlag(ChangeFlags.ANALYSIS_SUMMARY) || flags.hasFlag(ChangeFlags.FORECAST_SUMMARY)
            || flags.hasFlag(ChangeFlags.RESULT_SUMMARY) || flags.hasFlag(ChangeFlags.COMPARISON_SUMMARY)
            || flags.hasFlag(ChangeFlags.ELEMENT_SUMMARY) || flags.hasFlag(ChangeFlags.UNCERTAINTY_SUMMARY)
            || flags.hasFlag(ChangeFlags.UNCERTAINTY_STATISTICS_SUMMARY))
        {
            setIcon(this.summaryTableIcon);
            updateEnabled(node);
        }
        else if (flags.hasFlag(ChangeFlags.GLOBAL_SUMMARY))
        {
            setIcon(this.globalSummaryIcon);
            updateEnabled(node);
        }
        else if (flags.hasFlag(ChangeFlags.RESULT_COMPONENT))
        {
            // Result, optimization, analysis and forecast components use the same icon as
            // uncertainty components, though each kind is tested in its own branch.
            setIcon(this.componentIcon);
            updateEnabled(node);
        }
        else if (flags.hasFlag(ChangeFlags.OPTIMIZATION_COMPONENT))
        {
            setIcon(this.componentIcon);
            updateEnabled(node);
        }
        else if (flags.hasFlag(ChangeFlags.ANALYSIS_COMPONENT))
        {
            setIcon(this.componentIcon);
            updateEnabled(node);
        }
        else if (flags.hasFlag(ChangeFlags.FORECAST_COMPONENT))
        {
            setIcon(this.componentIcon);
            updateEnabled(node);
        }
        else if (flags.hasFlag(ChangeFlags.RUN_TIME_SERIES_TABLE) || flags.hasFlag(ChangeFlags.OPTIMIZATION_TIME_SERIES_TABLE)
            || flags.hasFlag(ChangeFlags.ANALYSIS_TIME_SERIES_TABLE) || flags.hasFlag(ChangeFlags.FORECAST_TIME_SERIES_TABLE))
        {
            setIcon(this.timeSeriesTableIcon);
            updateEnabled(node);
        }
        else if (row == 0 && leaf)
            setIcon(getClosedIcon());
        else if (leaf)
            setIcon(this.componentIcon);
        else if (expanded)
            setIcon(getOpenIcon());
        else
            setIcon(getClosedIcon());
        // selected is the inherited field the default renderer paints its selection background
        // from. The one component is returned for every row, so each call must set all the state
        // it is drawn with.
        this.selected = sel;
        return this;
    }

    /**
     * A row is enabled only while its node, looked up again as it is drawn, reports it is running.
     * Otherwise the row is drawn disabled.
     */
    private void updateEnabled(ForecastTreeNode node)
    {
        // Enabled state is recomputed on every paint, so a row can switch between drawn-enabled
        // and drawn-disabled as the node's running state changes.
        if (node.updateRunningState())
            setEnabled(true);
        else
            setEnabled(false);
    }

};
