/*
 * Builds a read-only table for one junction element. It finds the element for the panel's compute
 * type and collects the element's flow summary and basin data into one ArrayResultBase. Each row
 * then holds date, time, one value per inflow link, outflow and up to three optional columns. With
 * no element it shows a message instead, and with no values it returns an empty panel. project,
 * title, forecastVariant and depthAreaPoint come from the superclass.
 */
package hms.gui.results;

import hms.Messages;
import hms.ParameterValue;
import hms.analysis.ArrayResultBase;
import hms.analysis.ElementLink;
import hms.analysis.JunctionElement;
import hms.gui.Refreshable;
import hms.gui.table.CenteredCellRenderer;
import hms.gui.table.EditableTable;
import hms.gui.table.HeaderRenderer;
import hms.gui.table.ResultTableModel;
import hms.model.basin.BasinResults;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.project.AbstractSnapshot;
import hms.model.project.ComponentType;
import hms.model.project.ComputeType;

import java.awt.BorderLayout;
import java.text.MessageFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Panel that shows the time-series table for a junction element.
 */
public class ResultsTablePanel extends ResultsSummaryPanel {
    /**
     * Label-only case, used by the frame initializers when both the depth-area and the forecast
     * names are empty.
     */
    public ResultsTablePanel(Refreshable owner, AbstractSnapshot project, String label) {
        super(owner, project, label);
    }

    /**
     * The frame initializers pass either a depth-area name or a forecast name through this
     * constructor.
     */
    public ResultsTablePanel(Refreshable owner, AbstractSnapshot project, String forecastName, String label) {
        super(owner, project, forecastName, label);
    }

