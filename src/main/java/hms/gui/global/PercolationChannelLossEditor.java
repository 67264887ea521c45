/*
 * Edits the percolation rate of each reach that uses the percolation channel loss method, in a
 * two-column table of reach name and rate. buildTable builds the table from getRows. The name
 * column stays read-only, and the rate column is editable only when the basin permits saving.
 * applyChanges writes each row's rate text back through setParameter. While suspended is true,
 * selectComponent ignores reach notifications. Refreshes are otherwise queued to the Swing event
 * thread through ReachRefreshTask and ColumnRefreshTask.
 */
package hms.gui.global;

import hms.Messages;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComparator;
import hms.model.basin.BasinOrderComparator;
import hms.model.basin.Reach;
import hms.model.basin.gainloss.ChannelLossMethod;
import hms.model.basin.gainloss.PercolationLoss;
import hms.gui.table.AlignedCellRenderer;
import hms.gui.table.CellEditorAdapter;
import hms.gui.table.EditableTable;
import hms.gui.table.EditableTableModel;
import hms.gui.table.HeaderRenderer;
import hms.gui.table.TextCellEditor;

import java.util.Collections;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class PercolationChannelLossEditor extends ChannelLossEditor
{
public PercolationChannelLossEditor(Project project, Basin2 basin, List names, boolean canPrint)
{
	super(project, basin, names);
	buildTable(canPrint);
}
public String getDescription()
{
	// For a basin named Upper, this yields the percolation title followed by " [Upper] ".
	return Messages.getString("Global_ChannelLossPercolation_Title").concat(new StringBuilder(" [").append(basinComponent.name()).append("] ").toString());
}
public int getTypeCode()
{
	// ChannelLossEditor selects reaches only for this code, so returning any other value would
	// leave the table empty.
	return 7;
}
protected String getTitle()
{
	// Joins the project, basin and method labels with three-space gaps, for example "<Project
	// label> P1   <Basin label> Upper   <Method label> <Percolation title>".
	return (new StringBuilder(String.valueOf(Messages.getString("Global_Print_Project")))).append(" ").append(project.name()).toString()
			.concat((new StringBuilder("   ")).append(Messages.getString("Global_Print_Basin")).append(" ").append(basinComponent.name()).toString())
			.concat((new StringBuilder("   ")).append(Messages.getString("Global_Print_Method")).toString())
			.concat((new StringBuilder(" ")).append(Messages.getString("Global_ChannelLossPercolation_Title")).toString());
}
public ChannelLossMethod getLossMethod()
{
	return ChannelLossMethod.PERCOLATION;
}
/**
 * Builds the editor table and initializes its column and cell renderers and
 * editors before displaying it on the screen
 * @param canPrint print button option passed on to the editor layout
 */
public void buildTable(boolean canPrint)
{
	registerOpenEditor();
	// While this is true, selectComponent drops reach notifications, so none are queued before the
	// table is fully built.
	suspended = true;
	Object[] columnNames = getColumnNames(basinComponent.getUnitSystem());
	Object[][] rowData = getRows();
	EditableTableModel tableModel = new EditableTableModel(rowData, columnNames);
	table = new EditableTable(tableModel);
	TableColumnModel cm = table.getColumnModel();
	TableColumn tc0 = cm.getColumn(0);
	AlignedCellRenderer cr0 = new AlignedCellRenderer();
	cr0.setHorizontalAlignment(SwingConstants.LEADING);
	cr0.setShadeUneditable(true);
	tc0.setCellRenderer(cr0);
	tc0.setHeaderRenderer(new HeaderRenderer());
	TextCellEditor tce0 = new TextCellEditor();
	tc0.setCellEditor(new CellEditorAdapter(tce0));
	TableColumn tc1 = cm.getColumn(1);
	AlignedCellRenderer cr1 = new AlignedCellRenderer();
	cr1.setHorizontalAlignment(SwingConstants.TRAILING);
	cr1.setShadeUneditable(true);
	tc1.setCellRenderer(cr1);
	tc1.setHeaderRenderer(new HeaderRenderer());
	TextCellEditor tce1 = new TextCellEditor();
	tc1.setCellEditor(new CellEditorAdapter(tce1));
	table.setCellSelectionEnabled(true);
	// Column 0 holds the reach name. It is also the key column set below, and applyChanges uses it
	// to find each reach.
	tableModel.setColumnEditable(false, 0);
	// The rate column is editable only when the basin allows saving.
	if (basinComponent.savePermitted())
	{
		tableModel.setColumnEditable(true, 1);
	}
	else
	{
		tableModel.setColumnEditable(false, 1);
	}
	table.setInsertEnabled(false);
	table.setInsertEnabled(false);
	table.setDeleteEnabled(false);
	table.setKeyColumn(0);
	table.setRowHeight(20);
	onShow();
	// Every column gets a width of 60 to 180, preferring 120. With AUTO_RESIZE_OFF these widths
	// hold, and the scroller shows a horizontal bar when needed.
	TableColumn column = cm.getColumn(0);
	column.setMinWidth(60);
	column.setPreferredWidth(120);
	column.setMaxWidth(180);
	for (int i = 1; i < cm.getColumnCount(); i++)
	{
		column = cm.getColumn(i);
		column.setMinWidth(60);
		column.setPreferredWidth(120);
		column.setMaxWidth(180);
	}
	JScrollPane scroller = new JScrollPane(table);
	scroller.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	scroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
	scroller.setBorder(new EmptyBorder(1, 1, 1, 1));
	table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
	buildLayout(scroller, canPrint);
	suspended = false;
	table.repaint();
}
protected void releaseResources()
{
	super.releaseResources();
}
public boolean applyChanges(boolean reload)
{
	table.stopEditing(true);
	// Suspending keeps the reach changes made by setParameter from queuing a ReachRefreshTask for
	// every row being written.
	suspended = true;
	boolean validData = true;
	int rowCount = table.getRowCount();
	for (int i = 0; i < rowCount; i++)
	{
		int colnum = 0;
		String name = (String)table.getValueAt(i, colnum);
		// A name may no longer match a reach. If the reach has been renamed or
		// deleted, element is null and the row is skipped.
		Reach element = (Reach)basinComponent.findElement(name);
		if (element == null)
		{
			continue;
		}
		// The cast relies on the reach still using the percolation method, which
		// getSelectedElements filtered for.
		PercolationLoss channelLoss = (PercolationLoss)element.getChannelLoss();
		// A nonzero result marks the data invalid, but later rows are still applied. The method
		// returns false if any row failed.
		if ((channelLoss.setParameter((String)table.getValueAt(i, 1))) != 0)
		{
			validData = false;
		}
	}
	suspended = false;
	// The show methods pass false because they refill the table themselves.
	if (reload)
	{
		reloadTable(false);
	}
	return validData;
}
protected void selectComponent(String reachName)
{
	if (suspended)
	{
		return;
	}
	// The refresh is deferred to the event thread, and ReachRefreshTask checks whether the editor
	// is disposed before touching the table.
	SwingUtilities.invokeLater(new ReachRefreshTask(this, reachName));
}
/**
 * Returns the column header text for the basin's unit system
 */
Object[] getColumnNames(int units)
{
	String[] columnNames = new String[2];
	columnNames[0] = Messages.getString("Global_PercolationChannelLoss_Reach");
	// A unit system of 1 selects the _EN rate label; any other value selects the _SI label.
	if (basinComponent.getUnitSystem() == 1)
	{
		columnNames[1] = Messages.getString("Global_PercolationChannelLoss_PercRate_EN");
	}
	else
	{
		columnNames[1] = Messages.getString("Global_PercolationChannelLoss_PercRate_SI");
	}
	return columnNames;
}
/**
 * Returns the table data, one row per reach with its name and percolation rate.
 * @return <code>Object[][]</code> array holding the table data, or null if there are no reaches.
 */
protected Object[][] getRows()
{
	List refs = getSelectedElements();
	// Returns null for a null or empty selection.
	if ((refs == null) || (refs.size() < 1))
	{
		return null;
	}
	// Verify that there is something to display
	int rowCount = refs.size();
	if (rowCount < 1)
	{
		return null;
	}
	// Order the data to be listed on the table
	if (getSortOrder() == 1)
	{
		Collections.sort(refs, new BasinOrderComparator(basinComponent));
	}
	else if (getSortOrder() == 0)
	{
		Collections.sort(refs, new BasinComparator());
	}
	// Put the data in array form to be sent to the EditableTable
	Object[][] rowData = new Object[rowCount][2];
	for (int i = 0; i < rowCount; i++)
	{
		Reach reach = (Reach)refs.get(i);
		rowData[i][0] = reach.getName();
		PercolationLoss channelLoss = (PercolationLoss)reach.getChannelLoss();
		// An undefined rate gives an empty string, so the cell shows blank rather than the spec's
		// text.
		if (channelLoss.getRateSpec().isDefined())
		{
			rowData[i][1] = channelLoss.getRateSpec().toString();
		}
		else
		{
			rowData[i][1] = new String();
		}
	}
	// Return the data
	return rowData;
}
protected void setSelectionMode2(int unitSystem)
{
	// The header change is queued to the Swing event thread, and the unitSystem argument is passed
	// on to getColumnNames.
	SwingUtilities.invokeLater(new ColumnRefreshTask(this, unitSystem));
}
}
