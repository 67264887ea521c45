/*
 * Edits constant channel-loss parameters for a set of reaches in a three-column table: reach name,
 * loss rate and loss fraction. The constructor builds the table from getRows, and applyChanges
 * writes the edited rate and fraction text back into each reach's ConstantChannelLoss. The
 * suspended flag is raised while the table is being built and while changes are applied, so
 * selectComponent ignores selection callbacks during those steps. At other times, a row refresh is
 * deferred to the Swing event thread through ChannelLossRowUpdater, and a header rebuild is
 * deferred through ColumnHeaderUpdater.
 */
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
import hms.model.basin.gainloss.ChannelLossMethod;
import hms.model.basin.gainloss.ConstantChannelLoss;

import java.util.Collections;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ChannelLossConstantPanel
    extends ChannelLossEditor
{

    /**
     * The superclass receives the project, basin and selected elements before buildTable reads
     * them through getSelectedElements and basinComponent. canPrint is only passed on to the
     * layout.
     */
    public ChannelLossConstantPanel(
        Project context,
        Basin2 basin,
        List elements,
		boolean canPrint
    ) {
        super(context, basin, elements);

        buildTable(canPrint);

    }



    @Override
    public String getDescription()
    {
        // Yields the localized title followed by the basin name in brackets and a trailing space,
        // for example "Title [Basin 1] ".
        return Messages.getString("Global_ChannelLossConstant_Title").concat(
            new StringBuilder(" [").append(basinComponent.name()).append("] ").toString());
    }


	/*--------------------------------------------------*/

    @Override
    public int getTypeCode()
    {
        return 7;
    }

    @Override
    protected String getTitle()
    {
        // Builds a print heading of the form: project label, space, project name, three spaces,
        // basin label, space, basin name, three spaces, method label, space, constant-loss title.
        return new StringBuilder(String.valueOf(Messages.getString("Global_Print_Project")))
            .append(" ")
            .append(project.name())
            .toString()
            .concat(
                new StringBuilder("   ")
                .append(Messages.getString("Global_Print_Basin"))
                .append(" ")
                .append(basinComponent.name())
                .toString())
            .concat(
                new StringBuilder("   ")
                .append(Messages.getString("Global_Print_Method"))
                .toString())
            .concat(
				new StringBuilder(" ")
                .append(Messages.getString("Global_ChannelLossConstant_Title"))
                .toString());
    }

	@Override
	public ChannelLossMethod getLossMethod()
	{
		return ChannelLossMethod.CONSTANT;
	}


    /**
     * Builds the model from the headers and the rows, configures the renderer, editor and
     * editability of each column, sets the widths, then wraps the table in a scroll pane and hands
     * it to buildLayout. The suspended flag is held for the whole build.
     */
    public void buildTable(boolean canPrint)
    {
        registerOpenEditor();

        // While this is true, selectComponent queues no row updates against the half-built table.
        suspended = true;

        // The header for the rate column depends on the basin's unit system.
        Object[] headers = buildHeaders(basinComponent.getUnitSystem());

        Object[][] data = getRows();

		EditableTableModel model = new EditableTableModel(data, headers);

		table = new EditableTable(model);

        TableColumnModel col_m = table.getColumnModel();


		/*--------------------------------------------------*/

        //Name
        TableColumn col = col_m.getColumn(0);

		// The name column is aligned to the leading edge, and the two numeric columns below to the
		// trailing edge. All three shade cells that can't be edited.
		AlignedCellRenderer renderer = new AlignedCellRenderer();
		renderer.setHorizontalAlignment(SwingConstants.LEADING);
		renderer.setShadeUneditable(true);

        col.setCellRenderer(renderer);
        col.setHeaderRenderer(new HeaderRenderer());

		TextCellEditor editor = new TextCellEditor();
		col.setCellEditor(new CellEditorAdapter(editor));


		/*--------------------------------------------------*/

        //Loss Rate
		col = col_m.getColumn(1);

		renderer = new AlignedCellRenderer();
		renderer.setHorizontalAlignment(SwingConstants.TRAILING);
		renderer.setShadeUneditable(true);

        col.setCellRenderer(renderer);
        col.setHeaderRenderer(new HeaderRenderer());

		editor = new TextCellEditor();
		col.setCellEditor(new CellEditorAdapter(editor));


		/*--------------------------------------------------*/

        //Loss Fraction
		col = col_m.getColumn(2);

		renderer = new AlignedCellRenderer();
		renderer.setHorizontalAlignment(SwingConstants.TRAILING);
		renderer.setShadeUneditable(true);

        col.setCellRenderer(renderer);
        col.setHeaderRenderer(new HeaderRenderer());


		editor = new TextCellEditor();
		col.setCellEditor(new CellEditorAdapter(editor));


        table.setCellSelectionEnabled(true);


        // The name column is never editable because it is the key column that applyChanges uses to
        // find each reach. Rate and fraction are editable only when the basin permits saving.
        model.setColumnEditable(false, 0);

        if(basinComponent.savePermitted())
        {
            model.setColumnEditable(true, 1);
            model.setColumnEditable(true, 2);
        }
        else
        {
            model.setColumnEditable(false, 1);
            model.setColumnEditable(false, 2);
        }

        // The rows are fixed to the selected reaches, so inserting, deleting and appending rows
        // are all turned off.
        table.setInsertEnabled(false);
        table.setDeleteEnabled(false);
        table.setAppendEnabled(false);

        table.setKeyColumn(0);

		table.setRowHeight(20);


        onShow();

        // Every column, name included, gets a minimum width of 60, a preferred width of 120 and a
        // maximum of 180 pixels.
        TableColumn table_col = col_m.getColumn(0);

		table_col.setMinWidth(60);
		table_col.setPreferredWidth(120);
		table_col.setMaxWidth(180);


        for(int i = 1; i < col_m.getColumnCount(); i++)
        {
            table_col = col_m.getColumn(i);

			table_col.setMinWidth(60);
			table_col.setPreferredWidth(120);
			table_col.setMaxWidth(180);
        }


        JScrollPane scroll_pane = new JScrollPane(table);

		scroll_pane.setHorizontalScrollBarPolicy(
			 JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scroll_pane.setVerticalScrollBarPolicy(
			JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

		scroll_pane.setBorder(new EmptyBorder(1, 1, 1, 1));

        // With auto-resize off, the column widths set above hold, and the scroll pane shows a
        // horizontal bar when the columns are wider than the view.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        table.getSelectionModel().setSelectionMode(
			ListSelectionModel.SINGLE_INTERVAL_SELECTION);


		buildLayout(scroll_pane, canPrint);


        // Selection callbacks take effect again only after the layout is complete.
        suspended = false;


		table.repaint();
    }



	/*--------------------------------------------------*/
    @Override
    protected void releaseResources()
    {
        super.releaseResources();
    }


    /**
     * Commits any edit in progress, then for each row looks up the reach by name and passes the
     * rate and fraction text to its setters. The setters' return values are summed per row, and
     * any nonzero sum makes the result false without stopping the other rows. For example, a rate
     * setter returning 1 and a fraction setter returning 0 give n = 1, so the method returns
     * false. Returns true when every row sums to 0.
     */
    @Override
    public boolean applyChanges(boolean reload)
    {
        table.stopEditing(true);
        suspended = true;


        boolean valid = true;

        int n_rows = table.getRowCount();

        for(int i = 0; i < n_rows; i++)
        {
            int nv, n = 0;

            String name = (String)table.getValueAt(i, 0);

            // A name may no longer match a reach. If the reach has been renamed or deleted, reach
            // is null and the row is skipped; a reach without constant loss still throws.
            Reach reach = (Reach)basinComponent.getElement(name);
            if (reach == null)
            {
                continue;
            }

			ConstantChannelLoss l = (ConstantChannelLoss)
				reach.getChannelLoss();

			n += l.setLossRateText((String)table.getValueAt(i, 1));
			n += l.setLossFractionText( (String) table.getValueAt(i, 2));


			if ( n != 0 )
			{
				valid = false;
			}
        }

        suspended = false;

		// When asked, the table is reloaded after all rows have been written.
		if ( reload )
		{
			reloadTable(false);
		}


        return valid;
	}


	/*--------------------------------------------------*/

	@Override
	protected void selectComponent(String name)
	{
        // Callbacks that arrive during buildTable or applyChanges are dropped.
        if (suspended)
		{
			return;
        }

		// The row refresh runs later on the event thread, and the updater checks for disposal
		// again itself.
		SwingUtilities.invokeLater(new ChannelLossRowUpdater(this, name));
    }


	/*--------------------------------------------------*/

	Object[] buildHeaders(int units)
	{
        // Returns three headers in column order. The rate header is chosen from the basin's
        // current unit system: 1 selects the EN label, and any other value selects the SI label.
        String column_names[] = new String[3];

		//Name
        column_names[0] = Messages.getString("Global_ConstantChannelLoss_Reach");


        if(basinComponent.getUnitSystem() == 1)
		{
			column_names[1] = Messages.getString("Global_ConstantChannelLoss_FlowRate_EN");
		}
        else
		{
			column_names[1] = Messages.getString("Global_ConstantChannelLoss_FlowRate_SI");
        }

		//Loss Fraction
		column_names[2] = Messages.getString("Global_ConstantChannelLoss_Fraction");

        return column_names;
    }


	/*--------------------------------------------------*/

    @Override
    protected Object[][] getRows()
    {
        // Returns null when no reaches are selected. Otherwise it sorts the selected list in
        // place: sort order 1 uses the basin-order comparator, 0 uses BasinComparator, and any
        // other value leaves the order unchanged.
        List reaches = getSelectedElements();

        if(reaches == null || reaches.size() < 1)
		{
            return null;
        }

        int n_rows = reaches.size();

        if(n_rows < 1)
		{
            return null;
        }

        if(getSortOrder() == 1)
		{
			Collections.sort(reaches, new BasinOrderComparator(basinComponent));
        }
        else if(getSortOrder() == 0)
		{
			Collections.sort(reaches, new BasinComparator());
        }


        Object data[][] = new Object[n_rows][3];

        for (int i = 0; i < n_rows; i++) {

            // Every selected element is cast to Reach, and its channel loss to
            // ConstantChannelLoss, so a different type throws.
            Reach r = (Reach) reaches.get(i);

            //Name
			data[i][0] = r.getName();

			ConstantChannelLoss l = (ConstantChannelLoss) r.getChannelLoss();

			//Rate
			if(l.getLossRateInfo().isDefined())
			{
				data[i][1] = l.getLossRateInfo().toString();
			}
			else
			{
				data[i][1] = new String();
			}

			//Fraction
			if(l.getLossFractionInfo().isDefined())
			{
				data[i][2] = l.getLossFractionInfo().toString();
			}
			else
			{
				data[i][2] = new String();
			}
        }

        return data;
    }


	/*--------------------------------------------------*/

	@Override
	protected void setSelectionMode2(int units)
	{
		// The header rebuild is deferred to the event thread with the given unit code.
		SwingUtilities.invokeLater(new ColumnHeaderUpdater(this, units));
    }

}
