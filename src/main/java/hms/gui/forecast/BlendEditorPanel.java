package hms.gui.forecast;

import hms.model.basin.blend.BlendMethod;
import hms.model.data.DataUtil;
import hms.model.forecast.Forecast;
import hms.model.forecast.ForecastBlend;
import hms.Messages;
import hms.gui.table.AlignedCellRenderer;
import hms.gui.table.CellEditorAdapter;
import hms.gui.table.ComboCellEditor;
import hms.gui.table.EditableTable;
import hms.gui.table.EditableTableModel;
import hms.gui.table.HeaderRenderer;
import hms.gui.table.TextCellEditor;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/** Builds the main Blend Editor grid panel. */
public class BlendEditorPanel extends JPanel implements TableModelListener
{
	/**
	 * Supplies the blending elements that become the rows, and the name shown as the title.
	 */
	private Forecast forecast;
	/**
	 * Holds one ForecastBlendListener per blending element. Each must be detached before it is
	 * dropped; clearRows and removeRow both do this.
	 */
	private List rows;
	private EditableTable table;

	// Listeners
	private BlendPanelModelListener modelListener;

	/** constructor */
	public BlendEditorPanel(Forecast forecast)
	{
		this.forecast = forecast;

		// Do this now to be sure to cycle through current rows.
		modelListener = new BlendPanelModelListener(this,forecast);
		// The table does not exist until initUi runs. Row listener callbacks that arrive before
		// then hit a NullPointerException, which the listeners catch and ignore.
		reloadRows();
	}

	/**
	 * Detaches the model listener first so no reload can start during teardown, then detaches
	 * every row listener. A second call does nothing more.
	 */
	public void release()
	{
		if (modelListener != null)
		{
			modelListener.detach();
			modelListener = null;
		}
		clearRows();
	}

	/** builds the table and default configuration */
	public void initUi()
	{
		// build a table model
		String[] header = new String[3];
		header[0] = Messages.getMessage("ForeBlendEditor_ColElement");
		header[1] = Messages.getMessage("ForeBlendEditor_ColBlendMethod");
		header[2] = Messages.getMessage("ForeBlendEditor_ColTaper");
		// This is null when the forecast has no blending elements.
		Object[][] data = buildTableData();

		EditableTableModel model = new EditableTableModel(data, header);

		// build the table on the model
		table = new EditableTable(model);

		// listen to table changes
		table.getModel().addTableModelListener(this);

		// configure the table: renderers and editors
		configureColumns(table);
		// Runs after configureColumns because refreshRows reads column 1 to set per-row editing of
		// the taper cell.
		configureEditing(table);
		sizeColumns(table);

		// get a scroll panel to put the table in
		JScrollPane scroll = new JScrollPane(table);
		scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		// build the panel
		this.setBorder(new EmptyBorder(10, 10, 10, 10));
		this.setLayout(new BorderLayout());
		this.add(scroll, BorderLayout.CENTER);
	}

	public String getTitle() { return forecast.getName(); }

    /**
     * Clears first so the old listeners are detached before new ones attach; a reload never leaves
     * two listeners on one element.
     */
    private void reloadRows()
    {
        clearRows();

        if (rows == null)
            rows = new ArrayList();

        List blends = forecast.getBlendingElements();
        for (Iterator itr = blends.iterator(); itr.hasNext(); )
        {
            ForecastBlend blend = (ForecastBlend)itr.next();
            ForecastBlendListener listener = new ForecastBlendListener(this,blend);
            rows.add(listener);
        }
    }

    /**
     * Does nothing if the forecast has no element with this name, or if a row already tracks it.
     * Names are matched with the DataUtil comparator, not String.equals.
     */
    private void addRow(String elementName)
    {
        ForecastBlend blend = forecast.getBlendingElement(elementName);
        if (blend == null)
            return;

        if (rows == null)
            rows = new ArrayList();

        // Add row if it doesn't already exist.
        boolean found = false;
        for (Iterator itr = rows.iterator(); itr.hasNext(); )
        {
            ForecastBlendListener listener = (ForecastBlendListener)itr.next();
            if (DataUtil.getNameComparator().equals(listener.getElementName(),elementName))
            {
                found = true;
                break;
            }
        }

        if (!found)
        {
            ForecastBlendListener listener = new ForecastBlendListener(this,blend);
            rows.add(listener);
        }
    }

