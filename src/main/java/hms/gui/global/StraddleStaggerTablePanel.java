package hms.gui.global;

import hms.Messages;
import hms.gui.table.AlignedCellRenderer;
import hms.gui.table.CellEditorAdapter;
import hms.gui.table.EditableTable;
import hms.gui.table.EditableTableModel;
import hms.gui.table.HeaderRenderer;
import hms.gui.table.TextCellEditor;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComparator;
import hms.model.basin.BasinOrderComparator;
import hms.model.basin.Reach;
import hms.model.basin.RouteMethod;
import hms.model.basin.routing.StraddleStaggerRouting;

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

/**
 * Table editor for the Straddle Stagger routing of one basin's reaches. Each row is one reach,
 * with columns for reach name, lag and duration.
 */
public class StraddleStaggerTablePanel extends GlobalTablePanel2
{

	public StraddleStaggerTablePanel(Project project, Basin2 basinComponent, List components, boolean canPrint)
	{
		super(project, basinComponent, components);
        initTable(canPrint);
    }
	
	/**
	 * Unlike the Muskingum caption, this one ends with a trailing space, e.g. "<title> [Upper] ".
	 */
	@Override
	public String getDescription()
	{
		String retval = Messages.getString("Global_StraddleStagger_Title");
		retval = retval.concat(" [" + basinComponent.name() + "] ");
		return retval;
	}
    
    /**
     *  Returns a title string for printing out.
     */
    @Override
    protected String getTitle()
    {
        // This uses the same layout as the Muskingum title and ends with the Straddle Stagger
        // title.
        String title = new String();
        title = title.concat(Messages.getString("Global_Print_Project")+" ");
        title = title.concat(project.name());
        title = title.concat("   ");
        title = title.concat(Messages.getString("Global_Print_Basin")+" ");
        title = title.concat(basinComponent.name());
        title = title.concat("   ");
        title = title.concat(Messages.getString("Global_Print_Method"));
        title = title.concat(" "+Messages.getString("Global_StraddleStagger_Title"));
        return title;
    }

    @Override
    public int getTypeCode() { return 1; }

    @Override
    public RouteMethod getRouteMethod()
    {
        // This only reports the method; the values are written by applyChanges.
        return RouteMethod.STRADDLE_STAGGER;
    }

	public void initTable(boolean canPrint)
	{
        // Clean up anything that may have been set up before
		registerOpenEditor();
        // While suspended, selectComponent ignores notifications, so no row updater runs against a
        // half-built table.
        suspended = true;
		// Build up the model
		Object   [] colNames = getColumnNames(basinComponent.getTimeStep());
		Object [][] rows = getRows();
		EditableTableModel mdl = new EditableTableModel(rows, colNames);
		table = new EditableTable(mdl);

		TableColumnModel columnModel = table.getColumnModel();
		TableColumn column = columnModel.getColumn(0);
		AlignedCellRenderer cr = new AlignedCellRenderer();
		cr.setHorizontalAlignment(SwingConstants.LEADING);
		cr.setShadeUneditable(true);
		column.setCellRenderer(cr);
		column.setHeaderRenderer(new HeaderRenderer());
        TextCellEditor textCellEditor = new TextCellEditor();
        column.setCellEditor(new CellEditorAdapter(textCellEditor));

		column = columnModel.getColumn(1);
		cr = new AlignedCellRenderer();
		cr.setHorizontalAlignment(SwingConstants.TRAILING);
		cr.setShadeUneditable(true);
		column.setCellRenderer(cr);
		column.setHeaderRenderer(new HeaderRenderer());
        textCellEditor = new TextCellEditor();
        column.setCellEditor(new CellEditorAdapter(textCellEditor));

		column = columnModel.getColumn(2);
		cr = new AlignedCellRenderer();
		cr.setHorizontalAlignment(SwingConstants.TRAILING);
		cr.setShadeUneditable(true);
		column.setCellRenderer(cr);
		column.setHeaderRenderer(new HeaderRenderer());
        textCellEditor = new TextCellEditor();
        column.setCellEditor(new CellEditorAdapter(textCellEditor));

		// Allow single cell selection in the table
		table.setCellSelectionEnabled(true);

		// Reach names are read-only; the values are editable only when saving is permitted
		mdl.setColumnEditable(false, 0);
		// Only columns 1 and 2 hold values here; this panel has no steps column.
		if (basinComponent.savePermitted())
		{
			mdl.setColumnEditable(true, 1);
			mdl.setColumnEditable(true, 2);
		}
		else
		{
			mdl.setColumnEditable(false, 1);
			mdl.setColumnEditable(false, 2);
		}

		// By-click column sorting
		table.setSortEnabled(false);
		// Column move
		table.setColumnsMovable(false);
		// Row drag'n'drop move
		table.setSortEnabled(false);
		// Sort by the first column
		table.setSortColumn(0);
		table.setRowHeight(20);
		onShow();

		// Set up column sizes
		TableColumn col = columnModel.getColumn(0);
		col.setMinWidth(60);
		col.setPreferredWidth(120);
		col.setMaxWidth(180);

		// With automatic resizing off, three columns at a preferred 120 give a 360 pixel table,
		// and the scroll bar appears when the view is narrower.
		for(int i = 1; i < columnModel.getColumnCount(); i++)
		{
			col = columnModel.getColumn(i);
			col.setMinWidth(60);
			col.setPreferredWidth(120);
			col.setMaxWidth(180);
		}

		// Scroll pane with horizontal and vertical scroll bars
		JScrollPane spane = new JScrollPane(table);
		spane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		spane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

		spane.setBorder(new EmptyBorder(1, 1, 1, 1));

		// Turn off automatic column resizing
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		//Put the top level components onto the panel
		buildLayout(spane, canPrint);
        suspended = false;
	    table.repaint();
	}
    
