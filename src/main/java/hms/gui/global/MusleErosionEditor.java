/*
 * Builds an eight-column Swing table for editing the MUSLE erosion parameters of subbasins: a
 * read-only name column, six text columns and a gradation-curve combo column. The constructor
 * creates a DiameterTableListener on the paired-data store and a MusleElementLoader for each MUSLE
 * element's erosion data, then builds the table; releaseResources detaches all of them. getRows
 * turns each element's MusleErosion into cell strings, and applyChanges writes edited strings back
 * through the method's setters. The suspended flag is raised while the table is built or saved, so
 * selectComponent drops refresh requests then; accepted requests and selection-mode changes are
 * queued on the Swing event thread with invokeLater.
 */
package hms.gui.global;

import hms.Messages;
import hms.gui.table.AlignedCellRenderer;
import hms.gui.table.CellEditorAdapter;
import hms.gui.table.ComboCellEditor;
import hms.gui.table.EditableTable;
import hms.gui.table.EditableTableModel;
import hms.gui.table.HeaderRenderer;
import hms.gui.table.TextCellEditor;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComparator;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinOrderComparator;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.sediment.ErosionMethod;
import hms.model.basin.sediment.MusleErosion;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.PairedData;
import hms.model.data.PairedDataNameComparator;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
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
 * A table editor for the MUSLE Erosion method.
 */
public class MusleErosionEditor extends BaseflowTablePanel 
{
    /**
     * Created in the constructor and detached once in releaseResources, then set to null so a
     * repeated release skips it.
     */
    private DiameterTableListener dataListener;
    /**
     * Holds one MusleElementLoader per MUSLE element found by loadElements, kept so
     * releaseResources can detach each of them.
     */
    private List rowPanels = new Vector();
   
    // ---------------------------------------------------------------
    // Construction
    // ---------------------------------------------------------------
    public MusleErosionEditor(Project project, Basin2 basin, List elements, 
        boolean canPrint)
    {
        super(project, basin, elements);

		// The editor is passed for both of the listener's editor parameters, together with the
		// shared paired-data store.
		PairedDataStore pairedDataManager = DataManager.getPairedDataManager();
        dataListener = new DiameterTableListener(this, this, pairedDataManager);
        // loadElements reads selectionType and basin, so it must run after the superclass
        // constructor and before buildTable.
        loadElements(elements);
        buildTable(canPrint);
    }

    /**
     * Picks the MUSLE elements either from the given list or from the whole basin, depending on
     * selectionType, and wraps each one's erosion data in a MusleElementLoader. selectionType must
     * be INITIAL_SELECTION or ALL_ELEMENTS; for any other value basinElements stays null and the
     * size() call throws NullPointerException.
     */
    protected void loadElements(List elements)
    {
    	List basinElements = null;
    	// Attach a gradation curve listener for each MUSLE element
        if (selectionType.equals(EditorSelectionType.INITIAL_SELECTION))
        {
            basinElements = basinComponent.findElements(
            		elements, ErosionMethod.MUSLE);
        }
        else if (selectionType.equals(EditorSelectionType.ALL_ELEMENTS))
        {
        	basinElements = basinComponent.findElements(ErosionMethod.MUSLE);
        }

        for (int j = 0, count = basinElements.size(); j < count; ++j)
        {
            BasinElement2 element = (BasinElement2)basinElements.get(j);
            
            // The cast relies on findElements having returned only elements whose erosion method
            // is MUSLE.
            MusleErosion method = (MusleErosion)element.getErosion();
            MusleElementLoader e = new MusleElementLoader(this, this, method
                .getErosionData());
            rowPanels.add(e);
        }
    }

    // ---------------------------------------------------------------
    // Editor properties
    // ---------------------------------------------------------------
    @Override
    public String getDescription()
    {          
        // Yields the localized MUSLE title followed by the basin name in brackets and a trailing
        // space; e.g. title T and basin Upper give "T [Upper] ".
        return Messages.getString("Global_ErosionMusle_Title") + 
              " [" + basinComponent.name() + "] ";
    }

    @Override
    public int getTypeCode()
    {
        return 5;
    }

