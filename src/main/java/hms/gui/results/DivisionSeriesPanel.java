/*
 * Builds the body of the Division time-series view. buildBodyPanel finds the DiversionElement for
 * the current compute type and turns its ArrayRecord into a read-only table with date, time,
 * inflow, diversion and outflow columns, plus up to three optional series, inside a scroll pane.
 * When no element is found it shows a centered no-results message and clears showHeader instead.
 */
package hms.gui.results;

import hms.Messages;
import hms.ParameterValue;
import hms.analysis.ArrayRecord;
import hms.analysis.DiversionElement;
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
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 *  Shows a panel containing detailed results for Division simulation data
 */
public class DivisionSeriesPanel extends ResultsSummaryPanel
{

	/**
	 *  @param owner     The GUI text object that owns this dialog.
	 *  @param project   The project associated with this dialog.
	 *  @param name 	 The name of this object.
	 */
	public DivisionSeriesPanel(Refreshable owner, AbstractSnapshot project, String name)
	{
		super(owner, project, name);
	}

	/**
	 *  @param owner 		The GUI text object that owns this dialog.
	 *  @param project  	The project associated with this dialog.
	 *  @param variantName 	The name of the forecast or depth-area analysis.
	 *  @param name  The name of this object.
	 */
	public DivisionSeriesPanel(Refreshable owner, AbstractSnapshot project, String variantName, String name)
	{
		super(owner, project, variantName, name);
	}