    @Override
    protected void releaseResources() {
        super.releaseResources();
    }

    @Override
    public boolean applyChanges(boolean reload)
    {
        // Commit any uncommitted changes in the cell editors
        table.stopEditing(true);
        // Prevent circular notification
        suspended = true;
        boolean retcode = true;
        int cnt = table.getRowCount();
        // Every row is applied, even after an earlier row failed. The result is false if either
        // call returned a nonzero code.
        for(int i = 0; i < cnt; i++)
        {
            int ncode = 0;
            // Get a handle to the Reach.
            String reachName = (String)table.getValueAt(i, 0);
            // It can be a Reach only
            Reach reach = (Reach)basinComponent.getElement(reachName);
            // The cast assumes every listed reach uses a Straddle Stagger router; any other type
            // throws ClassCastException.
            StraddleStaggerRouting rtg = (StraddleStaggerRouting)reach.getRouter();
            ncode += rtg.setLagValue((String)table.getValueAt(i, 1));
            ncode += rtg.setSpanValue((String)table.getValueAt(i, 2));
            if(ncode != 0)
                retcode = false;
        }
        // Resume notifications
        suspended = false;
        // Close the GUI on exit
        if(reload)
            reloadTable(false);
        return retcode;
    }

    /**
     *  Refreshes the row of a component that has been selected from the list.
     */
    @Override
    protected void selectComponent(String newItem)
    {
        // Notifications raised while applyChanges or initTable run are dropped here.
        if(suspended)
            return;
        // Invoke a Runnable on the event dispatch thread that reloads the row
        // of the selected reach.
        SwingUtilities.invokeLater(new StraddleStaggerRowUpdater(this, newItem));
    }

	private Object[] getColumnNames(int timestep)
	{
		// The order of these names fixes the column indexes 0 to 2 used by initTable, applyChanges
		// and the row updater.
		String [] colNames = new String[3];
		colNames[0] = Messages.getString("Global_StraddleStagger_Reach");
		colNames[1] = Messages.getString("Global_StraddleStagger_Lag");
		colNames[2] = Messages.getString("Global_StraddleStagger_Duration");
		return colNames;
	}

	// Return the row information
	@Override
	protected Object[][] getRows()
	{
		List dataComponents = getSelectedElements();
		// With no elements, no rows are built and null is returned.
		if(dataComponents == null || dataComponents.size() < 1)
			return null;
		
		int size = dataComponents.size();
		if(size < 1)
			return null;
		
        // Sort the reaches
        if(getSortOrder() == 1)
            Collections.sort(dataComponents, new BasinOrderComparator(basinComponent));
        else if(getSortOrder() == 0)
            Collections.sort(dataComponents, new BasinComparator());
		
		// Sort order 1 uses BasinOrderComparator and 0 uses BasinComparator; any other value keeps
		// the list order. The list is reordered in place.
		Object[][] rows = new Object[size][3];
		
		for(int i = 0; i < size; i++)
		{
            Reach reach = (Reach)dataComponents.get(i);
			rows[i][0] = reach.getName();
			StraddleStaggerRouting rtg = (StraddleStaggerRouting)reach.getRouter();
			// The cells come from getLagValue and getSpanValue, and a value that is not
			// set is shown as an empty cell.
			if(rtg.getLagValue().isDefined())
			    rows[i][1] = rtg.getLagValue().toString();
            else
                rows[i][1] = new String();
			if(rtg.getSpanValue().isDefined())
			    rows[i][2] = rtg.getSpanValue().toString();
            else
                rows[i][2] = new String();
		}
		return rows;
	}
    
    // Nothing to do for this panel
    @Override
    protected void setSelectionMode2(int mode){}

}