    /**
     * Every listener is detached before the list is emptied.
     */
    private void clearRows()
    {
        if (rows == null)
            return;

        for (Iterator itr = rows.iterator(); itr.hasNext(); )
        {
            ForecastBlendListener listener = (ForecastBlendListener)itr.next();
            listener.detach();
        }
        rows.clear();
    }

    /**
     * Only the first matching row is dropped. It leaves the list before being detached.
     */
    private void removeRow(String elementName)
    {
        if (rows == null)
            return;

        for (Iterator itr = rows.iterator(); itr.hasNext(); )
        {
            ForecastBlendListener listener = (ForecastBlendListener)itr.next();
            if (DataUtil.getNameComparator().equals(listener.getElementName(),elementName))
            {
                itr.remove();
                listener.detach();
                break;
            }
        }
    }

    /**
     * Writes both the current and the original value, so the row takes the model state as its new
     * baseline. Only the first row with a matching name is touched.
     */
    void refreshRow(String elementName)
    {
        ForecastBlend blend = forecast.getBlendingElement(elementName);
        EditableTableModel model = (EditableTableModel)table.getModel();
        for (int i=0; i<model.getRowCount(); i++)
        {
            String tableElement = (String)model.getValueAt(i,0);
            if (!DataUtil.getNameComparator().equals(elementName,tableElement))
                continue;

            if (blend == null)
            {
                model.setValueAt(Messages.getMessage("ForeBlendEditor_BlendMethod_None"),i,1);
                model.setOriginalValue(Messages.getMessage("ForeBlendEditor_BlendMethod_None"),i,1);
                model.setValueAt("",i,2);
                model.setOriginalValue("",i,2);
            }
            else if (blend.isEnabled() && blend.getMethod().equals(BlendMethod.STEP_BLEND))
            {
                model.setValueAt(Messages.getMessage("ForeBlendEditor_BlendMethod_Step"),i,1);
                model.setOriginalValue(Messages.getMessage("ForeBlendEditor_BlendMethod_Step"),i,1);
                model.setValueAt("",i,2);
                model.setOriginalValue("",i,2);
            }
            else if (blend.isEnabled() && blend.getMethod().equals(BlendMethod.LINEAR_TAPER_BLEND))
            {
                // The taper branch keeps the existing taper text; setRowValue is what changes it.
                model.setValueAt(Messages.getMessage("ForeBlendEditor_BlendMethod_Taper"),i,1);
                model.setOriginalValue(Messages.getMessage("ForeBlendEditor_BlendMethod_Taper"),i,1);
            }
            else
            {
                model.setValueAt(Messages.getMessage("ForeBlendEditor_BlendMethod_None"),i,1);
                model.setOriginalValue(Messages.getMessage("ForeBlendEditor_BlendMethod_None"),i,1);
                model.setValueAt("",i,2);
                model.setOriginalValue("",i,2);
            }
            break;
        }
    }

    /**
     * Touches column 2 only. Nothing happens if no row has this name.
     */
    void setRowValue(String elementName, String value)
    {
        EditableTableModel model = (EditableTableModel)table.getModel();
        for (int i=0; i<model.getRowCount(); i++)
        {
            String tableElement = (String)model.getValueAt(i,0);
            if (DataUtil.getNameComparator().equals(elementName,tableElement))
            {
                model.setValueAt(value,i,2);
                model.setOriginalValue(value,i,2);
                break;
            }
        }
    }

	/** builds the table data matrix from all input Blending Elements */
	private Object[][] buildTableData()
	{
		// build table data
		List blends = forecast.getBlendingElements();
		int size = blends.size();
		// An empty forecast gives null, not a zero-row array.
		if (size < 1)
			return null;

		Object[][] data = new Object[size][3];
		for (int i = 0; i < size; i++)
		{
			ForecastBlend blend = (ForecastBlend) blends.get(i);
			data[i][0] = blend.getElementName();
			// A disabled blend maps to None. An undefined taper duration shows as empty text.
			if ((blend.isEnabled()) && (blend.getMethod().equals(BlendMethod.LINEAR_TAPER_BLEND)))
			{
				data[i][1] = Messages.getMessage("ForeBlendEditor_BlendMethod_Taper");
                if (blend.getTaperDuration().isDefined())
    				data[i][2] = blend.getTaperDuration().toString();
                else
                    data[i][2] = "";
			}
			else if ((blend.isEnabled()) && (blend.getMethod().equals(BlendMethod.STEP_BLEND)))
			{
				data[i][1] = Messages.getMessage("ForeBlendEditor_BlendMethod_Step");
				data[i][2] = "";
			}
			else
			{
				data[i][1] = Messages.getMessage("ForeBlendEditor_BlendMethod_None");
				data[i][2] = "";
			}
		}
		return data;
	}