    /**
     * Besides returning the panel, this sets the table field and the needsRebuild, hasExecuted and
     * showHeader flags that the rest of the panel can read.
     */
    @Override
    protected JPanel buildBodyPanel() {
        JPanel panel = new JPanel();
        JunctionElement je = null;
        ArrayResultBase summary;
        boolean displayObservedStage;
        int rows;
        Object[][] cellValues;
        ResultTableModel tableModel;
        TableColumn col;
        CenteredCellRenderer cellRenderer;
        HeaderRenderer headerRenderer;
        ParameterValue pValue;
        String units;
        String elevUnits;
        String[] columnHeaders;
        int xIndex;
        int headerXIndex;
        int numInflows;
        int totalColumns;

        // Each compute type has its own lookup source: run manager, trial results, forecast runner
        // with forecastVariant, or project data provider with depthAreaPoint. Any other type
        // leaves je null.
        if (getComputeType().equals(ComputeType.RUN)) {
            je = (JunctionElement) DataManager.getRunManager().findElement(project.getName(), title, false);
        } else if (getComputeType().equals(ComputeType.TRIAL)) {
            je = (JunctionElement) DataManager.getTrialResultsManager().findElement(project.getName(), title, false);
        } else if (getComputeType().equals(ComputeType.FORECAST)) {
            je = (JunctionElement) DataManager.getForecastRunner().findElement(project.getName(), forecastVariant, title, false);
        } else if (getComputeType().equals(ComputeType.DEPTH_AREA)) {
            je = (JunctionElement) DataManager.getProjectDataProvider().findElement(project.getName(), depthAreaPoint, title, false);
        }

        // With no element the body is a centered no-results message, showHeader is turned off and
        // no table is built.
        if (je == null) {
            JLabel message = new JLabel(Messages.getString("JctTS_NoResults"), SwingConstants.CENTER);
            panel.setLayout(new BorderLayout());
            panel.add(message, BorderLayout.CENTER);
            showHeader = false;

            return panel;
        }

        // fillFlowSummary and fillBasinData both write into the same ArrayResultBase, whose flags,
        // value series and per-inflow entries drive every column below.
        summary = new ArrayResultBase();
        je.fillFlowSummary(summary);
        je.fillBasinData(summary);

        // A count of exactly 1 selects the US flow and elevation unit labels; any other count, 0
        // included, selects SI.
        if (summary.count == 1) {
            units = "(" + Messages.getString("Summary_Flow_US") + ")";
            elevUnits = "(" + Messages.getString("Summary_Elev_US") + ")";
        } else {
            units = "(" + Messages.getString("Summary_Flow_SI") + ")";
            elevUnits = "(" + Messages.getString("Summary_Elev_SI") + ")";
        }

        // Each flag adds one column after Outflow: hasValues adds observed flow from secondValues,
        // hasSecondValues adds stage from thirdValues, and hasThirdValues adds observed stage from
        // fourthValues.
        needsRebuild = summary.hasValues;
        hasExecuted = summary.hasSecondValues;
        displayObservedStage = summary.hasThirdValues;

        // The row count is the length of summary.values. When values is null or empty, no table is
        // added and the panel goes back without children.
        rows = 0;
        if (summary.values != null) {
            rows = summary.values.numberElements();
        }

        if (rows > 0) {
            // col0 counts the fixed Date, Time and Outflow columns. With 2 inflow links and all
            // three flags set there are 3 + 2 + 3 = 8 columns: Date, Time, two inflows, Outflow,
            // observed flow, Stage and observed stage.
            int col0 = 3;

            numInflows = je.getFlowLinks().size();

            totalColumns = col0 + numInflows;
            if (needsRebuild) {
                totalColumns++;
            }
            if (hasExecuted) {
                totalColumns++;
            }
            if (displayObservedStage) {
                totalColumns++;
            }

            columnHeaders = new String[totalColumns];
            xIndex = 0;
            columnHeaders[xIndex++] = Messages.getString("JctTS_Date");           // Date column
            columnHeaders[xIndex++] = Messages.getString("JctTS_Time");           // Time column

            // Inflow headers fill indices 2 through 1 + numInflows, one per flow link in list
            // order.
            for (int i = 2; i < 2 + numInflows; i++) {
                ElementLink element = (ElementLink) je.getFlowLinks().get(i - 2);

                String format;
                String label;
                Object[] inflowArgument = new Object[]{element.getName()};

                // An enabled link is labelled by the component type found for its name: reservoir,
                // diversion or plain inflow. A disabled link always gets the plain inflow header,
                // with no type lookup.
                if (element.isEnabled()) {
                    ComponentType type = lookupComponentType(element.getName());

                    if (type.equals(ComponentType.RESERVOIR)) {
                        format = MessageFormat.format(Messages.getString("JctTS_AuxInflow"), inflowArgument);
                    } else if (type.equals(ComponentType.DIVERSION)) {
                        format = MessageFormat.format(Messages.getString("JctTS_DivInflow"), inflowArgument);
                    } else {
                        format = MessageFormat.format(Messages.getString("JctTS_Inflow"), inflowArgument);
                    }
                } else {
                    format = MessageFormat.format(Messages.getString("JctTS_Inflow"), inflowArgument);
                }

                // The flow units go on a second header line after the newline.
                label = format.concat("\n" + units);
                columnHeaders[xIndex++] = label;
            }

            // headerXIndex starts right after the last inflow. Outflow always comes next, followed
            // by the optional headers in the order their flags were counted above.
            headerXIndex = 2 + numInflows;
            columnHeaders[headerXIndex++] = Messages.getString("JctTS_Outflow") + "\n" + units;

            if (needsRebuild) {
                columnHeaders[headerXIndex++] = Messages.getString("JctTS_ObsQ") + "\n" + units;
            }

            if (hasExecuted) {
                columnHeaders[headerXIndex++] = Messages.getString("JctTS_Stage") + "\n" + elevUnits;
            }

            if (displayObservedStage) {
                columnHeaders[headerXIndex++] = Messages.getString("JctTS_ObsStage") + "\n" + elevUnits;
            }

            // Rows and columns match the header array exactly, so each row loop below must write
            // totalColumns cells.
            cellValues = new Object[rows][totalColumns];
            // One ParameterValue is reused for every numeric cell; each cell stores the String
            // from toString, so later setValue calls do not change earlier cells.
            pValue = new ParameterValue();

            for (int r = 0; r < rows; r++) {
                xIndex = 0;

                // Date and time both come from the same entry of summary.times, which must hold at
                // least rows elements; false is passed through to DataUtil.getTime.
                cellValues[r][xIndex++] = DataUtil.getDate(summary.times.element(r));

                cellValues[r][xIndex++] = DataUtil.getTime(summary.times.element(r), false);

                for (int inflowIndex = 0; inflowIndex < numInflows; inflowIndex++) {
                    // Inflow values are read from summary.entries by the same index that was used
                    // for the header names from je.getFlowLinks(). The two lists must be in the same
                    // order.
                    BasinResults basinResults = (BasinResults) summary.entries.elementAt(inflowIndex);
                    pValue.setValue(basinResults.values.element(r));
                    cellValues[r][xIndex++] = pValue.toString();
                }

                // Outflow reads summary.values, the series that set the row count. The optional
                // columns read secondValues, thirdValues and fourthValues at the same index, so
                // each of these must reach that length when its flag is set.
                pValue.setValue(summary.values.element(r));
                cellValues[r][xIndex++] = pValue.toString();

                if (needsRebuild) {
                    pValue.setValue(summary.secondValues.element(r));
                    cellValues[r][xIndex++] = pValue.toString();
                }

                if (hasExecuted) {
                    pValue.setValue(summary.thirdValues.element(r));
                    cellValues[r][xIndex++] = pValue.toString();
                }

                if (displayObservedStage) {
                    pValue.setValue(summary.fourthValues.element(r));
                    cellValues[r][xIndex++] = pValue.toString();
                }
            }

            tableModel = new ResultTableModel(cellValues, columnHeaders);

            // Every column is marked non-editable in the model, in addition to the table-level
            // switches set further down.
            for (int column = 0; column < totalColumns; column++) {
                tableModel.setColumnEditable(false, column);
            }

            table = new EditableTable(tableModel);
            TableColumnModel columnModel = table.getColumnModel();
            // Date column: leading-aligned cells, width kept between 65 and 100 with 75 preferred.
            col = columnModel.getColumn(0);
            cellRenderer = new CenteredCellRenderer();
            cellRenderer.setHorizontalAlignment(SwingConstants.LEADING);
            col.setCellRenderer(cellRenderer);

            headerRenderer = new HeaderRenderer();
            col.setHeaderRenderer(headerRenderer);

            col.setMinWidth(65);
            col.setPreferredWidth(75);
            col.setMaxWidth(100);

            // Time column: leading-aligned and narrower, 35 to 70 with 45 preferred.
            col = columnModel.getColumn(1);
            cellRenderer = new CenteredCellRenderer();
            cellRenderer.setHorizontalAlignment(SwingConstants.LEADING);
            col.setCellRenderer(cellRenderer);

            headerRenderer = new HeaderRenderer();
            col.setHeaderRenderer(headerRenderer);

            col.setMinWidth(35);
            col.setPreferredWidth(45);
            col.setMaxWidth(70);

            // Every value column, from the first inflow to the last optional column, is centered
            // with width 35 to 200 and 75 preferred.
            for (int columnIndex = 2; columnIndex < totalColumns; columnIndex++) {
                col = columnModel.getColumn(columnIndex);

                cellRenderer = new CenteredCellRenderer();
                cellRenderer.setHorizontalAlignment(SwingConstants.CENTER);
                col.setCellRenderer(cellRenderer);

                headerRenderer = new HeaderRenderer();
                col.setHeaderRenderer(headerRenderer);

                col.setMinWidth(35);
                col.setPreferredWidth(75);
                col.setMaxWidth(200);
            }

            JScrollPane scrollPane = new JScrollPane(table);
            scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
            scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            // With auto-resize off, columns keep their preferred widths, and the scroll pane shows
            // a horizontal bar when their total is wider than the view.
            table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

            // Users may drag columns into another order, while editing, deletion and insertion are
            // switched off on the EditableTable.
            table.getTableHeader().setReorderingAllowed(true);
            table.setEditingEnabled(false);
            table.setDeleteEnabled(false);
            table.setInsertEnabled(false);

            panel.setLayout(new BorderLayout());
            panel.add(scrollPane, BorderLayout.CENTER);
            // Empty border of 0 top, 12 left, 11 bottom and 11 right pixels around the scroll
            // pane.
            panel.setBorder(new EmptyBorder(0, 12, 11, 11));
        }

        // In the zero-row case this is a bare JPanel with no layout set and no children, and
        // showHeader keeps its earlier value.
        return panel;
    }
}
