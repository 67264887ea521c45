/*
 * Builds the body of a results view as a read-only table of a channel element's time series, with
 * one row per time step. buildBodyPanel finds the element's ChannelResultBuilder in the store that
 * matches the compute type, takes a ChannelLossArrayResult from it and turns its arrays into
 * formatted strings. Date, time, inflow and outflow columns are always present; up to three more
 * appear according to flags on the result. Headers and cells are filled in the same order so the
 * columns line up. With no builder, a centered no-results message replaces the table and
 * showHeader is cleared.
 */
package hms.gui.results;

import hms.Messages;
import hms.ParameterValue;
import hms.analysis.ChannelLossArrayResult;
import hms.analysis.ChannelResultBuilder;
import hms.gui.Refreshable;
import hms.gui.table.CenteredCellRenderer;
import hms.gui.table.EditableTable;
import hms.gui.table.HeaderRenderer;
import hms.gui.table.ResultTableModel;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.project.AbstractSnapshot;
import hms.model.project.ComputeType;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ReachTimeSeriesPanel extends ResultsSummaryPanel
{
    public ReachTimeSeriesPanel(Refreshable parentContext, AbstractSnapshot project, String title)
    {
        super(parentContext, project, title);
    }

    public ReachTimeSeriesPanel(Refreshable parentContext, AbstractSnapshot project, String forecast, String title)
    {
        super(parentContext, project, forecast, title);
    }

    @Override
    protected JPanel buildBodyPanel()
    {
        JPanel pnl = new JPanel();

        ChannelResultBuilder builder = null;
        // Each lookup uses the project name and title; FORECAST also needs forecastVariant and
        // DEPTH_AREA needs depthAreaPoint. Any other compute type leaves builder null and gives
        // the no-results message.
        if (getComputeType().equals(ComputeType.RUN))
            builder = (ChannelResultBuilder)DataManager.getRunManager().findElement(project.getName(), title, false);
        else if (getComputeType().equals(ComputeType.TRIAL))
            builder = (ChannelResultBuilder)DataManager.getTrialResultsManager().findElement(project.getName(), title, false);
        else if (getComputeType().equals(ComputeType.FORECAST))
            builder = (ChannelResultBuilder)DataManager.getForecastRunner().findElement(project.getName(), forecastVariant, title, false);
        else if (getComputeType().equals(ComputeType.DEPTH_AREA))
            builder = (ChannelResultBuilder)DataManager.getProjectDataProvider().findElement(project.getName(), depthAreaPoint, title, false);
        
        if (builder == null)
        {
            JLabel lbl = new JLabel(Messages.getString("RchTS_NoResults"), SwingConstants.CENTER);                        
            pnl.setLayout(new BorderLayout());
            pnl.add(lbl, BorderLayout.CENTER);
            showHeader = false;
        }
        else
        {
            ChannelLossArrayResult results = (ChannelLossArrayResult)builder.disposeLinks();

            String flowUnits;
            String elevUnits;
            // 1 selects the US customary unit labels.
            if (results.count == 1)
            {
                flowUnits = new StringBuilder("(").append(Messages.getString("Summary_Flow_US")).append(")").toString();
                elevUnits = new StringBuilder("(").append(Messages.getString("Summary_Elev_US")).append(")").toString();
            }
            else
            {
                flowUnits = new StringBuilder("(").append(Messages.getString("Summary_Flow_SI")).append(")").toString();
                elevUnits = new StringBuilder("(").append(Messages.getString("Summary_Elev_SI")).append(")").toString();
            }

            // The two inherited flags are set from the result and, together with hasThirdValues,
            // decide which optional columns exist.
            needsRebuild = results.hasValues;
            hasExecuted =  results.hasSecondValues;
            String[] headers;

            // The row count comes from values alone. With null or empty values no table is built,
            // pnl stays an empty panel and showHeader is left unchanged. times, flows and every
            // optional array in use are read at indexes 0 to n-1, so each must hold at least n
            // elements.
            int n = 0;
            if (results.values != null)
                n = results.values.numberElements();
            if (n > 0)
            {
                // The column count is 4 plus one per set flag. For example, needsRebuild and
                // hasThirdValues set with hasExecuted clear gives nc = 6: date, time, inflow,
                // outflow, observed flow and observed stage.
                int nc = 4;
                if (needsRebuild)
                    nc++;
                if (hasExecuted)
                    nc++;
                if (results.hasThirdValues)
                    nc++;
                headers = new String[nc];
                int h = 0;
                headers[h++] = Messages.getString("RchTS_Date");
                headers[h++] = Messages.getString("RchTS_Time");
                // Each numeric header puts its unit label, already wrapped in parentheses, after a
                // newline.
                headers[h++] = new StringBuilder(
                    String.valueOf(Messages.getString("RchTS_Inflow"))).append("\n").append(flowUnits).toString();
                headers[h++] = new StringBuilder(
                    String.valueOf(Messages.getString("RchTS_Outflow"))).append("\n").append(flowUnits).toString();
                if (needsRebuild)
                    headers[h++] = new StringBuilder(
                        String.valueOf(Messages.getString("RchTS_ObsQ"))).append("\n").append(flowUnits).toString();
                if (hasExecuted)
                    headers[h++] = new StringBuilder(
                        String.valueOf(Messages.getString("RchTS_Stage"))).append("\n").append(elevUnits).toString();
                if (results.hasThirdValues)
                    headers[h++] = new StringBuilder(
                        String.valueOf(Messages.getString("RchTS_ObservedStage"))).append("\n").append(elevUnits).toString();

                // Cells are filled in the same order and under the same flags as the headers, so
                // column j of every row matches headers[j].
                Object[][] data = new Object[n][nc];
                int r;
                ParameterValue temp = new ParameterValue();
                // n is reused here as the column index and reset for each row, so after this loop
                // it no longer holds the row count; from here on only nc is used for column
                // counts.
                for (n = 0, r = 0; r < data.length; r++)
                {
                    n = 0;
                    data[r][n++] = DataUtil.formatDate(results.times.element(r));
                    data[r][n++] = DataUtil.getTime(results.times.element(r), false);
                    // The single ParameterValue is reused: each setValue is followed at once by
                    // toString, so each cell stores its own string.
                    temp.setValue(results.flows.element(r));
                    data[r][n++] = temp.toString();
                    temp.setValue(results.values.element(r));
                    data[r][n++] = temp.toString();
                    if (needsRebuild)
                    {
                        temp.setValue(results.secondValues.element(r));
                        data[r][n++] = temp.toString();
                    }
                    if (hasExecuted)
                    {
                        temp.setValue(results.thirdValues.element(r));
                        data[r][n++] = temp.toString();
                    }
                    if (results.hasThirdValues)
                    {
                        temp.setValue(results.fourthValues.element(r));
                        data[r][n++] = temp.toString();
                    }
                }

                ResultTableModel tableModel = new ResultTableModel(data, headers);
                int i;
                // Every column is marked non-editable in the model.
                for (i = 0; i < nc; i++)
                    tableModel.setColumnEditable(false, i);
                table = new EditableTable(tableModel);
                TableColumnModel colModel = table.getColumnModel();
                // The date column is leading-aligned, 65 to 100 pixels wide with 75 preferred; the
                // time column below is narrower, 35 to 70 with 45 preferred.
                TableColumn tableColumn = colModel.getColumn(0);
                CenteredCellRenderer cellRenderer = new CenteredCellRenderer();
                cellRenderer.setHorizontalAlignment(SwingConstants.LEADING);
                tableColumn.setCellRenderer(cellRenderer);
                tableColumn.setHeaderRenderer(new HeaderRenderer());
                tableColumn.setMinWidth(65);
                tableColumn.setPreferredWidth(75);	
                tableColumn.setMaxWidth(100);	
                tableColumn = colModel.getColumn(1);
                cellRenderer = new CenteredCellRenderer();
                cellRenderer.setHorizontalAlignment(SwingConstants.LEADING);
                tableColumn.setCellRenderer(cellRenderer);
                tableColumn.setHeaderRenderer(new HeaderRenderer());
                tableColumn.setMinWidth(35);
                tableColumn.setPreferredWidth(45);
                tableColumn.setMaxWidth(70);	
                // Every value column from index 2 on is centered, 35 to 200 pixels wide with 75
                // preferred.
                for (i = 2; i < nc; i++)
                {
                    tableColumn = colModel.getColumn(i);
                    cellRenderer = new CenteredCellRenderer();
                    cellRenderer.setHorizontalAlignment(SwingConstants.CENTER);
                    tableColumn.setCellRenderer(cellRenderer);
                    tableColumn.setHeaderRenderer(new HeaderRenderer());
                    tableColumn.setMinWidth(35);
                    tableColumn.setPreferredWidth(75);	
                    tableColumn.setMaxWidth(200);	
                }
                
                {
                    JScrollPane tableScroller = new JScrollPane(table);
                    tableScroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
                    tableScroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

                    // Add to toplevel panel.
                    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
                    // Columns can be dragged into another order in the view; the model order built
                    // above does not change.
                    table.getTableHeader().setReorderingAllowed(true);
                    table.setSortEnabled(false);
                    table.setGridVisible(false);
                    table.setEditingEnabled(false);

                    pnl.setLayout(new BorderLayout());
                    pnl.add(tableScroller, BorderLayout.CENTER);
                    pnl.setBorder(new EmptyBorder(0, 12, 11, 11));
                }
            }
        }
        return pnl;
    }
}