	/** configures table column renderers and editors */
	private void configureColumns(EditableTable table)
	{
		// get the column model
		TableColumnModel columnModel = table.getColumnModel();

		// get the element column
		TableColumn cColumn = columnModel.getColumn(0);
		// set the column cell renderer
		AlignedCellRenderer cRenderer = new AlignedCellRenderer();
		cRenderer.setHorizontalAlignment(SwingConstants.LEADING);
		cRenderer.setShadeUneditable(true);
		cColumn.setCellRenderer(cRenderer);
		// set the column header renderer (a commented text header)
		HeaderRenderer cHeader = new HeaderRenderer();
		cColumn.setHeaderRenderer(cHeader);
		// set the cell editor (using a text editor)
		TextCellEditor cEditor = new TextCellEditor();
		cColumn.setCellEditor(new CellEditorAdapter(cEditor));

		// get the blend method column
		TableColumn m = columnModel.getColumn(1);
		// set the column cell renderer
		AlignedCellRenderer mRenderer = new AlignedCellRenderer();
		mRenderer.setHorizontalAlignment(SwingConstants.TRAILING);
		mRenderer.setShadeUneditable(true);
		m.setCellRenderer(mRenderer);
		// set the column header renderer (a commented text header)
		HeaderRenderer mHeader = new HeaderRenderer();
		m.setHeaderRenderer(mHeader);
		// set the cell editor (using a pick list)
		Vector methodOptions = new Vector();
		methodOptions.add(Messages.getMessage("ForeBlendEditor_BlendMethod_None"));
		methodOptions.add(Messages.getMessage("ForeBlendEditor_BlendMethod_Step"));
		methodOptions.add(Messages.getMessage("ForeBlendEditor_BlendMethod_Taper"));
		DefaultComboBoxModel aModel = new DefaultComboBoxModel(
			methodOptions);
		ComboCellEditor mEditor = new ComboCellEditor(aModel);
		m.setCellEditor(new CellEditorAdapter(mEditor));

		// get the taper column
		TableColumn tColumn = columnModel.getColumn(2);
		// set the column cell renderer
		AlignedCellRenderer tRenderer = new AlignedCellRenderer();
		tRenderer.setHorizontalAlignment(SwingConstants.TRAILING);
		tRenderer.setShadeUneditable(true);
		tColumn.setCellRenderer(tRenderer);
		// set the column header renderer (a commented text header)
		HeaderRenderer tHeader = new HeaderRenderer();
		tColumn.setHeaderRenderer(tHeader);
		// set the cell editor (using a text editor)
		TextCellEditor tEditor = new TextCellEditor();
		tColumn.setCellEditor(new CellEditorAdapter(tEditor));
	}

	/** configures table row editing */
	private void configureEditing(EditableTable table)
	{
		// if the forecast element is not new (already in db)
		if (forecast.isSaved())
		{
			// set the table for cell editing
			table.setCellSelectionEnabled(true);
			// Only the method and taper columns are editable. refreshRows then enables or disables
			// the taper cell row by row, based on the method column.
			EditableTableModel model = (EditableTableModel)table.getModel();
			// allow the method and taper cells (not the element) to be editable
			model.setColumnEditable(false, 0);
			model.setColumnEditable(true, 1);
			model.setColumnEditable(true, 2);
			// set the taper cell editing per row
			refreshRows(table);
			// disallow inserts, moves and deletes
			table.setInsertEnabled(false);
			table.setColumnsMovable(false);
			table.setDeleteEnabled(false);
		}
		// if the forecast element is new (not yet in db)
		else
		{
			// set the table for cell editing
			table.setCellSelectionEnabled(true);
			// An unsaved forecast gets a fully read-only table.
			EditableTableModel model = (EditableTableModel)table.getModel();

			// no cells are editable
			model.setColumnEditable(false,0);
			model.setColumnEditable(false, 1);
			model.setColumnEditable(false, 2);

			// disallow inserts, moves and deletes
			table.setInsertEnabled(false);
			table.setColumnsMovable(false);
			table.setDeleteEnabled(false);
		}
	}