	/**
	 *  Attempts to load the time series for this object. If there are no results, a message is displayed.
	 *
	 *  @return the panel that contains the details
	 */
	@Override
	protected JPanel buildBodyPanel()
	{
		JPanel scrollPane = new JPanel();

		DiversionElement elem = null;
		// Each compute type has its own store. RUN and TRIAL look up by project name and element
		// title, FORECAST also needs forecastVariant, and DEPTH_AREA needs depthAreaPoint. A type
		// matching none of the four leaves elem null, so the no-results message is shown.
		if(getComputeType().equals(ComputeType.RUN))
		{
		    // The cast assumes the element found is a DiversionElement; any other type throws
		    // ClassCastException.
		    elem = (DiversionElement)DataManager.getRunManager().findElement(project.getName(), title, false);
		}
		else if(getComputeType().equals(ComputeType.TRIAL))
		{
		    elem = (DiversionElement)DataManager.getTrialResultsManager().findElement(project.getName(), title, false);
		}
		else if(getComputeType().equals(ComputeType.FORECAST))
		{
		    elem = (DiversionElement)DataManager.getForecastRunner().findElement(project.getName(), forecastVariant, title, false);
		}
		else if (getComputeType().equals(ComputeType.DEPTH_AREA))
		{
			elem = (DiversionElement)DataManager.getProjectDataProvider().findElement(project.getName(), depthAreaPoint, title, false);
		}

		if (elem == null)
		{
			JLabel message = new JLabel(Messages.getString("DivTS_NoResults"), SwingConstants.CENTER);
			scrollPane.setLayout(new BorderLayout());
			scrollPane.add(message, BorderLayout.CENTER);
			// showHeader is cleared only on this path; the table path leaves it as it was.
			showHeader = false;
			return scrollPane;
		}

		ArrayRecord records = (ArrayRecord) elem.disposeLinks();

        //	construct a string containing the flow units to be used in the table header
		String flowUnits, stageUnits;
		// unit system 1 is US customary
		if (records.count == 1)
		{
			flowUnits = "(" + Messages.getString("Summary_Flow_US") + ")";
			stageUnits = "(" + Messages.getString("Summary_Elev_US") + ")";
		}
		else
		{
			flowUnits = "(" + Messages.getString("Summary_Flow_SI") + ")";
			stageUnits = "(" + Messages.getString("Summary_Elev_SI") + ")";
		}

		// These inherited fields are reused as column flags. needsRebuild adds an observed-flow
		// column from secondValues, hasExecuted adds a stage column from thirdValues, and
		// hasThirdValues adds an observed-stage column from fourthValues.
		needsRebuild = records.hasValues;
		hasExecuted  = records.hasSecondValues;
		int numberColumns = 0;
		int numberRows = 0;
		// If values is null or empty, numberRows stays 0, so no table is built and the empty panel
		// is returned.
		if(records.values != null)
			numberRows = records.values.numberElements();
		if (numberRows > 0)
		{
			// There are five fixed columns plus one per set flag. For example, hasValues and
			// hasThirdValues true with hasSecondValues false gives 7 columns: date, time, inflow,
			// diversion, outflow, observed flow and observed stage.
			numberColumns = 5;
			if (needsRebuild)
				numberColumns++;
			if (hasExecuted)
				numberColumns++;
			if (records.hasThirdValues)
				numberColumns++;
			String columnNames [] = new String [numberColumns];
			// ndx here and j in the row loop must test the flags in the same order, or cells land
			// under the wrong header.
			int ndx = 0;
			columnNames [ndx++] = Messages.getString("DivTS_Date");
			columnNames [ndx++] = Messages.getString("DivTS_Time");
			columnNames [ndx++] = Messages.getString("DivTS_Inflow") + "\n" + flowUnits;
			columnNames [ndx++] = Messages.getString("DivTS_Diversion") + "\n" + flowUnits;
			columnNames [ndx++] = Messages.getString("DivTS_Outflow") + "\n" + flowUnits;
			if (needsRebuild)
				columnNames [ndx++] = Messages.getString("DivTS_ObsQ") + "\n" + flowUnits;
			if (hasExecuted)
				columnNames [ndx++] = Messages.getString("DivTS_Stage") + "\n" + stageUnits;
			if (records.hasThirdValues)
				columnNames [ndx++] = Messages.getString("DivTS_ObservedStage") + "\n" + stageUnits;
			Object data [][] = new Object [numberRows][numberColumns];
			// One ParameterValue is reused for every number. Each cell stores the string from
			// toString(), not the object, so reuse leaves earlier cells unchanged.
			ParameterValue edit = new ParameterValue();
			for (int i=0; i<numberRows; i++)
			{
				// Every row reads element(i) from times, valuesA, valuesB and each flagged series,
				// so these must hold at least as many elements as values.
				int j = 0;
				//	column 0 is the date
				data[i][j++] = DataUtil.formatDate(records.times.element(i));

				//	column 1 is the time
				data[i][j++] = DataUtil.getTime(records.times.element(i), false);

				//	columns 2 - 4 are the computed inflow, diversion, and outflow
				edit.setValue(records.valuesA.element(i));
				data[i][j++] = edit.toString();
				edit.setValue(records.valuesB.element(i));
				data[i][j++] = edit.toString();
				edit.setValue(records.values.element(i));
				data[i][j++] = edit.toString();
				if (needsRebuild)
				{
				    edit.setValue(records.secondValues.element(i));	
				        data[i][j++] = edit.toString();
				}
				if (hasExecuted)
		        {
				    edit.setValue(records.thirdValues.element(i));
					data[i][j++] = edit.toString();
		        }
					
				if (records.hasThirdValues)
				{
					edit.setValue(records.fourthValues.element(i));
					data[i][j++] = edit.toString();
				}
			}
			ResultTableModel model = new ResultTableModel(data, columnNames);
			// Every column, the optional ones included, is made non-editable.
			for(int i = 0; i < numberColumns; i++)
				model.setColumnEditable(false, i);
			table = new EditableTable(model);
			TableColumnModel tableColModel = table.getColumnModel();

			//	format the date column
			TableColumn col_0 = tableColModel.getColumn(0);				
			// Date and time are left-aligned with bounded widths; the date column is 65 to 100
			// pixels wide and prefers 75.
			CenteredCellRenderer renderer = new CenteredCellRenderer();
			renderer.setHorizontalAlignment(CenteredCellRenderer.LEADING);
			col_0.setCellRenderer(renderer);
			col_0.setHeaderRenderer(new HeaderRenderer());
			col_0.setMinWidth(65);
			col_0.setPreferredWidth(75);
			col_0.setMaxWidth(100);

            //format the time column
			TableColumn col_1 = tableColModel.getColumn(1);
			renderer = new CenteredCellRenderer();
			renderer.setHorizontalAlignment(CenteredCellRenderer.LEADING);
			col_1.setCellRenderer(renderer);
			col_1.setHeaderRenderer(new HeaderRenderer());
			col_1.setMinWidth(35);
			col_1.setPreferredWidth(45);
			col_1.setMaxWidth(70);

			//	format the data
			for (int i=2; i<numberColumns; i++)
   		    {
				// Starting at index 2 gives every numeric column, optional ones included, centered
				// text and a width of 35 to 200 pixels.
				TableColumn col = tableColModel.getColumn(i);				
				renderer = new CenteredCellRenderer();
                renderer.setHorizontalAlignment(CenteredCellRenderer.CENTER);
                col.setCellRenderer(renderer);
                col.setHeaderRenderer(new HeaderRenderer());
                col.setMinWidth(35);
                col.setPreferredWidth(75);
                col.setMaxWidth(200);
   		    }						

			JScrollPane jsp = new JScrollPane(table);
			jsp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
			jsp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			// With auto-resize off, the preferred widths are kept and the horizontal scroll bar
			// appears once the columns exceed the viewport.
			table.setAutoResizeMode(EditableTable.AUTO_RESIZE_OFF);
			JTableHeader header = table.getTableHeader();
			// Columns may be dragged into a new order, but sorting stays off, so rows remain in
			// record order.
			header.setReorderingAllowed(true);
			table.setSortEnabled(false);
			table.setSortEnabled(false);
			table.setCellSelectionEnabled(false);			
			scrollPane.setLayout (new BorderLayout());
			scrollPane.add(jsp, BorderLayout.CENTER);
			// Padding of 0 top, 12 left, 11 bottom and 11 right surrounds the table.
			scrollPane.setBorder (new EmptyBorder(0 , 12 , 11 , 11));
		}				
		// On the no-rows path this is still an empty panel, not null.
		return scrollPane;
	}
}
