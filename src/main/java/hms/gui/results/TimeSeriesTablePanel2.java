/*
 * Builds the body of a reservoir time series view by looking up a ReservoirResultBuilder for the
 * element in the manager matching the compute type. If none is found, it shows a centered
 * no-results message and turns the header off. Otherwise the builder's array result supplies
 * aligned series of times, inflow, storage and outflow, plus optional elevation, observed and
 * stage series. Each row of a non-editable EditableTable holds the date, the time and one
 * formatted value per series, with unit labels chosen by the result's count field.
 */
package hms.gui.results;

import hms.Messages;
import hms.ParameterValue;
import hms.analysis.ReservoirArrayResult;
import hms.analysis.ReservoirResultBuilder;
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

/**
 * Displays a table of reservoir time series results.
 */
public class TimeSeriesTablePanel2 extends ResultsSummaryPanel
{
	//---------------------------------------------------------------- constructors
	
	/**
	 * Creates a new instance.
	 * @param project the owning snapshot.
	 * @param title the element name.
	 */
	public TimeSeriesTablePanel2(Refreshable o, AbstractSnapshot project, String title)
	{
		super(o, project, title);
	}

	/**
	 * Creates a new instance.
	 * @param project the owning snapshot.
	 * @param name the forecast or depth area name.
	 * @param title the element name.
	 */
	public TimeSeriesTablePanel2(Refreshable o, AbstractSnapshot project, String name, String title)
	{
		super(o, project, name, title);
	}
	
	//---------------------------------------------------------------- inherited methods