	/** updates all the rows to allow table row editing */
	private void refreshRows(EditableTable table)
	{
		// exit if too few rows
		if (table.getRowCount() < 1)
			return;
		// loop on rows
		for ( int i = 0; i < table.getRowCount(); i++)
		{
			// refresh the row
			updateRowEditor( table, i, false);
		}
	}

	/** sets a single row editor for row (index) according to selected input method */
	private void updateRowEditor(EditableTable table, int index, boolean init)
	{
		// init is true only for a user change of the method (from tableChanged). refreshRows
		// passes false, so values already loaded stay as they are.
		EditableTableModel model = (EditableTableModel)table.getModel();

        String elementName = (String)model.getValueAt(index,0);

			// The comparison is against the localized display text, not a BlendMethod.
			if (((String)model.getValueAt(index, 1)).compareTo(Messages.getMessage("ForeBlendEditor_BlendMethod_Taper")) == 0)
			{
				// allow editing the taper cell
				model.setEditable(true, index, 2);
				if (init)
				{
					// When switching to Taper, the stored duration is loaded only if the model
					// already holds an enabled taper blend; otherwise the cell is emptied.
					ForecastBlend blend = forecast.getBlendingElement(elementName);
					if ((blend != null) && (blend.isEnabled()) && (blend.getMethod().equals(BlendMethod.LINEAR_TAPER_BLEND)))
					{
						model.setValueAt(blend.getTaperDuration().toString(), index, 2);
                        model.setOriginalValue(blend.getTaperDuration().toString(), index, 2);
					}
                    else
                    {
                        model.setValueAt("", index, 2);
                        model.setOriginalValue("", index, 2);
                    }
				}
			}
			else
			{
				// disallow editing the taper cell
				model.setEditable(false, index, 2);
				if (init)
				{
					model.setValueAt("", index, 2);
                    model.setOriginalValue("", index, 2);
				}
			}

		table.repaint();
	}

