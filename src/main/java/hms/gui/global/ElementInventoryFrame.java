package hms.gui.global;

import hms.Messages;
import hms.gui.table.EditableTable;
import hms.gui.table.ResultTableModel;
import hms.model.Project;
import hms.model.ModelElement;
import hms.model.basin.Basin2;
import hms.model.basin.BasinModel;
import hms.model.basin.BasinOrderComparator;
import hms.model.data.DataUtil;
import hms.model.project.ComponentType;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * <p>Frame that provides an inventory of all the elements in a basin model.</p>
 */
public class ElementInventoryFrame extends JInternalFrame implements
   ActionListener
{
	/** The current project. */
	protected Project project;
	
	/** The current basin. */
	protected Basin2 basin;
	
	/** The basin model */
	protected BasinModel basinElements;
	
	/** Basin listener. */
	private BasinInventoryListener basinListener;
	
	/** Basin listener used to monitor the full basin model */
	private BasinElementListener elementListener;
	
	/** List of row listeners. */
	private List rowListeners;
	
	/** Optional list of element names to include in the inventory. */
	protected List selectedNames;
	
	/** True if there is a selection of elements is shown in the inventory */
	protected boolean hasSelection;
	
	/** True if the filter is in use */
	protected boolean filterActive;
	
	/** Table of parameter values. */
	protected EditableTable table;
	
	/**
	 * <p>Initializes a new instance of this class using the specified
	 * attributes.<p>
	 * 
	 * @pre project != null
	 * @pre basin != null
	 * @post Initializes a new instance of this class using the specified
	 * attributes
	 */
	public ElementInventoryFrame(final Project project, final Basin2 basin, 
		final List selectedNames)
	{
		this.project = project;
		this.basin = basin;
		basinElements = this.basin.getModel();
		// An empty or null list counts as no selection, so the frame starts unfiltered and the
		// Show combo box is disabled in layoutContent.
		if (selectedNames != null && selectedNames.size() > 0)
		{
			this.selectedNames = selectedNames;
			hasSelection = true;
			filterActive = true;
		}
		else
		{
			this.selectedNames = null;
			hasSelection = false;
			filterActive = false;
		}
			
		// Both listeners are registered here, before the table exists; their callbacks catch a
		// NullPointerException if they fire before FrameInitializer has built the table.
		basinListener = new BasinInventoryListener(this, this, this.basin);
		elementListener = new BasinElementListener(this, this, this.basinElements);
		rowListeners = new Vector();
		
		setTitle(buildTitle());
	}

	/**
	 * <p>Returns a title for this window in relation to the current basin model.</p>
	 * 
	 * @return A non-null title.
	 * @post Returns the Dialog title.
	 */
	private String buildTitle()
	{
		// Gives the localized title followed by the basin model name in brackets.
		return Messages.getString("Global_Element_Inventory_Title").concat(
			new StringBuilder(" [").append(basinElements.name())
			.append("]").toString());
	}
	
	/**
	 * <p>Update the frame title to reflect the current basin.</p>
	 * 
	 * @see hms.gui.global.TitleUpdater
	 */
	protected void refreshTitle()
	{
		// Build the title for the dialog.
		String title = buildTitle();
		// The title is set on the event thread, because name changes may be reported from other
		// threads.
		SwingUtilities.invokeLater(new TitleUpdater(this, title));
	}
	
	/**
	 * <p>Returns all elements as data rows in the inventory table or the elements 
	 * selected by the user.
	 * 
	 * @return Elements for table in an array of arrays.
	 * @post Returns all elements as data rows in the inventory table or the elements
	 * selected by the user.
	 */
	protected Object[][] getRowData()
	{
		// Returns null when no element is found; the table model is then built from that null.
		Object[][] row = null;
		List elements;

		if (hasSelection)
			elements = basinElements.selectElements(selectedNames);
		else
			elements = basinElements.getElementsOfType(ComponentType.UNSPECIFIED);
		
		if (elements == null || elements.size() < 1)
			return row;
		
		// This second size check cannot be reached with size below 1, since the empty case has
		// already returned.
		int size = elements.size();
		if (size < 1)
			return null;
		else
			Collections.sort(elements, new BasinOrderComparator(basinElements));
		
		// One row per element, with three columns: name, type and description.
		row = new Object[size][3];
		ModelElement rowElement;
		ElementRowListener listener;

		for (int i = 0; i < size; i++)
		{
			// Get the element.
			rowElement = (ModelElement)elements.get(i);

			// Column 1: Element name.
			row[i][0] = rowElement.getName();

			// Column 2: Element type.
			row[i][1] = typeLabel(rowElement);

			// Column 3: Element description
			row[i][2] = rowElement.getDescription();

			// Create a new listener for this row.
			listener = new ElementRowListener(this, this, rowElement);
			// Each row gets its own listener, kept in rowListeners so it can be released later.
			rowListeners.add(listener);
		}
		return row;
	}
	
	/**
	 * <p>Initialize the frame using the current Basin and Project.<p>
	 */
	public void initialize()
	{
		// The table and layout are built later on the event thread; table stays null until that
		// task has run.
		SwingUtilities.invokeLater(new FrameInitializer(this));
	}
	
	/**
	 * <p>Place the components of this frame.<p>
	 * 
	 * @param pane Component that contains the table for this frame.
	 */
	protected void layoutContent(final JScrollPane pane)
	{
		JLabel showLbl = new JLabel(Messages.getString("Global_Element_Inventory_Show_L"));
		showLbl.setHorizontalTextPosition(SwingConstants.RIGHT);
		showLbl.setToolTipText(Messages
			.getString("Global_Element_Inventory_Show_TT"));
		
		JComboBox show = new JComboBox();
		showLbl.setLabelFor(show);		
		
		Vector options = new Vector();
		options.add(Messages.getString("Global_Element_Inventory_Show_Initial"));
		options.add(Messages.getString("Global_Element_Inventory_Show_All"));
		Collections.sort(options, DataUtil.getNameComparator());
		
		show.setModel(new DefaultComboBoxModel(options));
		
		if (filterActive)
			show.setSelectedItem(Messages.getString("Global_Element_Inventory_Show_Initial"));
		else
		{
			show.setSelectedItem(Messages.getString("Global_Element_Inventory_Show_All"));
			show.setEnabled(false);
		}
		
		show.setActionCommand("element_selection");
		show.addActionListener(this);
		
		JPanel showPnl = new JPanel();
		showPnl.setLayout(new FlowLayout(FlowLayout.LEADING));
		showPnl.add(showLbl);
		showPnl.add(show);
		showPnl.setBorder(new EmptyBorder(0, 0, 10, 0));
		
		JPanel pnl = new JPanel();
		pnl.setLayout(new BoxLayout(pnl, BoxLayout.Y_AXIS));
		pnl.add(showPnl);
		pnl.add(pane);
		pnl.setBorder(new EmptyBorder(10, 10, 10, 10));
		
		Container con = this.getContentPane();
		con.add(pnl);
	}
	
	/**
	 * <p>Closes the window and releases any system resources associated with 
	 * the window.</p>
	 * 
	 * @pre true
	 * @post Closes the dialog.
	 */
	protected void closeFrame()
	{
		// Hide the window.
		setVisible(false);
		// Listeners are detached before dispose, so no basin event can reach a frame that is being
		// torn down.
		releaseResources();
		
		// dispose
		this.dispose();
	}
	
	/**
	 * <p>Returns the column names for the parameter inventory table.<p>
	 * 
	 * @return The column names for the parameter inventory table.
	 * @post The column names for the parameter inventory table.
	 */
	Object[] columnNames(final int unit)
	{
		// The unit argument is not used; the three headings do not depend on the unit system.
		Object[] name = new String[3];
		name[0] = Messages.getString("Global_Element_Inventory_Element");
		name[1] = Messages.getString("Global_Element_Inventory_Type");
		name[2] = Messages.getString("Global_Element_Inventory_Description");
		return name;
	}

	/**
	 * <p>Release system resources associated with this frame (basin listener).<p>
	 * 
	 * @post Release system resources associated with this frame (basin listener).
	 */
	protected void releaseResources()
	{
		if(basinListener != null)
		{
			basinListener.detach();
			basinListener = null;
		}
		
		if (elementListener != null)
		{
			elementListener.detach();
			elementListener = null;
		}
		
		// Release the rows listeners.
		clearRowListeners();
		
		// Release the current project and model.
		project = null;
		basinElements = null;
		// The basin is released and its reference cleared, so this method must not be called a
		// second time: basin is then null and basin.release() would throw.
		basin.release();
		basin = null;
	}
	
	/**
	 * <p>Add a new element to the table inventory and listen for changes to it.</p>
	 * 
	 * @param element Element to add to the table.
	 * @post Adds element to table and shows in inventory frame.
	 */
	protected void addElementRow(final ModelElement element)
	{
		// While filtered, newly added elements are not shown because they are not in
		// selectedNames.
		if(!filterActive)
		{
			ResultTableModel model = ((ResultTableModel)table.getModel());
		    // One blank row is appended and then every row is rewritten in basin order, so the new
		    // element lands where it sorts rather than at the end.
		    Object[][] value = new Object[1][3];
			value[0][0] = "";
			value[0][1] = "";
			value[0][2] = "";
			model.addRow(value);
		
			List elements = basinElements.getElementsOfType(ComponentType.UNSPECIFIED);
			Collections.sort(elements, new BasinOrderComparator(basinElements));
			
			int size = elements.size();
			ModelElement rowElement;
				
			for(int i = 0; i < size; i++)
			{
				// Get the element.
				rowElement = (ModelElement)elements.get(i);
				model.setValueAt(rowElement.getName(), i, 0);
				model.setValueAt(typeLabel(rowElement), i, 1);
				model.setValueAt(rowElement.getDescription(), i, 2);
			}
			
			// Listen for changes to the new element.
			addRowListener(element);
		}
	}
	
	/**
	 * <p>Removes a listener for an element that was deleted.</p>
	 * 
	 * @param element ModelElement to remove
	 * @post Removes element from the table and removes listener.
	 */
	protected void removeElementRow(final ModelElement element)
	{
		List elements = null;
        
		if(!filterActive)
		{		
			ResultTableModel model = ((ResultTableModel)table.getModel());
			
			// The last row is dropped and the rest are rewritten in sorted order, which assumes
			// the table held exactly one row per element before the removal.
			model.removeRow(model.getRowCount() - 1);
			elements = basinElements.getElementsOfType(ComponentType.UNSPECIFIED);	
			Collections.sort(elements, new BasinOrderComparator(basinElements));			
			
			int size = elements.size();
			ModelElement rowElement;
				
			for(int i = 0; i < size; i++)
			{
				// Get the element.
				rowElement = (ModelElement)elements.get(i);
				model.setValueAt(rowElement.getName(), i, 0);
				model.setValueAt(typeLabel(rowElement), i, 1);
				model.setValueAt(rowElement.getDescription(), i, 2);
			}
			
			// Stop listening for changes to the removed element.
			removeRowListener(element);
			
			if (hasSelection)
				selectedNames.remove(element.getName());
		}
		else
		{
			String name = element.getName();
			// While filtered, only a selected element affects the table; it is removed from
			// selectedNames before the rows are rebuilt.
			if (selectedNames.remove(name))
			{
				ResultTableModel model = ((ResultTableModel)table.getModel());
				
				model.removeRow(model.getRowCount() - 1);
				elements = basinElements.selectElements(selectedNames);	
				Collections.sort(elements, new BasinOrderComparator(basinElements));
				
				int size = elements.size();
				ModelElement rowElement;
					
				for(int i = 0; i < size; i++)
				{
					// Get the element.
					rowElement = (ModelElement)elements.get(i);
					model.setValueAt(rowElement.getName(), i, 0);
					model.setValueAt(typeLabel(rowElement), i, 1);
					model.setValueAt(rowElement.getDescription(), i, 2);
				}
				
				// Stop listening for changes to the removed element.
				removeRowListener(element);
			}
		}
	}
	
	/**
	 * <p>Update the name of an element in the elements list.</p>
	 * 
	 * @param oldValue The existing name of the element.
	 * @param newValue the new name for the element.
	 */
	protected void replaceElementName(final String oldValue, final String newValue)
	{
		List elements = null;

		// A rename keeps the row count the same but can change the sort order, so every row is
		// rewritten.
		if(!filterActive)
		{
			elements = basinElements.getElementsOfType(ComponentType.UNSPECIFIED);	
			Collections.sort(elements, new BasinOrderComparator(basinElements));
			
			int size = elements.size();
			ModelElement rowElement;
							
			for(int i = 0; i < size; i++)
			{
				// Get the element.
				rowElement = (ModelElement)elements.get(i);
				table.setValueAt(rowElement.getName(), i, 0);
				table.setValueAt(typeLabel(rowElement), i, 1);
				table.setValueAt(rowElement.getDescription(), i, 2);
			}
			
			if (hasSelection && selectedNames.remove(oldValue))
				selectedNames.add(newValue);
		}
		else
		{
			// The new name replaces the old one in selectedNames, so the filtered view still
			// matches the element after the rename.
			if (selectedNames.remove(oldValue))
			{
				selectedNames.add(newValue);
				elements = basinElements.selectElements(selectedNames);	
				Collections.sort(elements, new BasinOrderComparator(basinElements));
				
				int size = elements.size();
				ModelElement rowElement;
								
				for(int i = 0; i < size; i++)
				{
					// Get the element.
					rowElement = (ModelElement)elements.get(i);
					table.setValueAt(rowElement.getName(), i, 0);
					table.setValueAt(typeLabel(rowElement), i, 1);
					table.setValueAt(rowElement.getDescription(), i, 2);
				}
			}
		}
	}
	
	/**
	 * <p>Update the description for an element in the table.
	 * 
	 * @param element ModelElement that has the description to update.
	 */
	protected void updateElementDescription(final ModelElement element)
	{
		int size = table.getRowCount();
		
		for (int i = 0; i < size; i++)
		{
			// Every row whose column 0 name matches is updated, and each row's value must be
			// non-null for toString to work.
			if(DataUtil.getNameComparator()
				.equals(table.getValueAt(i, 0).toString(), element.getName().toString()))
			{
				table.setValueAt(element.getDescription(), i, 2);
			}
		}
	}
	
	/**
	 * <p>Sets each row of the table to show all the elements in the basin<p.
	 * 
	 * @post Sets each row of the table to show all the elements in the basin.
	 */
	protected void showAllRows()
	{
		// Rows are only added here, never removed, because the full list is at least as long as
		// any filtered list.
		List elements = basinElements.getElementsOfType(ComponentType.UNSPECIFIED);
		int size = elements.size();
		ModelElement rowElement;
		ResultTableModel model = ((ResultTableModel)table.getModel());
	
		// Add new rows to the table if need be.
		while(table.getRowCount() < size)
		{
			Object[][] value = new Object[1][3];
			value[0][0] = "";
			value[0][1] = "";
			value[0][2] = "";
			model.addRow(value);
		}
		
		// Remove previous listeners from the table rows.
		clearRowListeners();
		
		Collections.sort(elements, new BasinOrderComparator(basinElements));
		
		for(int i = 0; i < size; i++)
		{
			// Get the element.
			rowElement = (ModelElement)elements.get(i);
			model.setValueAt(rowElement.getName(), i, 0);
			model.setValueAt(typeLabel(rowElement), i, 1);
			model.setValueAt(rowElement.getDescription(), i, 2);
			
			// Add a new listener and save it in the listener list.
			addRowListener(rowElement);
		}
		
		filterActive = false;
	}
	
	/**
	 * <p>Sets each row of the table show only the selected elements.</p>
	 */
	protected void showSelectedRows()
	{
		int currRowNum = table.getRowCount();
		int elemNum = selectedNames.size();
		ResultTableModel model = ((ResultTableModel)table.getModel());
		
		if(currRowNum > elemNum)
		{
			// Trims rows from the end until the count equals the number of selected names.
			while(elemNum < table.getRowCount())
				model.removeRow(model.getRowCount() - 1);
		}
		else if(currRowNum < elemNum)
		{
			while(table.getRowCount() < elemNum)
			{
				Object[][] value = new Object[1][3];
				value[0][0] = "";
				value[0][1] = "";
				value[0][2] = "";
				model.addRow(value);
			}
		}

		// Remove previous listeners from the table rows.
		clearRowListeners();
		// If some selected names no longer resolve to elements, fewer rows are rewritten than the
		// table holds, and the extra rows keep their old contents.
		List elements = basinElements.selectElements(selectedNames);
		
		Collections.sort(elements, new BasinOrderComparator(basinElements));

		int size = elements.size();

		ModelElement rowElement;
		
		for(int i = 0; i < size; i++)
		{
			// Get the element.
			rowElement = (ModelElement)elements.get(i);
			model.setValueAt(rowElement.getName(), i, 0);
			model.setValueAt(typeLabel(rowElement), i, 1);
			model.setValueAt(rowElement.getDescription(), i, 2);
			
			// Add a new listener and save it in the listener list.
			addRowListener(rowElement);
		}
		
		filterActive = true;
	}
	
	/**
	 * <p>Return a string value for the type of element passed in</p>
	 * 
	 * @param element ModelElement to classify
	 * @return String representing the ModelElement type
	 */
	private String typeLabel(final ModelElement element)
	{
		// An unlisted component type gives null, which shows as an empty type cell.
		String type = null;
		
		if (element.getComponentType().equals(ComponentType.DIVERSION))
			type = Messages.getString("Global_Element_Inventory_Diversion");
		else if (element.getComponentType().equals(ComponentType.JUNCTION))
			type = Messages.getString("Global_Element_Inventory_Junction");
		else if (element.getComponentType().equals(ComponentType.REACH))
			type = Messages.getString("Global_Element_Inventory_Reach");
		else if (element.getComponentType().equals(ComponentType.RESERVOIR))
			type = Messages.getString("Global_Element_Inventory_Reservoir");
		else if (element.getComponentType().equals(ComponentType.SINK))
			type = Messages.getString("Global_Element_Inventory_Sink");
		else if (element.getComponentType().equals(ComponentType.SOURCE))
			type = Messages.getString("Global_Element_Inventory_Source");
		else if (element.getComponentType().equals(ComponentType.SUB_BASIN))
			type = Messages.getString("Global_Element_Inventory_Subbasin");
		
		return type;
	}

	/**
	 * <p>Adds a new element to the list of watched elements.</p>
	 * 
	 * @param element ModelElement to add.
	 */
	private void addRowListener(final ModelElement element)
	{
		// Add a new listener and save it in the listener list.
		ElementRowListener listen = new ElementRowListener(this, this, element);
		rowListeners.add(listen);
	}
	
	/**
	 * <p>Removes an element from the list of watched elements.</p>
	 * 
	 * @param element ModelElement to remove.
	 */
	private void removeRowListener(final ModelElement element)
	{
		// Only the first listener watching this element is removed and released; this relies on
		// there being one listener per element.
		int size = rowListeners.size();
		for (int i = 0; i < size; i++)
		{
			ElementRowListener listen = (ElementRowListener)rowListeners.get(i);
			
			if (listen.getElement().equals(element))
			{
				rowListeners.remove(listen);
				listen.detach();
				listen = null;
				return;
			}
		}
	}
	
	/**
	 * <p>Release the listeners in the list of listeners.<p>
	 * 
	 * @pre true
	 * @post Release the listeners in the list of listeners.
	 */
	private void clearRowListeners()
	{
		if(rowListeners != null)
		{
			int size = rowListeners.size();

			for(int i = 0; i < size; i++)
			{
				ElementRowListener listen = (ElementRowListener)rowListeners.get(i);
				listen.detach();
				listen = null;
			}
			
			// Every listener is released before the list is cleared, so each stops watching its
			// element.
			rowListeners.clear();
		}
	}
	
	/**
	 * <p>Update the table with the elements chosen in the Show combo box.</p>
	 * 
	 * @param event ActionEvent that contains the choice of elements from the user.
	 */
	public void actionPerformed(final ActionEvent event)
	{
		String action = event.getActionCommand();

		// User selects which elements to show.
		if (action.compareTo("element_selection") == 0)
		{
			JComboBox show = (JComboBox)event.getSource();
			String type = (String)show.getSelectedItem();
			
			// Item text is compared with the localized strings, since the combo box holds those
			// labels rather than codes.
			if(type.compareTo(Messages.getString("Global_Element_Inventory_Show_All"))==0)
				showAllRows();
			else if(type.compareTo(Messages.getString("Global_Element_Inventory_Show_Initial"))==0)
				showSelectedRows();
		}
	}
}