	/**
	 * Creates and returns the panel holding the results table.
	 * @return the new panel.
	 */
	@Override
	protected JPanel buildBodyPanel()
	{
		// This panel is returned in every case; it stays empty when the result has no rows.
		JPanel pan = new JPanel();
		
		ReservoirResultBuilder builder = null;

		// Lookup uses the project name and element title; forecasts add the variant and depth
		// areas the point, and any other compute type leaves builder null.
		if (getComputeType().equals(ComputeType.RUN))
		{
			builder = (ReservoirResultBuilder)DataManager.getRunManager().findElement(project.getName(), title, false);
		}
		else if (getComputeType().equals(ComputeType.TRIAL))
		{
			builder = (ReservoirResultBuilder)DataManager.getTrialResultsManager().findElement(project.getName(), title, false);
		}
		else if (getComputeType().equals(ComputeType.FORECAST))
		{
			builder = (ReservoirResultBuilder)DataManager.getForecastRunner().findElement(project.getName(), forecastVariant, title,false);
		}
		else if (getComputeType().equals(ComputeType.DEPTH_AREA))
		{
			builder = (ReservoirResultBuilder)DataManager.getProjectDataProvider().findElement(project.getName(), depthAreaPoint, title,false);
		}
		
		if(builder == null)
		{
			JLabel noResults = new JLabel(Messages.getString("ResTS_NoResults"),SwingConstants.CENTER);
			pan.setLayout(new BorderLayout());
			pan.add(noResults,BorderLayout.CENTER);
			// showHeader is cleared only on this path, so a found builder leaves it as it was.
			showHeader = false;	
			return pan;
		}
		
		
		
		
		ReservoirArrayResult summary = (ReservoirArrayResult)builder.disposeLinks();			
			
		String unit = "";
		String flow = "";
		String depth = "";
			
		// A count of 1 selects US labels and any other value SI; each label is then wrapped in
		// parentheses for the headers.
		if(summary.count == 1)
		{
			unit = Messages.getString("Summary_Flow_Volume_US");
			flow = Messages.getString("Summary_Flow_US");
			depth = Messages.getString("Summary_Elev_US");
				
			unit = "("+unit+")";
			flow = "("+flow+")";
			depth = "("+depth+")";
		}
		else
		{
			unit = Messages.getString("Summary_Flow_Volume_SI");
			flow = Messages.getString("Summary_Flow_SI");
			depth = Messages.getString("Summary_Elev_SI");
				
			unit = "("+unit+")";
			flow = "("+flow+")";
			depth = "("+depth+")";
		}
			
		// Stored in inherited fields: hasValues switches on the observed flow column and
		// hasSecondValues the stage column.
		needsRebuild = summary.hasValues;
		hasExecuted = summary.hasSecondValues;
		
		int rows = 0;
		// Row count comes from the outflow series; a null series gives zero rows, and the panel is
		// returned without a table.
		if(summary.values != null)
			rows = summary.values.numberElements();
		
		if(rows > 0 )
		{
			// Date, time, inflow, storage and outflow are always present, and each optional series
			// adds one; with valid elevations and observed flow, for example, colCnt is 7.
			int colCnt = 5;
			if(needsRebuild) colCnt++;
			if(hasExecuted) colCnt++;
			if(summary.hasThirdValues) colCnt++;
			if(summary.hasObserved) colCnt++;
			if(summary.elevationValues.numberValidElements() > 0 ) colCnt++;
			
				
			String [] headers = new String[colCnt];
			// Header order must match the order in which the loop below fills each row, or values
			// land under the wrong headings.
			int col = 0;
			headers[col++] = Messages.getString("ResTS_Date");
			headers[col++] = Messages.getString("ResTS_Time");
			headers[col++] = Messages.getString("ResTS_Inflow")+"\n"+flow;
			headers[col++] = Messages.getString("ResTS_Storage")+"\n"+unit;
			if(summary.elevationValues.numberValidElements() > 0) headers[col++] = Messages.getString("ResTS_Elevation")+"\n"+depth;
			if(summary.hasObserved) headers[col++] = Messages.getString("ResTS_Elevation_Observed")+"\n"+depth;
			headers[col++] = Messages.getString("ResTS_Outflow")+"\n"+flow;
			if(needsRebuild) headers[col++] = Messages.getString("ResTS_ObsQ")+"\n"+flow;
			if(hasExecuted) headers[col++] = Messages.getString("ResTS_Stage")+"\n"+depth;
			if(summary.hasThirdValues) headers[col++] = Messages.getString("ResTS_ObservedStage")+"\n"+depth;


			//Build the data
			Object[][] data = new Object[rows][colCnt];
			ParameterValue pv = new ParameterValue();
			for(int row = 0; row<rows; row++)
			{
				// col restarts at 0 for each row and advances once per filled cell, ending at
				// colCnt.
				col = 0;
				//Date
				data[row][col++] = DataUtil.formatDate(summary.times.element(row));
				//Time
				data[row][col++] = DataUtil.getTime(summary.times.element(row), false);
				//Inflow
				pv.setValue(summary.flows.element(row));
				// ParameterValue formats each number; the same instance is reset before every
				// cell.
				data[row][col++] = pv.toString();
				//Storage
				pv.setValue(summary.storageValues.element(row));
				data[row][col++] = pv.toString();
				//Elevation
				if(summary.elevationValues.numberValidElements() > 0)
				{
					pv.setValue(summary.elevationValues.element(row));
					data[row][col++] = pv.toString();
				}
				//Observed Elevation
				if(summary.hasObserved)
				{
					pv.setValue(summary.observedElevations.element(row));
					data[row][col++] = pv.toString();
				}
				//Outflow
				pv.setValue(summary.values.element(row));
				data[row][col++] = pv.toString();
				//Observed Flow
				if(needsRebuild)
				{
					pv.setValue(summary.secondValues.element(row));
					data[row][col++] = pv.toString();
				}
				//Stage
				if(hasExecuted)
				{
					pv.setValue(summary.thirdValues.element(row));
					data[row][col++] = pv.toString();
				}
				//Observed Stage
				if(summary.hasThirdValues) 
				{
					pv.setValue(summary.fourthValues.element(row));
					data[row][col++] = pv.toString();
				}
			}

			//Build the table model
			ResultTableModel tm = new ResultTableModel(data, headers);	

			//Make the columns non-editable
			for(int i = 0; i<colCnt; i++)
				tm.setColumnEditable(false, i);		

			// The table is kept in the inherited table field as well as placed in the scroll pane.
			table = new EditableTable(tm);

			TableColumnModel columns =  table.getColumnModel(); 
			TableColumn column;
			CenteredCellRenderer renderer;

			//Set the column sizes, alignment and headers
			column =  columns.getColumn(0); //Date
			// Date and time columns are left-aligned with narrow width limits; value columns from
			// index 2 are centered.
			renderer = new CenteredCellRenderer();
			renderer.setHorizontalAlignment(SwingConstants.LEADING);
			column.setCellRenderer(renderer);
			column.setHeaderRenderer(new HeaderRenderer());
			column.setMinWidth(65);
			column.setPreferredWidth(75);
			column.setMaxWidth(100);

			column =  columns.getColumn(1); //Time
			renderer = new CenteredCellRenderer();
			renderer.setHorizontalAlignment(SwingConstants.LEADING);
			column.setCellRenderer(renderer);
			column.setHeaderRenderer(new HeaderRenderer());
			column.setMinWidth(35);
			column.setPreferredWidth(45);
			column.setMaxWidth(70); 


			// Every value column gets the same 35 to 200 pixel range with a preferred width of 75.
			for(int i=2; i<colCnt; i++) //The rest
			{
				column =  columns.getColumn(i); 
				renderer = new CenteredCellRenderer();
				renderer.setHorizontalAlignment(SwingConstants.CENTER);
				column.setCellRenderer(renderer);
				column.setHeaderRenderer(new HeaderRenderer());			
				column.setMinWidth(35);
				column.setPreferredWidth(75);			
				column.setMaxWidth(200);
			}		
			JScrollPane scrollpane = new JScrollPane(table);
			scrollpane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			scrollpane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

			// With auto-resize off, columns keep their preferred widths and the horizontal scroll
			// bar appears once they exceed the viewport.
			table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			// Dragging headers reorders only the view; the model columns keep their order.
			table.getTableHeader().setReorderingAllowed(true);

			// Together with every column marked non-editable above, this blocks all changes to the
			// table's rows.
			table.setInsertEnabled(false);
			table.setDeleteEnabled(false);
			table.setPasteEnabled(false);

			pan.setLayout(new BorderLayout());
			pan.add(scrollpane,BorderLayout.CENTER);
			// Margin of 0 top, 12 left, 11 bottom and 11 right around the scroll pane.
			pan.setBorder(new EmptyBorder(0, 12, 11, 11));	
		}
			
		return pan;
	}	
}