	/** configures cell and column widths */
	private void sizeColumns(EditableTable table)
	{
		// Each column is 50 to 200 px wide, preferring 110, so about 330 px in all.
		table.setKeyColumn(0);
		table.setRowHeight(20);

		TableColumnModel columnModel = table.getColumnModel();

		// set the element column min, preferred and max size
		TableColumn nColumn = columnModel.getColumn(0);
		nColumn.setMinWidth(50);
		nColumn.setPreferredWidth(110);
		nColumn.setMaxWidth(200);

		// set the method column min, preferred and max size
		TableColumn mColumn = columnModel.getColumn(1);
		mColumn.setMinWidth(50);
		mColumn.setPreferredWidth(110);
		mColumn.setMaxWidth(200);

		// set the taper column min, preferred and max size
		TableColumn hColumn = columnModel.getColumn(2);
		hColumn.setMinWidth(50);
		hColumn.setPreferredWidth(110);
		hColumn.setMaxWidth(200);

		// With auto-resize off the columns keep their widths, and the scroll pane shows a
		// horizontal bar when the table is wider than the view.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	}

	/** Returns true only if the table is valid */
	public boolean isTableValid()
	{
		// Commits any open editor first, so the text being typed is part of the validation.
		table.stopEditing(true);
		if (((EditableTableModel) table.getModel()).isValid())
			return true;
		return false;
    }

	/**
	 * Copies every row into its ForecastBlend. Rows whose element no longer exists are skipped.
	 * Any method text other than Step or Taper disables blending and sets NO_BLEND. Step leaves
	 * the stored taper duration untouched.
	 */
	public void applyBlends()
	{
        table.stopEditing(true);
        EditableTableModel model = (EditableTableModel)table.getModel();

        for (int i=0; i<model.getRowCount(); i++)
        {
            String elementName = (String)model.getValueAt(i,0);
            ForecastBlend blend = forecast.getBlendingElement(elementName);
            if (blend == null)
                continue;

            String method = (String)model.getValueAt(i,1);
            String taper = (String)model.getValueAt(i,2);
            if (method.compareTo(Messages.getMessage("ForeBlendEditor_BlendMethod_Step"))==0)
            {
                blend.setEnabled(true);
                blend.setMethod(BlendMethod.STEP_BLEND);
            }
            else if (method.compareTo(Messages.getMessage("ForeBlendEditor_BlendMethod_Taper"))==0)
            {
                blend.setEnabled(true);
                blend.setMethod(BlendMethod.LINEAR_TAPER_BLEND);
                blend.setTaperDuration(taper);
            }
            else
            {
                blend.setEnabled(false);
                blend.setMethod(BlendMethod.NO_BLEND);
            }
        }
	}

    /**
     * Called when the forecast's blending elements change. Current and original values are read
     * before the table is resized, so user edits follow the element name, not the row index. For
     * example, with rows A,B and model B,C: B's edits move to row 0, C gets defaults in row 1, and
     * A's listener is removed.
     */
    final void refreshFromModel()
    {
        // Get data in the table first.
        EditableTableModel model = (EditableTableModel)table.getModel();
        Object[][] currentValues = model.getCurrentData();
        Object[][] originalValues = model.getOriginalData();
        List elements = rowNames(currentValues);

        // See if the model size has changed.
        int modelRows = forecast.getBlendingElements().size();
        int tableRows = table.getRowCount();
        // Grows or shrinks the table to the model's row count before rows are rewritten.
        if (modelRows > tableRows)
            table.addRows(modelRows-tableRows);
        else if (modelRows < tableRows)
            table.removeRows(tableRows-modelRows);

        // Build to default values for table.
        Object[][] defValues = buildTableData();
        if (defValues == null)
            defValues = new Object[0][3];

        // Now run through the array values checking each element name.
        for (int i=0; i<defValues.length; i++)
        {
            String elementName = (String)defValues[i][0];

            // Names still in this list after the loop are no longer in the forecast.
            elements.remove(elementName);
            // Attaches a listener only for elements that are new.
            addRow(elementName);

            // See if element exists in the table
            int loc = indexOfRow(currentValues,elementName);
            if (loc >= 0)
            {
                model.setValueAt(currentValues[loc][0],i,0);
                model.setValueAt(currentValues[loc][1],i,1);
                model.setValueAt(currentValues[loc][2],i,2);
                model.setOriginalValue(originalValues[loc][0],i,0);
                model.setOriginalValue(originalValues[loc][1],i,1);
                model.setOriginalValue(originalValues[loc][2],i,2);
            }
            else
            {
                model.setValueAt(defValues[i][0],i,0);
                model.setValueAt(defValues[i][1],i,1);
                model.setValueAt(defValues[i][2],i,2);
                model.setOriginalValue(defValues[i][0],i,0);
                model.setOriginalValue(defValues[i][1],i,1);
                model.setOriginalValue(defValues[i][2],i,2);
           }
        }

        // All this should have done is update rows for existing elements.
        // Now remove the ones in model that are no longer needed.
        for (int i=0; i<elements.size(); i++)
        {
            removeRow((String)elements.get(i));
        }
    }

    /**
     * Returns the column-0 names in row order.
     */
    private List rowNames(Object[][] values)
    {
        List names = new ArrayList(values.length);
        for (int i=0; i<values.length; i++)
            names.add((String)values[i][0]);
        return names;
    }

    /**
     * Returns the first match under the DataUtil comparator, or -1.
     */
    private int indexOfRow(Object[][] values, String name)
    {
        int index = -1;
        for (int i=0; i<values.length; i++)
        {
            String rowName = (String)values[i][0];
            if (DataUtil.getNameComparator().equals(name,rowName))
            {
                index = i;
                break;
            }
        }
        return index;
    }

    /** listener method to track table cell changes */
    @Override
    public void tableChanged(TableModelEvent tableEvent)
    {
        // Only a cell update in the method column changes whether the taper cell is editable. A
        // whole-row update (ALL_COLUMNS, -1) is ignored as well.
        if (tableEvent.getType() != TableModelEvent.UPDATE)
            return;

        int firstRow = tableEvent.getFirstRow();
        int lastRow = tableEvent.getLastRow();

        // get the column that triggered the edit event
        int column = tableEvent.getColumn();

        if (column != 1)
            return;

        // Update the row values accordingly
        for (int i=firstRow; i<=lastRow; i++)
            updateRowEditor(table,i,true);
    }
}
