/*
 * Shows and edits the simple-surface storage and capacity values of the selected subbasins in a
 * three-column table of element name, storage and capacity. getRows builds one row per element, or
 * two adjacent rows named with the plane-1 and plane-2 suffixes for kinematic-wave elements.
 * applyChanges maps each row name back to its element and surface and writes the cell text. The
 * suspended flag, set during initTable and applyChanges, makes selectComponent skip queuing
 * RowUpdater refreshes, while header refreshes go through ColumnRefresher. onShow sets per-cell
 * editability from save permission and plane-2 area, and it runs again after showAll and
 * showInitial.
 */
package hms.gui.global;

import hms.Messages;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComparator;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinOrderComparator;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.sediment.ErosionMethod;
import hms.model.basin.surface.SimpleSurface;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.KinematicWaveTransform;
import hms.model.basin.transform.TransformMethod;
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
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class SimpleSurfaceTablePanel extends BaseflowTablePanel
{
  


	/**
	 * initTable must follow the base constructor because it reads inherited state such as
	 * basinComponent and the selected elements.
	 */
	public SimpleSurfaceTablePanel(Project project, Basin2 basin, List initialSelections, boolean canPrint)
	{
		super(project, basin, initialSelections);
		initTable(canPrint);

	}


	/*----------------------------------------------------------------------------*
	 * getTitle - returns a string for the title of the panel
	 *----------------------------------------------------------------------------*/
	@Override
	public String getDescription()
	{	
		// Yields the simple-surface title followed by " [", the basin name and "] ".
		return Messages.getString("Global_SimpleSurface_Title").concat(new StringBuilder(" [").append(basinComponent.name()).append("] ").toString());
	}
    
	/**
	 * With type code 10, EventForwarder only ever compares getSurfaceMethod for this panel; the
	 * other method getters return UNSPECIFIED values.
	 */
	@Override
	public BaseflowMethod getBaseflowMethod()
	{
		return BaseflowMethod.UNSPECIFIED_BASEFLOW;
	}

	@Override
	public CanopyMethod getCanopyMethod()
	{
		return CanopyMethod.UNSPECIFIED;
	}
    
	@Override
	public SurfaceMethod getSurfaceMethod()
	{
		return SurfaceMethod.SIMPLE;
	}

	@Override
	public ErosionMethod getErosionMethod()
	{
		return ErosionMethod.UNSPECIFIED;
	}


    
	/*----------------------------------------------------------------------------*
	 *  validate - check all parameters.  return true if valid, false if not.
	 *----------------------------------------------------------------------------*/    
	@Override
  	public boolean applyChanges(boolean reload)
  	{
   		// Ends any open cell edit before the rows are read.
   		table.stopEditing(true);
		// While suspended is true, selectComponent queues no RowUpdater, so selectComponent calls
		// made during the writes below are dropped.
		suspended = true;
   	
	  	boolean retValue = true;
	  	
	  	// Every row is written even after one fails; retValue only records that some row's two
	  	// setters returned a nonzero total.
	  	for (int i = 0; i < table.getRowCount(); i++)
	  	{
	    	int v1 = 0;
		  	int v2 = 0;
			BasinElement2 basinElement;
		
		  	String basinElementName = (String)table.getValueAt(i,0);
	    	SimpleSurface surface;

	    	// indexOf > 0 needs the suffix after the start of the name, as getRows places it after
	    	// the element name and a space. The substring drops both: for a 10-character row name
	    	// with a 6-character suffix, substring(0, 10 - 6 - 1) keeps the first 3 characters.
	    	if (basinElementName.indexOf(Messages.getString("Global_Plane1")) > 0)
	    	{
	    		basinElementName = basinElementName.substring(0, basinElementName.length() - Messages.getString("Global_Plane1").length()-1);
				basinElement = (BasinElement2)basinComponent.getElement(basinElementName);
				surface = (SimpleSurface)basinElement.getSurface(SurfaceMethod.SIMPLE);
	    	}
	    	else if (basinElementName.indexOf(Messages.getString("Global_Plane2")) > 0)
	    	{
	    		basinElementName = basinElementName.substring(0, basinElementName.length() - Messages.getString("Global_Plane2").length()-1);
				basinElement = (BasinElement2)basinComponent.getElement(basinElementName);
				// Plane-2 rows write to the element's second surface.
				surface = (SimpleSurface)basinElement.getSurface2();
	    	}
	    	else
	    	{
			  	// Rows without a plane suffix hold the element name unchanged.
			  	basinElement = (BasinElement2)basinComponent.getElement(basinElementName);
				surface = (SimpleSurface)basinElement.getSurface(SurfaceMethod.SIMPLE);
	    	}

	    	// Column 1 carries the storage text and column 2 the capacity text; each setter
	    	// returns an int, and the two are summed below.
	    	v1 = surface.setInitialStorageByName((String)table.getValueAt(i,1));

	    	v2 = surface.setCapacityByName((String)table.getValueAt(i,2));
	    
	    	if (v1 + v2 != 0)
	    	{
	    		retValue = false;
	    	}
	  	}
	  
		suspended = false;
	  
	  	// With reload false the table is left as edited; with true it is rebuilt through
	  	// reloadTable after suspended is cleared.
	  	if (reload)
	  	{
	    	reloadTable(false);
	  	}
	  	
	  	return retValue;
	}
	  

	/*----------------------------------------------------------------------------*
	 * buildRows - build the rows of this list
	 *----------------------------------------------------------------------------*/
	@Override
  	protected Object[][] getRows()
	{
  		// A null or empty selection yields null rows rather than an empty array.
  		List subbasinElementList = getSelectedElements();

		if (subbasinElementList == null)
			return null;
		if (subbasinElementList.size() < 1)
			return null;
  		
  		BasinElement2 be;
  		Object rowData[][] = null;
  		int rowIdx = 0;
  		  		
  		int rows = subbasinElementList.size();
  		
  		if (rows < 1)
  			return null;  		


		// Sort order 1 sorts by basin order and 0 by BasinComparator; any other value keeps the
		// order of the list from getSelectedElements, which is sorted in place.
		if (getSortOrder() == 1)
			Collections.sort(subbasinElementList,new BasinOrderComparator(basinComponent));
		else if (getSortOrder() == 0)
			Collections.sort(subbasinElementList,new BasinComparator());


		// rowCountWithKinematic must give at least two rows per kinematic-wave element, since the
		// loop writes two for each; for example, 3 elements with one kinematic-wave element need 4
		// rows.
		rows = rowCountWithKinematic(subbasinElementList);

		rowData = new Object[rows][3];

	
		for(int i = 0;i < subbasinElementList.size(); i++)
		{
			be = (BasinElement2)subbasinElementList.get(i);
			
			
			// Plane 1 and plane 2 rows are always adjacent, and RowUpdater relies on the plane-2
			// row being at the next index.
			if (be.getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE))
			{
				//PLANE 1 ROW
				rowData[rowIdx][0] = be.getName() + " " + Messages.getString("Global_Plane1");
				SimpleSurface s = (SimpleSurface)be.getSurface(SurfaceMethod.SIMPLE);

				if (s.getStorage().isDefined())
				{
					rowData[rowIdx][1] = s.getStorage().toString();
				}
				else
				{
					// Undefined values show as empty text.
					rowData[rowIdx][1] = new String();
				}

				if (s.getCapacityParameter().isDefined())
				{
					rowData[rowIdx][2] = s.getCapacityParameter().toString();
				}
				else
				{
					rowData[rowIdx][2] = new String();
				}

				rowIdx++;


				//PLANE 2 ROW
				rowData[rowIdx][0] = be.getName() + " " + Messages.getString("Global_Plane2");
				s = (SimpleSurface)be.getSurface2();

				// A plane-2 area of zero or less still produces the row, with blank cells, so each
				// kinematic-wave element keeps exactly two rows; onShow then locks that row.
				if (((KinematicWaveTransform)be.getTransform()).getPlane(2).getArea().getValue2() > 0.0)
				{
					if (s.getStorage().isDefined())
					{
						rowData[rowIdx][1] = s.getStorage().toString();
					}
					else
					{
						rowData[rowIdx][1] = new String();
					}
	
					if (s.getCapacityParameter().isDefined())
					{
						rowData[rowIdx][2] = s.getCapacityParameter().toString();
					}
					else
					{
						rowData[rowIdx][2] = new String();
					}

					rowIdx++;
				}
				else
				{
					rowData[rowIdx][1] =  new String();
					rowData[rowIdx][2] = new String();
					rowIdx++;
				}
			}
			else
			{
				rowData[rowIdx][0] = be.getName();
	
				SimpleSurface su = (SimpleSurface)be.getSurface(SurfaceMethod.SIMPLE);
	
				if (su.getStorage().isDefined())
					rowData[rowIdx][1] = su.getStorage().toString();
				else
					rowData[rowIdx][1] = new String();
	
				
				if (su.getCapacityParameter().isDefined())
					rowData[rowIdx][2] = su.getCapacityParameter().toString();
				else
					rowData[rowIdx][2] = new String();
				
				rowIdx++;
			}
		}
		return rowData;
  	}

 


  	
	@Override
	public LossRateMethod getLossRateMethod()
	{
		return LossRateMethod.UNSPECIFIED_LOSS_RATE;
	}
	
	@Override
	public TransformMethod getTransformMethod()
	{
  		return TransformMethod.UNSPECIFIED_TRANSFORM;
	}

	@Override
	protected void setSelectionMode2(int columnIdx)
	{
    // The header rebuild is queued on the Swing event thread; columnIdx is passed on as the
    // argument that buildHeaderNames ignores.
    SwingUtilities.invokeLater(new ColumnRefresher(this, columnIdx));
	}
	@Override
	public int getTypeCode()
	{
		// Code 10 ties this panel to EventForwarder.onUpstreamChanged, which compares each
		// element's surface method with SIMPLE.
		return 10;
	}

	/*----------------------------------------------------------------------------*
	 * getPrintTitle
	 *----------------------------------------------------------------------------*/
	@Override
	protected String getTitle()
	{
    	// Builds the print title as the project label and project name, three spaces, the basin
    	// label and basin name, three spaces, the method label, a space and the simple-surface
    	// title.
    	return new StringBuilder(String.valueOf(Messages.getString("Global_Print_Project"))).append(" ").append(project.name()).toString().concat(new StringBuilder("   ").append(Messages.getString("Global_Print_Basin")).append(" ").append(basinComponent.name()).toString()).concat(new StringBuilder("   ").append(Messages.getString("Global_Print_Method")).toString()).concat(new StringBuilder(" ").append(Messages.getString("Global_SimpleSurface_Title")).toString());
	}
	
	@Override
	protected void selectComponent(String basinElementName)
	{
		 // While suspended, no refresh is queued; otherwise RowUpdater runs later on the Swing
		 // event thread and refreshes only that element's row or rows.
		 if (suspended)
	        return;
	    else
	        SwingUtilities.invokeLater(new RowUpdater(this, basinElementName));
	}
	
	/**
	 * The units argument is ignored; the unit label comes from basinComponent.getUnitSystem(). A value of 1
	 * selects the English header and anything else the SI one.
	 */
	Object[] buildHeaderNames(int units)
	{
		// The array is created as String[], so ColumnRefresher's cast of the result to String[]
		// succeeds.
		Object columnNames[] = new String[3];
			
		columnNames[0] = Messages.getString("Global_SimpleSurface_Subbasin");
		columnNames[1] = Messages.getString("Global_SimpleSurface_InitialSurface");	

		if (basinComponent.getUnitSystem() == 1)
		{
			columnNames[2] = Messages.getString("Global_SimpleSurface_SurfaceStore_En");
		}
		else
		{
			columnNames[2] = Messages.getString("Global_SimpleSurface_SurfaceStore_SI");
		}

		return columnNames;
	
	}
	
	public void initTable(boolean canPrint)
	{


		
		registerOpenEditor();

		// suspended stays true until the table is built and laid out, so selectComponent queues
		// nothing while the table is incomplete.
		suspended = true;



		Object columnNames[] = buildHeaderNames(basinComponent.getUnitSystem());

		
	    Object rowData[][] = getRows();

		EditableTableModel model = new EditableTableModel(
	      rowData,
	      columnNames);
		// table is assigned before onShow runs below, and RowUpdater and ColumnRefresher also read
		// it.
		table = new EditableTable(model);

		//get the table column model
		TableColumnModel columnModel =  table.getColumnModel();
	
		//get the first column and set the alignment to leading
		TableColumn column = columnModel.getColumn(0);	
		AlignedCellRenderer renderer = new AlignedCellRenderer();
		// Names are aligned to the leading edge, and the two value columns are aligned to the
		// trailing edge.
		renderer.setHorizontalAlignment(SwingConstants.LEADING);
		renderer.setBordered(true);
		column.setCellRenderer(renderer);
		column.setHeaderRenderer(new HeaderRenderer());
		//set the cell editor to be a text editor
		TextCellEditor tce = new TextCellEditor();
		column.setCellEditor(new CellEditorAdapter(tce));

		//get the second column and set the alignment to trailing	
		column = columnModel.getColumn(1);	
		renderer = new AlignedCellRenderer();
		renderer.setHorizontalAlignment(SwingConstants.TRAILING);
		renderer.setBordered(true);
		column.setCellRenderer(renderer);
		column.setHeaderRenderer(new HeaderRenderer());
		//set the cell editor to be a text editor
		tce = new TextCellEditor();
		column.setCellEditor(new CellEditorAdapter(tce));

		//get the third column and set the alignment to trailing	
		column = columnModel.getColumn(2);	
		renderer = new AlignedCellRenderer();
		renderer.setHorizontalAlignment(SwingConstants.TRAILING);
 		renderer.setBordered(true);
		column.setCellRenderer(renderer);
		column.setHeaderRenderer(new HeaderRenderer());

		//set the cell editor to be a text editor
		tce = new TextCellEditor();
		column.setCellEditor(new CellEditorAdapter(tce));

	    
		table.setCellSelectionEnabled(true);
		
		
		//turn on/off cell editing
		model.setColumnEditable(false,0);
		
		if (basinComponent.savePermitted())
		{  
			model.setColumnEditable(true,1);
			model.setColumnEditable(true,2);
		}
		else
		{
			model.setColumnEditable(false,1);
			model.setColumnEditable(false,2);
		}
		table.setInsertEnabled(false);
		table.setDeleteEnabled(false);
		table.setAppendEnabled(false);
		
		// JTable.setSelectionMode sets both the row and column selection models. The later call on
		// getSelectionModel changes only the row model to single-interval, so rows allow one
		// contiguous range while columns stay single-selection.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);


		table.setRowHeight(20);

	    
	    // onShow runs once the model exists, locking the plane-2 cells of elements whose plane-2
	    // area is not positive.
	    onShow();
	    // Every column, the name column included, gets a minimum of 60, a preferred width of 120
	    // and a maximum of 180 pixels; with auto-resize off, these widths are kept.
	    TableColumn col = columnModel.getColumn(0);
	    col.setMinWidth(60);
	    col.setPreferredWidth(120);
	    col.setMaxWidth(180);
	    for(int i=1; i < columnModel.getColumnCount(); i++)
	    {
	      col = columnModel.getColumn(i);
	      col.setMinWidth(60);
	      col.setPreferredWidth(120);
	      col.setMaxWidth(180);
	    }

		
		JScrollPane scrollpane = new JScrollPane(
			table,
			JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
			JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollpane.setBorder(new EmptyBorder(1,1,1,1));
		//turn off auto-resize on the table -- each column keeps its own width
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	    table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);


		buildLayout(scrollpane, canPrint);

  		suspended = false;
		table.repaint();
		
 }
	

	/*----------------------------------------------------------------------------*
	 * onShow
	 *----------------------------------------------------------------------------*/
	@Override
	protected void releaseResources()
	{
		super.releaseResources();
	
	}
	/*----------------------------------------------------------------------------*
	 * onModelChanged - sets cell editing
	 *----------------------------------------------------------------------------*/	
	@Override
	protected void showAll()
	{
		super.showAll();
		// onShow runs again after the base showAll so that per-cell editability matches the rows
		// now shown.
		onShow();

	}

	/*----------------------------------------------------------------------------*
	 * onBasinChanged
	 *----------------------------------------------------------------------------*/
	@Override
	protected void showInitial()
	{

		super.showInitial();

		// Same reason as in showAll: the base step runs first, then editability is reapplied.
		onShow();
	
	}
	
	/*----------------------------------------------------------------------------*
	 * updateCellEditing
	 *----------------------------------------------------------------------------*/
	@Override
	protected void onShow()
	{

		// Per row: without save permission, columns 1 and 2 are locked; a plane-2 row is editable
		// only when its element is kinematic-wave with a positive plane-2 area; every other row,
		// plane-1 rows included, is editable.
		EditableTableModel model = (EditableTableModel)table.getModel();

		int rows = model.getRowCount();

  		for(int rIdx = 0; rIdx < rows; rIdx++)
  		{
  			
  			//cells are editable only when saving is permitted
  			if (basinComponent.savePermitted())
  			{
	  			//it has a 2nd plane
				String basinElementName = (String)model.getValueAt(rIdx, 0);
	
	  			if (basinElementName.indexOf(Messages.getString("Global_Plane2")) > 0)
	  			{
	
					// Same suffix stripping as in applyChanges, removing the plane-2 suffix and
					// the space before it.
					basinElementName = basinElementName.substring(0, basinElementName.length() - Messages.getString("Global_Plane2").length()-1);

					BasinElement2 basinElement  = (BasinElement2)basinComponent.getElement(basinElementName);
	
			  		// If the element is missing or is no longer kinematic-wave, this row's
			  		// editability is left unchanged.
			  		if ((basinElement != null) && basinElement.getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE))
					{
						
			
						if (((KinematicWaveTransform)basinElement.getTransform()).getPlane(2).getArea().getValue2() > 0.0)
						{
								model.setEditable(true,rIdx,1);
								model.setEditable(true,rIdx,2);
						}
						else
						{
							model.setEditable(false,rIdx,1);
							model.setEditable(false,rIdx,2);
						}
						
					}
				}
				else
				{
				
					model.setEditable(true,rIdx,1);
					model.setEditable(true,rIdx,2);
				
				}

  			}
  			else
  			{
				model.setEditable(false,rIdx,1);
				model.setEditable(false,rIdx,2);
			}
  		}//end for

	}
	

}