    @Override
    protected String getTitle()
    {
        // Joins three label/value pairs with three spaces between them: project label and name,
        // basin label and name, then method label and the MUSLE title.
        String title = Messages.getString("Global_Print_Project") + " " +
            project.name();
            
        title = title + "   " + Messages.getString("Global_Print_Basin") + 
            " " + basinComponent.name();    
        
        title += "   " + Messages.getString("Global_Print_Method");
        title += " " + Messages.getString("Global_ErosionMusle_Title");
        return title;
    }        

    /**
     * Returns the {@link ErosionMethod} supported by this editor,
     * {@link ErosionMethod#MUSLE}.
     */
    @Override
    public ErosionMethod getErosionMethod()
    {
    	return ErosionMethod.MUSLE;
    }    
    
    /**
     * @see hms.gui.global.BaseflowTablePanel#getLossRateMethod()
     */
    @Override
    public LossRateMethod getLossRateMethod()
    {
        // This and the next four overrides report their categories as unspecified, so of the six
        // method getters overridden here only getErosionMethod names a concrete method.
        return LossRateMethod.UNSPECIFIED_LOSS_RATE;    
    }

    /**
     * @see hms.gui.global.BaseflowTablePanel#getCanopyMethod()
     */
    @Override
    public CanopyMethod getCanopyMethod()
    {
        return CanopyMethod.UNSPECIFIED; 
    }

    /**
     * @see hms.gui.global.BaseflowTablePanel#getSurfaceMethod()
     */
    @Override
    public SurfaceMethod getSurfaceMethod()
    {
        return SurfaceMethod.UNSPECIFIED; 
    }    

    /**
     * @see hms.gui.global.BaseflowTablePanel#getTransformMethod()
     */
    @Override
    public TransformMethod getTransformMethod()
    {
        return TransformMethod.UNSPECIFIED_TRANSFORM;
    }

    /**
     * @see hms.gui.global.BaseflowTablePanel#getBaseflowMethod()
     */
    @Override
    public BaseflowMethod getBaseflowMethod()
    {
        return BaseflowMethod.UNSPECIFIED_BASEFLOW;
    }

    @Override
    protected void releaseResources()
    {
        // The superclass resources are released first, then this editor's own listener and row
        // loaders.
        super.releaseResources();
        
        if (dataListener != null)
        {
            dataListener.detach();
            dataListener = null;
        }
        
        if (rowPanels.size() > 0)
        {
            // Cycle through list of MUSLE Elements and detach them
            List temp = new ArrayList(rowPanels);
            
            // Iterating a copy keeps the loop undisturbed if a detach call changes rowPanels; the
            // list is emptied only after every loader has been detached.
            for (Iterator iter = temp.iterator(); iter.hasNext();)
            {
                MusleElementLoader e = (MusleElementLoader)iter.next();
                e.detach();
                e = null;
            }

            temp.clear();

            rowPanels.clear();
        }
    }  
     
