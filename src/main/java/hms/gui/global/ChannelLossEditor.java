/*
 * Keeps a table editor in step with the basin's reaches that use one channel loss method.
 * getSelectedElements chooses reaches by selection type: the initial names, all elements, a zone,
 * or a computation point with its upstream elements. It keeps only reaches whose method equals
 * getLossMethod(), and subclasses build table rows from that list through getRows. Each shown
 * reach has an EditorReachRow observer in rows, and one EditorBasinListener watches the whole
 * basin; both are detached on rebuild and on close. The show methods switch the selection, offer
 * to apply pending edits, resize and refill the table, rebuild the observers, then carry surviving
 * cell values over by reach name.
 */
package hms.gui.global;

import hms.Messages;
import hms.model.Project;
import hms.model.ModelElement;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComponent;
import hms.model.basin.Reach;
import hms.model.basin.ZoneConfiguration;
import hms.model.basin.gainloss.ChannelLossMethod;
import hms.model.data.DataUtil;
import hms.model.project.ComponentType;
import hms.gui.table.EditableTableModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Subclasses supply the loss method and the per-reach refresh, and getSelectedElements only lists
 * reaches when getTypeCode() returns 7.
 */
public abstract class ChannelLossEditor extends BasinElementEditor
{
/**
 * Returns the ChannelLossMethod that this editor represents.
 * @return the ChannelLossMethod that this editor represents.
 */
public abstract ChannelLossMethod getLossMethod();
/**
 * Refreshes the table row of the named reach.
 * @param reachName name of the reach whose row is refreshed
 */
abstract protected void selectComponent(String reachName);
/**
 * The BasinListener associated with this curve styler
 */
private EditorBasinListener listener;
/**
 * Holds one EditorReachRow per reach shown. Each row must be detached when removed so its reach
 * stops notifying this editor.
 */
private List rows = new Vector();
/**
 * ChannelLossEditor constructor
 * @param basin the basin shown by the editor.
 */
public ChannelLossEditor(Project project, Basin2 basin, List names)
{
	// buildRows reads selectionType and basinComponent, so it runs only after the superclass
	// constructor.
	super(project, basin, names);
	buildRows();
}
/**
 * Handles the guts of closing this frame and should be called by the overriding
 * releaseResources() method first.
 */
protected void releaseResources()
{
	super.releaseResources();
	// clearRows detaches every row observer before the basin listener is released.
	clearRows();
	// If listener is already null, for example after a second release, the NullPointerException is
	// swallowed and release still completes.
	try
	{
		listener.detach();
		listener = null;
	}
	catch (NullPointerException e)
	{
	}
}
protected void buildRows()
{
	// The listener is replaced on every rebuild. The previous listener is detached first, so it
	// stops reporting to this editor.
	if (listener != null)
	{
		listener.detach();
	}
	listener = new EditorBasinListener(this, this, basinComponent);
	// Each of these three branches wraps every element from getSelectedElements in an
	// EditorReachRow, casting it to Reach, so that list must hold only reaches.
	if (selectionType.equals(EditorSelectionType.INITIAL_SELECTION))
	{
		List refs = getSelectedElements();
		int elementCount = refs.size();
		for (int i = 0; i < elementCount; i++)
		{
			Reach reach = (Reach)refs.get(i);
			EditorReachRow row = new EditorReachRow(this, this, reach);
			rows.add(row);
		}
	}
	else if (selectionType.equals(EditorSelectionType.ALL_ELEMENTS))
	{
		List refs = getSelectedElements();
		int elementCount = refs.size();
		for (int i = 0; i < elementCount; i++)
		{
			Reach reach = (Reach)refs.get(i);
			EditorReachRow row = new EditorReachRow(this, this, reach);
			rows.add(row);
		}
	}
	else if (selectionType.equals(EditorSelectionType.COMPUTATION_POINT))
	{
		List refs = getSelectedElements();
		int elementCount = refs.size();
		for (int i = 0; i < elementCount; i++)
		{
			Reach reach = (Reach)refs.get(i);
			EditorReachRow row = new EditorReachRow(this, this, reach);
			rows.add(row);
		}
	}
}
/**
 * Scans rows linearly. EditorBasinListener uses this to decide whether a reach that changed method
 * has a row to drop.
 */
public boolean hasRow(String elementName)
{
	boolean hasRow = false;
	Iterator it = rows.iterator();
	while (it.hasNext())
	{
		EditorReachRow row = (EditorReachRow)it.next();
		// Matching uses DataUtil's name comparator rather than String.equals, so it follows the
		// same name rules as the rest of the editor.
		if (DataUtil.getNameComparator().equals(row.getElement().getName(), elementName))
		{
			hasRow = true;
			break;
		}
	}
	return hasRow;
}
/**
 * Adds a row observer for the named reach only if it falls inside the current view. For the
 * initial selection its name must be listed; for all elements any reach qualifies; for a
 * computation point it must be that point or upstream of it. Other selection types add nothing.
 */
protected void highlightElement(String elementName)
{
	if (selectionType.equals(EditorSelectionType.INITIAL_SELECTION))
	{
		int selectionCount = initialSelection.size();
		for (int i = 0; i < selectionCount; i++)
		{
			String refName = (String)initialSelection.get(i);
			if (DataUtil.getNameComparator().equals(refName, elementName))
			{
				Reach reach = (Reach)basinComponent.findElement(elementName);
				if (reach != null)
				{
					EditorReachRow row = new EditorReachRow(this, this, reach);
					rows.add(row);
				}
				// Stops at the first matching name, so one call adds at most one row.
				break;
			}
		}
	}
	else if (selectionType.equals(EditorSelectionType.ALL_ELEMENTS))
	{
		Reach reach = (Reach)basinComponent.findElement(elementName);
		if (reach != null)
		{
			EditorReachRow row = new EditorReachRow(this, this, reach);
			rows.add(row);
		}
	}
	else if (selectionType.equals(EditorSelectionType.COMPUTATION_POINT))
	{
		// No row is added when the computation point name is empty or no longer found in the
		// basin.
		if ((computationPointName != null) && (computationPointName.length() > 0)
			&& (basinComponent.findElement(computationPointName) != null))
		{
			List refs = basinComponent.findElement(computationPointName).collectSelfAndUpstream();
			int elementCount = refs.size();
			for (int i = 0; i < elementCount; i++)
			{
				// This local shadows the basinComponent field, so the lookup below names the field
				// as this.basinComponent.
				BasinComponent basinComponent = (BasinComponent)refs.get(i);
				if (DataUtil.getNameComparator().equals(basinComponent.getName(), elementName))
				{
					Reach reach = (Reach)this.basinComponent.findElement(elementName);
					if (reach != null)
					{
						EditorReachRow row = new EditorReachRow(this, this, reach);
						rows.add(row);
					}
					break;
				}
			}
		}
	}
}
protected void clearRows()
{
	if (rows.size() > 0)
	{
		int rowCount = rows.size();
		for (int i = 0; i < rowCount; i++)
		{
			// Always takes index 0, because each removal shifts the remaining rows down and
			// rowCount was fixed before the loop.
			EditorReachRow row = (EditorReachRow)rows.get(0);
			rows.remove(row);
			row.detach();
			row = null;
		}
	}
	rows.clear();
}
protected void removeElement(String elementName)
{
	int rowCount = rows.size();
	for (int i = 0; i < rowCount; i++)
	{
		EditorReachRow row = (EditorReachRow)rows.get(i);
		ModelElement reach = row.getElement();
		// Removes only the first row whose name compares equal.
		if (DataUtil.getNameComparator().compare(reach.getName(), elementName) == 0)
		{
			rows.remove(row);
			row.detach();
			row = null;
			// The break is needed: rowCount was taken before removal, so continuing would read
			// past the shortened list.
			break;
		}
	}
}
/**
 * showAll, showInitial, showZone and showComputationPoint follow the same steps and differ only in
 * the selection type they set and the value they store for it.
 */
protected void showAll()
{
	// The selection type is set first, because getSelectedElements and getRows both read it.
	selectionType = EditorSelectionType.ALL_ELEMENTS;
	// This local shadows the initialSelection field and is used only for its size, the row count
	// of the new view.
	List initialSelection = getSelectedElements();
	// Active cell editing is ended first, so any pending edit is part of the modified check and
	// the data snapshots.
	table.stopEditing(true);
	int dialogResult = 0;
	EditableTableModel etm = (EditableTableModel)table.getModel();
	if (etm.isModified())
	{
		// If the user answers yes, pending edits are written to the model before the view changes;
		// otherwise they are kept only as unsaved cell values.
		dialogResult = JOptionPane.showConfirmDialog(this, Messages.getString("Global_SwitchWarning"), basinComponent.name(), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		if (dialogResult == JOptionPane.YES_OPTION)
		{
			applyChanges(false);
		}
	}
	// Both snapshots are taken before the table is reshaped, so old values can be matched to new
	// rows by reach name.
	Object[][] nonFlaggedValues = etm.getOriginalData();
	Object[][] flaggedValues = etm.getCurrentData();
	int selectionCount = initialSelection.size();
	// Rows are added or removed one at a time until the table has exactly as many rows as the new
	// selection.
	if (table.getRowCount() < selectionCount)
	{
		while (table.getRowCount() < selectionCount)
		{
			table.addRows(1);
		}
	}
	else if (table.getRowCount() > selectionCount)
	{
		while (table.getRowCount() > selectionCount)
		{
			table.removeRows(1);
		}
	}
	// Old observers are detached before the rows are rewritten, so the rewrite does not trigger
	// per-reach refreshes.
	clearRows();
	Object[][] rowData = getRows();
	for (int i = 0; i < rowData.length; i++)
	{
		for (int j = 0; j < rowData[i].length; j++)
		{
			etm.setValueAt(rowData[i][j], i, j);
			// Setting both the value and the original value makes each freshly loaded cell show as
			// unchanged.
			etm.setOriginalValue(rowData[i][j], i, j);
		}
	}
	// Observers are rebuilt for the reaches now shown.
	buildRows();
	// Example: reach R1 was old row 2 with original 0.5 and current 0.7, and is new row 0. If the
	// user answered No, row 0 gets original 0.5 and value 0.7, so it still shows as edited. If the
	// user answered Yes, both become 0.7.
	for (int i = 0; i < rowData.length; i++)
	{
		String refName = (String)rowData[i][0];
		for (int j = 0; j < nonFlaggedValues.length; j++)
		{
			String refName2 = (String)nonFlaggedValues[j][0];
			if (DataUtil.getNameComparator().equals(refName, refName2))
			{
				// Column 0 is the reach name, so copying starts at column 1.
				for (int k = 1; k < nonFlaggedValues[j].length; k++)
				{
					if (dialogResult == JOptionPane.YES_OPTION)
					{
						etm.setOriginalValue(flaggedValues[j][k], i, k);
					}
					else
					{
						etm.setOriginalValue(nonFlaggedValues[j][k], i, k);
					}
					etm.setValueAt(flaggedValues[j][k], i, k);
				}
				break;
			}
		}
	}
	// Repaint after all model writes, so the table is drawn once with the final values.
	table.repaint();
}
/**
 * Same steps as showAll, for the initial selection.
 */
protected void showInitial()
{
	selectionType = EditorSelectionType.INITIAL_SELECTION;
	List initialSelection = getSelectedElements();
	table.stopEditing(true);
	int dialogResult = 0;
	EditableTableModel etm = (EditableTableModel)table.getModel();
	if (etm.isModified())
	{
		dialogResult = JOptionPane.showConfirmDialog(this, Messages.getString("Global_SwitchWarning"), basinComponent.name(), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		if (dialogResult == JOptionPane.YES_OPTION)
		{
			applyChanges(false);
		}
	}
	Object[][] nonFlaggedValues = etm.getOriginalData();
	Object[][] flaggedValues = etm.getCurrentData();
	int selectionCount = initialSelection.size();
	if (table.getRowCount() < selectionCount)
	{
		while (table.getRowCount() < selectionCount)
		{
			table.addRows(1);
		}
	}
	else if (table.getRowCount() > selectionCount)
	{
		while (table.getRowCount() > selectionCount)
		{
			table.removeRows(1);
		}
	}
	clearRows();
	Object[][] rowData = getRows();
	for (int i = 0; i < rowData.length; i++)
	{
		for (int j = 0; j < rowData[i].length; j++)
		{
			etm.setValueAt(rowData[i][j], i, j);
			etm.setOriginalValue(rowData[i][j], i, j);
		}
	}
	buildRows();
	for (int i = 0; i < rowData.length; i++)
	{
		String refName = (String)rowData[i][0];
		for (int j = 0; j < nonFlaggedValues.length; j++)
		{
			String refName2 = (String)nonFlaggedValues[j][0];
			if (DataUtil.getNameComparator().equals(refName, refName2))
			{
				for (int k = 1; k < nonFlaggedValues[j].length; k++)
				{
					if (dialogResult == JOptionPane.YES_OPTION)
					{
						etm.setOriginalValue(flaggedValues[j][k], i, k);
					}
					else
					{
						etm.setOriginalValue(nonFlaggedValues[j][k], i, k);
					}
					etm.setValueAt(flaggedValues[j][k], i, k);
				}
				break;
			}
		}
	}
	table.repaint();
}
protected void showZone(String zoneName)
{
	selectionType = EditorSelectionType.ZONE;
	// zoneName must be stored before getSelectedElements runs, because the ZONE branch reads it.
	this.zoneName = zoneName;
	List initialSelection = getSelectedElements();
	table.stopEditing(true);
	int dialogResult = 0;
	EditableTableModel etm = (EditableTableModel)table.getModel();
	if (etm.isModified())
	{
		dialogResult = JOptionPane.showConfirmDialog(this, Messages.getString("Global_SwitchWarning"), basinComponent.name(), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		if (dialogResult == JOptionPane.YES_OPTION)
		{
			applyChanges(false);
		}
	}
	Object[][] nonFlaggedValues = etm.getOriginalData();
	Object[][] flaggedValues = etm.getCurrentData();
	int selectionCount = initialSelection.size();
	if (table.getRowCount() < selectionCount)
	{
		while (table.getRowCount() < selectionCount)
		{
			table.addRows(1);
		}
	}
	else if (table.getRowCount() > selectionCount)
	{
		while (table.getRowCount() > selectionCount)
		{
			table.removeRows(1);
		}
	}
	clearRows();
	Object[][] rowData = getRows();
	for (int i = 0; i < rowData.length; i++)
	{
		for (int j = 0; j < rowData[i].length; j++)
		{
			etm.setValueAt(rowData[i][j], i, j);
			etm.setOriginalValue(rowData[i][j], i, j);
		}
	}
	buildRows();
	for (int i = 0; i < rowData.length; i++)
	{
		String refName = (String)rowData[i][0];
		for (int j = 0; j < nonFlaggedValues.length; j++)
		{
			String refName2 = (String)nonFlaggedValues[j][0];
			if (DataUtil.getNameComparator().equals(refName, refName2))
			{
				for (int k = 1; k < nonFlaggedValues[j].length; k++)
				{
					if (dialogResult == JOptionPane.YES_OPTION)
					{
						etm.setOriginalValue(flaggedValues[j][k], i, k);
					}
					else
					{
						etm.setOriginalValue(nonFlaggedValues[j][k], i, k);
					}
					etm.setValueAt(flaggedValues[j][k], i, k);
				}
				break;
			}
		}
	}
	table.repaint();
}
/**
 * Same steps as showAll. The computation point name is stored first, because the selection and
 * buildRows read it.
 */
protected void showComputationPoint(String name)
{
	selectionType = EditorSelectionType.COMPUTATION_POINT;
	this.computationPointName = name;
	List initialSelection = getSelectedElements();
	table.stopEditing(true);
	int dialogResult = 0;
	EditableTableModel etm = (EditableTableModel)table.getModel();
	if (etm.isModified())
	{
		dialogResult = JOptionPane.showConfirmDialog(this, Messages.getString("Global_SwitchWarning"), basinComponent.name(), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		if (dialogResult == JOptionPane.YES_OPTION)
		{
			applyChanges(false);
		}
	}
	Object[][] nonFlaggedValues = etm.getOriginalData();
	Object[][] flaggedValues = etm.getCurrentData();
	int selectionCount = initialSelection.size();
	if (table.getRowCount() < selectionCount)
	{
		while (table.getRowCount() < selectionCount)
		{
			table.addRows(1);
		}
	}
	else if (table.getRowCount() > selectionCount)
	{
		while (table.getRowCount() > selectionCount)
		{
			table.removeRows(1);
		}
	}
	clearRows();
	Object[][] rowData = getRows();
	for (int i = 0; i < rowData.length; i++)
	{
		for (int j = 0; j < rowData[i].length; j++)
		{
			etm.setValueAt(rowData[i][j], i, j);
			etm.setOriginalValue(rowData[i][j], i, j);
		}
	}
	buildRows();
	for (int i = 0; i < rowData.length; i++)
	{
		String refName = (String)rowData[i][0];
		for (int j = 0; j < nonFlaggedValues.length; j++)
		{
			String refName2 = (String)nonFlaggedValues[j][0];
			if (DataUtil.getNameComparator().equals(refName, refName2))
			{
				for (int k = 1; k < nonFlaggedValues[j].length; k++)
				{
					if (dialogResult == JOptionPane.YES_OPTION)
					{
						etm.setOriginalValue(flaggedValues[j][k], i, k);
					}
					else
					{
						etm.setOriginalValue(nonFlaggedValues[j][k], i, k);
					}
					etm.setValueAt(flaggedValues[j][k], i, k);
				}
				break;
			}
		}
	}
	table.repaint();
}
/**
 * Returns null when nothing can be chosen. That happens when getTypeCode() is not 7 for the
 * initial or all-elements selection, when the zone name is empty or there is no selected
 * configuration, or when the name is not a computation point.
 */
protected List getSelectedElements()
{
	List refs = null;
	if (selectionType.equals(EditorSelectionType.INITIAL_SELECTION))
	{
		// Only type code 7 selects anything here, and PercolationChannelLossEditor returns 7.
		if (getTypeCode() == 7)
		{
			refs = basinComponent.selectByMethod(initialSelection, getLossMethod());
		}
	}
	else if (selectionType.equals(EditorSelectionType.ALL_ELEMENTS))
	{
		if (getTypeCode() == 7)
		{
			refs = basinComponent.getElements().listByChannelLossMethod(getLossMethod());
		}
	}
	else if (selectionType.equals(EditorSelectionType.ZONE))
	{
		if ((zoneName != null) && (zoneName.length() > 0))
		{
			ZoneConfiguration selectedConfig = basinComponent.getSelectedConfiguration();
			if (selectedConfig != null)
			{
				List childrenNames = selectedConfig.findZone(zoneName).getElementNames();
				// Zone members are looked up by name and limited to the REACH component type. Each
				// one is then filtered by channel loss method.
				List children = basinComponent.getElements().listNamedByComponentType(childrenNames, ComponentType.REACH);
				refs = new ArrayList(15);
				if (getTypeCode() == 7)
				{
					Iterator it = children.iterator();
					while (it.hasNext())
					{
						// The cast follows it.next() inside the try, so an item that is not a
						// Reach has already been consumed. The loop then moves on to the next
						// item.
						try
						{
							Reach element = (Reach)it.next();
							if (element.getChannelLossMethod().equals(getLossMethod()))
							{
								refs.add(element);
							}
						}
						catch (ClassCastException e)
						{
							// Ignore items that aren't reaches
						}
					}
				}
			}
		}
	}
	else if (selectionType.equals(EditorSelectionType.COMPUTATION_POINT))
	{
		if ((computationPointName != null) && (computationPointName.length() > 0))
		{
			BasinComponent element = basinComponent.findElement(computationPointName);
			if (element != null)
			{
				// Only an element flagged as a computation point yields a list; for any other name
				// refs stays null.
				if (element.isComputationPoint())
				{
					// Includes the computation point itself and everything upstream of it.
					// Components that are not reaches are dropped by the ClassCastException catch
					// below.
					List children = basinComponent.findElement(computationPointName).collectSelfAndUpstream();
					refs = new ArrayList(15);
					if (getTypeCode() == 7)
					{
						Iterator it = children.iterator();
						while (it.hasNext())
						{
							try
							{
								Reach _element = (Reach)it.next();
								if (_element.getChannelLossMethod().equals(getLossMethod()))
								{
									refs.add(_element);
								}
							}
							catch (ClassCastException e)
							{
								// Ignore items that aren't reaches
							}
						}
					}
				}
			}
		}
	}
	return refs;
}
}
