/*
 * Builds the body of a results summary as a read-only time-series table for one element. The
 * compute type picks which data manager to search, and the element found fills a SeriesRecord. Its
 * flags decide which optional flow and stage columns appear after date, time and discharge. The
 * header builder and the row builder follow the same column order, so both must change together.
 * If no element is found, the body is a centred no-results message and the header is hidden.
 */
package hms.gui.results;

import hms.Messages;
import hms.ParameterValue;
import hms.analysis.BasinElement;
import hms.analysis.SeriesRecord;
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
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class TimeSeriesTablePanel extends ResultsSummaryPanel {
   public TimeSeriesTablePanel(Refreshable parent, AbstractSnapshot project, String title) {
      super(parent, project, title);
   }

   public TimeSeriesTablePanel(Refreshable parent, AbstractSnapshot project, String title, String variant) {
      super(parent, project, title, variant);
   }

   /**
    * Returns the no-results panel, an empty panel when the element has no values, or a panel
    * holding the scrolling table.
    */
   @Override
   protected JPanel buildBodyPanel() {
      JPanel panel = new JPanel();
      BasinElement results = null;
      // Run and trial lookups use the project name and title; forecast adds the forecast variant
      // and depth-area adds the depth-area point. Any other compute type leaves results null.
      if(this.getComputeType().equals(ComputeType.RUN)) {
         results = DataManager.getRunManager().findElement(this.project.getName(), this.title, false);
      } else if(this.getComputeType().equals(ComputeType.TRIAL)) {
         results = DataManager.getTrialResultsManager().findElement(this.project.getName(), this.title, false);
      } else if(this.getComputeType().equals(ComputeType.FORECAST)) {
         results = DataManager.getForecastRunner().findElement(this.project.getName(), this.forecastVariant, this.title, false);
      } else if(this.getComputeType().equals(ComputeType.DEPTH_AREA)) {
         results = DataManager.getProjectDataProvider().findElement(this.project.getName(), this.depthAreaPoint, this.title, false);
      }

      if(results == null) {
         JLabel label = new JLabel(Messages.getString("SrcTS_NoResults"), 0);
         panel.setLayout(new BorderLayout());
         panel.add(label, "Center");
         this.showHeader = false;
         return panel;
      } else {
         SeriesRecord data = new SeriesRecord();
         results.fillFlowSummary(data);
         String flowUnits;
         String elevationUnits;
         // A count of exactly 1 selects the US unit labels; any other count, including 0, selects
         // the SI labels.
         if(data.count == 1) {
            flowUnits = "(" + Messages.getString("Summary_Flow_US") + ")";
            elevationUnits = "(" + Messages.getString("Summary_Elev_US") + ")";
         } else {
            flowUnits = "(" + Messages.getString("Summary_Flow_SI") + ")";
            elevationUnits = "(" + Messages.getString("Summary_Elev_SI") + ")";
         }

         // These flags are stored on the panel even when no rows follow; needsRebuild marks the
         // observed-flow column and hasExecuted marks the stage column.
         this.needsRebuild = data.hasValues;
         this.hasExecuted = data.hasSecondValues;
         int rowCount = 0;
         // A null values series means zero rows, which skips the table and returns the empty panel
         // created at the top.
         if(data.values != null) {
            rowCount = data.values.numberElements();
         }

         if(rowCount > 0) {
            // Date, time and discharge are always present, and each flag adds one column. For
            // example, needsRebuild true, hasExecuted false and hasThirdValues true gives 3 + 1 +
            // 1 = 5 columns: date, time, discharge, observed flow and observed stage.
            int columnCount = 3;
            if(this.needsRebuild) {
               ++columnCount;
            }

            if(this.hasExecuted) {
               ++columnCount;
            }

            if(data.hasThirdValues) {
               ++columnCount;
            }

            panel = new JPanel();
            // Each header puts its unit on a second line after a newline.
            String[] columnNames = new String[columnCount];
            int column = 0;
            columnNames[column++] = Messages.getString("SrcTS_Date");
            columnNames[column++] = Messages.getString("SrcTS_Time");
            columnNames[column++] = Messages.getString("SrcTS_Discharge") + "\n" + flowUnits;
            if(this.needsRebuild) {
               columnNames[column++] = Messages.getString("SrcTS_ObsQ") + "\n" + flowUnits;
            }

            if(this.hasExecuted) {
               columnNames[column++] = Messages.getString("SrcTS_Stage") + "\n" + elevationUnits;
            }

            if(data.hasThirdValues) {
               columnNames[column++] = Messages.getString("SrcTS_ObservedStage") + "\n" + elevationUnits;
            }

            // Rows are filled in the same column order as the headers. The three flags read
            // secondValues, thirdValues and fourthValues, and each of those series is read at
            // every index below rowCount.
            Object[][] rows = new Object[rowCount][columnCount];
            // One ParameterValue is reused for every cell, and toString is taken right after each
            // setValue, so each cell keeps its own string.
            ParameterValue value = new ParameterValue();

            int index;
            for(index = 0; index < rowCount; ++index) {
               column = 0;
               rows[index][column++] = DataUtil.formatDate(data.times.element(index));
               rows[index][column++] = DataUtil.getTime(data.times.element(index), false);
               value.setValue(data.values.element(index));
               rows[index][column++] = value.toString();
               if(this.needsRebuild) {
                  value.setValue(data.secondValues.element(index));
                  rows[index][column++] = value.toString();
               }

               if(this.hasExecuted) {
                  value.setValue(data.thirdValues.element(index));
                  rows[index][column++] = value.toString();
               }

               if(data.hasThirdValues) {
                  value.setValue(data.fourthValues.element(index));
                  rows[index][column++] = value.toString();
               }
            }

            ResultTableModel model = new ResultTableModel(rows, columnNames);

            for(index = 0; index < columnCount; ++index) {
               model.setColumnEditable(false, index);
            }

            this.table = new EditableTable(model);
            TableColumnModel columnModel = this.table.getColumnModel();
            TableColumn dateColumn = columnModel.getColumn(0);
            CenteredCellRenderer dateRenderer = new CenteredCellRenderer();
            // Date and time columns share one alignment and narrow width ranges of 65 to 100 and
            // 35 to 70, with preferred widths of 75 and 45.
            dateRenderer.setHorizontalAlignment(10);
            dateColumn.setCellRenderer(dateRenderer);
            dateColumn.setHeaderRenderer(new HeaderRenderer());
            dateColumn.setMinWidth(65);
            dateColumn.setPreferredWidth(75);
            dateColumn.setMaxWidth(100);
            TableColumn timeColumn = columnModel.getColumn(1);
            CenteredCellRenderer timeRenderer = new CenteredCellRenderer();
            timeRenderer.setHorizontalAlignment(10);
            timeColumn.setCellRenderer(timeRenderer);
            timeColumn.setHeaderRenderer(new HeaderRenderer());
            timeColumn.setMinWidth(35);
            timeColumn.setPreferredWidth(45);
            timeColumn.setMaxWidth(70);

            // Every column from index 2 up to columnCount minus one is a value column, whatever
            // optional columns exist. Each gets its own renderer and widths from 35 to 200,
            // preferred 75.
            for(int valueIndex = 2; valueIndex < columnCount; ++valueIndex) {
               TableColumn valueColumn = columnModel.getColumn(valueIndex);
               CenteredCellRenderer valueRenderer = new CenteredCellRenderer();
               valueRenderer.setHorizontalAlignment(0);
               valueColumn.setCellRenderer(valueRenderer);
               valueColumn.setHeaderRenderer(new HeaderRenderer());
               valueColumn.setMinWidth(35);
               valueColumn.setPreferredWidth(75);
               valueColumn.setMaxWidth(200);
            }

            JScrollPane scrollPane = new JScrollPane(this.table);
            scrollPane.setVerticalScrollBarPolicy(20);
            scrollPane.setHorizontalScrollBarPolicy(30);
            this.table.setAutoResizeMode(0);
            // Users may drag columns into a new order, while insert, delete and paste are all
            // switched off, so the table's actions cannot change the data.
            this.table.getTableHeader().setReorderingAllowed(true);
            this.table.setInsertEnabled(false);
            this.table.setDeleteEnabled(false);
            this.table.setPasteEnabled(false);
            panel.setLayout(new BorderLayout());
            panel.add(scrollPane, "Center");
            panel.setBorder(new EmptyBorder(0, 12, 11, 11));
         }

         // Holds the table when rows existed; otherwise it is the empty panel made at the start,
         // with no message and showHeader left unchanged.
         return panel;
      }
   }
}