    /**
     * Called when the panel is initially constructed and
     * whenever the selection criteria changes.
     */
    public void buildTable(boolean canPrint)
    {    
        // Each call creates a new model and table and replaces the table field, so no state on a
        // previous table carries over.
        registerOpenEditor();
    
        // Raised first so selectComponent ignores requests until the table has been laid out; it
        // is lowered again just before the final repaint.
        suspended = true;
        
        // Header order fixes the column indexes used below and in getRows, applyChanges and
        // replaceTableName: 0 is the name, 1 to 6 are the parameters, 7 is the gradation curve.
        Object[] header = buildColumnHeaders(basinComponent.getUnitSystem());
        Object[][] data = getRows();
        EditableTableModel model = new EditableTableModel(data, header);
        table = new EditableTable(model);
        JScrollPane scrPane;
                
        TableColumnModel columnModel = table.getColumnModel();  
        
        // Subbasin column
        TableColumn tc = columnModel.getColumn(0);
        // Each column gets its own renderer and text editor; the name column is leading-aligned
        // and the six parameter columns trailing-aligned, all shading cells that are not editable.
        AlignedCellRenderer cellRenderer = new AlignedCellRenderer();
        cellRenderer.setHorizontalAlignment(SwingConstants.LEADING);
        cellRenderer.setShadeUneditable(true);
        tc.setCellRenderer(cellRenderer);
        tc.setHeaderRenderer(new HeaderRenderer());
        TextCellEditor textEditor = new TextCellEditor();
        tc.setCellEditor(new CellEditorAdapter(textEditor));

        // Erodibility column
        tc = columnModel.getColumn(1);
        cellRenderer = new AlignedCellRenderer();
        cellRenderer.setHorizontalAlignment(SwingConstants.TRAILING);
        cellRenderer.setShadeUneditable(true);
        tc.setCellRenderer(cellRenderer);
        tc.setHeaderRenderer(new HeaderRenderer());
        textEditor = new TextCellEditor();
        tc.setCellEditor(new CellEditorAdapter(textEditor));  

        // Topographic column
        tc = columnModel.getColumn(2);
        cellRenderer = new AlignedCellRenderer();
        cellRenderer.setHorizontalAlignment(SwingConstants.TRAILING);
        cellRenderer.setShadeUneditable(true);
        tc.setCellRenderer(cellRenderer);
        tc.setHeaderRenderer(new HeaderRenderer());
        textEditor = new TextCellEditor();
        tc.setCellEditor(new CellEditorAdapter(textEditor));  

        // Cover column
        tc = columnModel.getColumn(3);
        cellRenderer = new AlignedCellRenderer();
        cellRenderer.setHorizontalAlignment(SwingConstants.TRAILING);
        cellRenderer.setShadeUneditable(true);
        tc.setCellRenderer(cellRenderer);
        tc.setHeaderRenderer(new HeaderRenderer());
        textEditor = new TextCellEditor();
        tc.setCellEditor(new CellEditorAdapter(textEditor));  
     
        // Farming Practice column
        tc = columnModel.getColumn(4);
        cellRenderer = new AlignedCellRenderer();
        cellRenderer.setHorizontalAlignment(SwingConstants.TRAILING);
        cellRenderer.setShadeUneditable(true);
        tc.setCellRenderer(cellRenderer);
        tc.setHeaderRenderer(new HeaderRenderer());
        textEditor = new TextCellEditor();
        tc.setCellEditor(new CellEditorAdapter(textEditor));

        // Flow Rate Treshold column
        tc = columnModel.getColumn(5);
        cellRenderer = new AlignedCellRenderer();
        cellRenderer.setHorizontalAlignment(SwingConstants.TRAILING);
        cellRenderer.setShadeUneditable(true);
        tc.setCellRenderer(cellRenderer);
        tc.setHeaderRenderer(new HeaderRenderer());
        textEditor = new TextCellEditor();
        tc.setCellEditor(new CellEditorAdapter(textEditor));

        // Distribution Exponent column
        tc = columnModel.getColumn(6);
        cellRenderer = new AlignedCellRenderer();
        cellRenderer.setHorizontalAlignment(SwingConstants.TRAILING);
        cellRenderer.setShadeUneditable(true);
        tc.setCellRenderer(cellRenderer);
        tc.setHeaderRenderer(new HeaderRenderer());
        textEditor = new TextCellEditor();
        tc.setCellEditor(new CellEditorAdapter(textEditor));

        // Gradation Curve column
        Vector curves = new Vector();
        
        // The combo list is the localized no-curve label followed by getXRecord of each
        // diameter-percent paired data in name order; e.g. tables named B and A give no-curve,
        // then A's record, then B's record.
        List displayList = DataManager.findPairedDatas(PairedDataType.DIAMETER_PERCENT_TABLE);
        Collections.sort(displayList, new PairedDataNameComparator());
        // Placing the no-curve label first gives rows without a curve a selectable entry;
        // applyChanges turns that label back into an empty curve name.
        curves.add(Messages.getString("Global_ErosionMuscle_TableNoName"));
        for (int i=0; i<displayList.size(); i++)
        {
        	curves.add(((PairedData) displayList.get(i)).getXRecord());
        }
        
        tc = columnModel.getColumn(7);
        cellRenderer = new AlignedCellRenderer();
        cellRenderer.setHorizontalAlignment(SwingConstants.TRAILING);
        cellRenderer.setShadeUneditable(true);
        tc.setCellRenderer(cellRenderer);
        tc.setHeaderRenderer(new HeaderRenderer());
        
        DefaultComboBoxModel cmodel = new 
            DefaultComboBoxModel(curves);
        // refreshDiameterTableOptions later swaps the model inside this same ComboCellEditor,
        // reaching it through the CellEditorAdapter set here.
        ComboCellEditor comboEditor = new ComboCellEditor(cmodel);
        tc.setCellEditor(new CellEditorAdapter(comboEditor));

        table.setCellSelectionEnabled(true);

        // The name column stays read-only because applyChanges looks up each row's element by that
        // text.
        model.setColumnEditable(false, 0);  

        // The basin's save permission determines whether the value
        // columns are editable
        if (basinComponent.savePermitted())
        {
            // Columns 1 to 7 follow the basin's save permission together, and both branches set
            // each one explicitly.
            model.setColumnEditable(true, 1);
            model.setColumnEditable(true, 2);
            model.setColumnEditable(true, 3);
            model.setColumnEditable(true, 4);
            model.setColumnEditable(true, 5);
            model.setColumnEditable(true, 6);
            model.setColumnEditable(true, 7);
        }          
        else
        {
            model.setColumnEditable(false, 1);
            model.setColumnEditable(false, 2);
            model.setColumnEditable(false, 3);
            model.setColumnEditable(false, 4);
            model.setColumnEditable(false, 5);
            model.setColumnEditable(false, 6);
            model.setColumnEditable(false, 7);
        }

        // Set some table properties       
        table.setSortEnabled(false);
        table.setColumnsMovable(false);
        table.setColumnsResizable(false);
        table.setSortColumn(0);

        table.setRowHeight(20);

        onShow();
             
        // Adjust the column widths
        tc = columnModel.getColumn(0);
        // Every column, including this one, gets a minimum of 60, a preferred width of 120 and a
        // maximum of 180 pixels; with eight columns the preferred total is 960 pixels, and with
        // auto-resize off a narrower viewport shows a horizontal scroll bar.
        tc.setMinWidth(60);
        tc.setPreferredWidth(120);
        tc.setMaxWidth(180);
        
        for (int i = 1; i < columnModel.getColumnCount(); ++i)
        {
            tc = columnModel.getColumn(i);
            tc.setMinWidth(60);
            tc.setPreferredWidth(120);
            tc.setMaxWidth(180);
        }
        
        scrPane = new JScrollPane(table);
        scrPane.setHorizontalScrollBarPolicy(
            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrPane.setVerticalScrollBarPolicy(
            ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrPane.setBorder(new EmptyBorder(1, 1, 1, 1));    
  
        // AUTO_RESIZE_OFF makes the table keep the preferred widths set above instead of
        // stretching columns to fit the viewport.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        ListSelectionModel selectionModel = table.getSelectionModel();
        // Selection is limited to one contiguous range of rows or cells.
        selectionModel.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        
        buildLayout(scrPane, canPrint); 
              
        // Requests arriving from here on are accepted again.
        suspended = false;
        table.repaint();    
    }
    
    // ---------------------------------------------------------------
    // Saving
    // ---------------------------------------------------------------
    @Override
    public boolean applyChanges(boolean reload)
    {
        // Make sure the edit state is turned off
        table.stopEditing(true);
        
        // Raised so that selectComponent calls made while the setters write into the model are
        // ignored; it is lowered again before the optional reload.
        suspended = true;
            
        // Stays true only if, for every row, the six setter return codes sum to zero; e.g. codes
        // 0, 0, 2, 0, 0, 0 in one row sum to 2 and the method returns false.
        boolean allZero = true;
        int row;
        int rowCount = table.getRowCount();
            
        for (row = 0; row < rowCount; ++row)
        {
            // All six codes start at zero for each row, so a row's sum reflects only its own
            // setters.
            int erodibility, topography, cover, farming, threshold, exponent;
            erodibility = topography = cover = farming =
            	threshold = exponent = 0;
            
            // Each row's name must match an element of basinComponent whose erosion is MUSLE; a
            // missing name leaves element null and the getErosion call throws.
            String name = (String)table.getValueAt(row, 0);
            BasinElement2 element = (BasinElement2)basinComponent.getElement(name);
            MusleErosion method = (MusleErosion)
                element.getErosion();
            
            // Erodibility value
            erodibility = method.setSoilErodibility((String)
                table.getValueAt(row, 1));
             
            // Topographic value
            topography = method.setLengthSlopeFactor((String)
                table.getValueAt(row, 2));
 
            // Cover value
            cover = method.setCoverManagementFactor((String)table.getValueAt(row, 3));

            // Farming practice value
            farming = method.setErosionControlFactor((String)table.getValueAt(row, 4));
            
            // Threshold Flow Rate
            threshold = method.setFlowRateThreshold((String)table.getValueAt(row, 5));
            
            // Distribution Exponent
            exponent = method.setExponent((String)table.getValueAt(row, 6));
            
            // Gradation Curve - Value is a constructed name
            String curveName = (String)table.getValueAt(row, 7);
            // The no-curve label is compared exactly and stored as an empty curve name; any other
            // text is stored as the curve name as shown.
            if (curveName.compareTo(Messages.getString(
            	"Global_ErosionMuscle_TableNoName")) == 0)
            	method.getErosionData().setCurveName("");
            else
            	method.getErosionData().setCurveName(curveName);            	
            
            
            // Report whether every setter returned zero
            if (cover + erodibility + farming + topography + threshold + exponent != 0)
                allZero = false;
        }

        suspended = false;
        // Reloading runs after suspended is cleared, and the method returns the all-zero flag
        // whether or not a reload happens.
        if (reload) 
        	reloadTable(false);
        return allZero;
    }
    
    // ---------------------------------------------------------------
    // Other public methods
    // ---------------------------------------------------------------
    @Override
    protected void selectComponent(String subbasinName)
    {
    	// Requests made while the table is being built or saved are dropped rather than queued.
    	if (suspended)
    		return;    
    
    	// The row update is deferred to the Swing event thread and runs after the current event
    	// finishes, reading the table as it is then.
    	SwingUtilities.invokeLater(new ErosionRowUpdater(this, subbasinName));
    }

    // ---------------------------------------------------------------
    // Other protected methods   
    // ---------------------------------------------------------------
    @Override
    protected void setSelectionMode2(int displayType)
    {
        // As in selectComponent, the refresh for the new display type is queued on the event
        // thread, but here it is not filtered by suspended.
        SwingUtilities.invokeLater(new TableDataRefresher(this, displayType));
    }
    
    // ---------------------------------------------------------------
    // Private methods   
    // ---------------------------------------------------------------
    Object[] buildColumnHeaders(int unitSystem)
    {
        // Builds the eight localized headers; only column 5 varies, using the _En key when the
        // basin's unit system is 1 and the _SI key otherwise.
        String[] headerList = new String[8];
        headerList[0] = Messages.getString("Global_ErosionMusle_Subbasin");
        headerList[1] = Messages.getString("Global_ErosionMusle_Erodibility");
        headerList[2] = Messages.getString("Global_ErosionMusle_Topographic");
        headerList[3] = Messages.getString("Global_ErosionMusle_Cover");
        headerList[4] = Messages.getString("Global_ErosionMusle_FarmingPractice");
        if (basinComponent.getUnitSystem() == 1)
            headerList[5] = Messages.getString("Global_ErosionMusle_Threshold_En");
        else
            headerList[5] = Messages.getString("Global_ErosionMusle_Threshold_SI");   
        headerList[6] = Messages.getString("Global_ErosionMusle_DistributionExponent");     
        headerList[7] = Messages.getString("Global_ErosionMusle_GradationCurve");
        return headerList;    
    }     
     
    /**
     * Generates the table's data.
     */
    @Override
    protected Object[][] getRows()
    {
        // Returns null when no elements are selected; otherwise builds one row of eight strings
        // per element, in the chosen sort order.
        List basinElements = getSelectedElements();
        
        if (basinElements == null || basinElements.size() < 1)
            return null;


        int elementCount = basinElements.size();       
        if (elementCount < 1)
            return null;

        // Sort the list of selected elements based on the sort order selected
        if (getSortOrder() == 1)
        {
            // Sort order 1 sorts by the basin's order comparator and 0 by BasinComparator; any
            // other value keeps the order getSelectedElements returned. The list is sorted in
            // place.
            BasinOrderComparator comparator = new BasinOrderComparator(basinComponent);
            Collections.sort(basinElements, comparator);
        }
        else if (getSortOrder() == 0)
        {
            BasinComparator comparator = new BasinComparator();
            Collections.sort(basinElements, comparator);
        }
            
        Object[][] data = new Object[elementCount][8];
         
        for (int i = 0; i < elementCount; ++i)
        {
            BasinElement2 element = (BasinElement2)basinElements.get(i);
            data[i][0] = element.getName();
            
            MusleErosion method = (MusleErosion)element.getErosion();

            // Undefined parameters display as an empty string instead of the value's toString
            // text, and applyChanges later passes that empty text to the matching setter.
            if (method.getSoilErodibility().isDefined())
                data[i][1] = method.getSoilErodibility().toString();
            else
                data[i][1] = new String();
                  
            
            if (method.getLengthSlopeFactor().isDefined())
                data[i][2] = method.getLengthSlopeFactor().toString();
            else
                data[i][2] = new String();
            
            if (method.getCoverManagementFactor().isDefined())
                data[i][3] = method.getCoverManagementFactor().toString();
            else
                data[i][3] = new String();
                
            if (method.getErosionControlFactor().isDefined())
                data[i][4] = method.getErosionControlFactor().toString();
            else
                data[i][4] = new String();
                
            if (method.getFlowRateThreshold().isDefined())
                data[i][5] = method.getFlowRateThreshold().toString();
            else
                data[i][5] = new String();               
            
            if (method.getExponent().isDefined())
                data[i][6] = method.getExponent().toString();
            else
                data[i][6] = new String();               
            
            // A null or empty curve name shows the no-curve label; the lookup below can then still
            // replace a non-empty name with that label.
            if (method.getErosionData().getCurveName() != null && method.getErosionData().getCurveName().length() > 0)
                data[i][7] = method.getErosionData().getCurveName();
            else
                data[i][7] = Messages.getString("Global_ErosionMuscle_TableNoName");    
            
            // The curve name may be set even though the curve has 
            // been removed.
            if (DataManager.findPairedDataTable(
            		method.getErosionData().getCurveName(), PairedDataType.DIAMETER_PERCENT_TABLE) == null)
            	data[i][7] = Messages.getString("Global_ErosionMuscle_TableNoName");
        }
                                                                  
        return data;
    }
    
    /**
     * Rebuilds the gradation-curve choices in the same order as buildTable: names sorted, then the
     * no-curve label inserted at index 0. Only the combo model of column 7's existing editor is
     * replaced; cell values are left as they are.
     */
    protected void refreshDiameterTableOptions()
    {
		// Gradation Percent Curve Column
        Vector popupValues = new Vector();
        List displayList = DataManager.findPairedDatas(PairedDataType.DIAMETER_PERCENT_TABLE);
		Collections.sort(displayList, new PairedDataNameComparator());
        for (int i=0; i<displayList.size(); i++)
        {
		    popupValues.add(((PairedData) displayList.get(i)).getXRecord());
		}
		popupValues.add(0, Messages.getString("Global_ErosionMuscle_TableNoName"));
        DefaultComboBoxModel comboModel = new DefaultComboBoxModel(popupValues);
        
		TableColumn cmColumn = table.getColumnModel().getColumn(7);
		CellEditorAdapter cellEditor = (CellEditorAdapter)cmColumn.getCellEditor();
		// Both casts rely on buildTable having installed a CellEditorAdapter wrapping a
		// ComboCellEditor on column 7.
		ComboCellEditor comboEditor = (ComboCellEditor)cellEditor.getEditor();
        comboEditor.setModel(comboModel);  
    }
	
	/**
	 * Renames matching curve entries in column 7 only; e.g. oldName Sand and newName Silt turn
	 * every Sand cell into Silt. The erosion data itself takes the new name only when applyChanges
	 * reads those cells.
	 */
	protected void replaceTableName(String oldName, String newName)
	{
		EditableTableModel model = (EditableTableModel)table.getModel();
		for (int i=0, rowCount = model.getRowCount(); i < rowCount; i++)
		{
			String curveName = (String)model.getValueAt(i, 7);
			if (DataUtil.getNameComparator().equals(curveName, oldName))
			{
				model.setValueAt(newName, i, 7);
			}        				
		}	
	}    
}
