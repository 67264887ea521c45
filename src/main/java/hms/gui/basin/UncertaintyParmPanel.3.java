package hms.gui.basin;
import java.awt.event.ActionListener;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.ValueField;
import hms.gui.table.AlignedCellRenderer;
import hms.gui.table.CellEditorAdapter;
import hms.gui.table.EditableTable;
import hms.gui.table.HeaderRenderer2;
import hms.gui.table.TextCellEditor;

/**
 *  Display and maintains model uncertainty parameter data
 */
public class UncertaintyParmPanel extends EditorPanel
    implements ActionListener {

    ///////////////////////////////////////////////////////////////////////////
    // Variables

    protected ChoiceBox samplerBox;
    protected ValueField descriptionField;
    
    protected ChoiceBox monthlyDistributionCombo; // selects the monthly distribution type
    protected EditableTable parameterTable;
    
    /**
     * Installs renderers, header renderers and editors on the five
     * parameter table columns.
     */
    protected void setupParameterColumns() {
    	// Expects the column model to hold at least five columns when called; getColumn(4) throws
    	// otherwise. Column 0 is leading-aligned and the value columns 1 to 4 trailing-aligned.
    	TableColumnModel columns = this.parameterTable.getColumnModel();
    	TextCellEditor thisCellEditor;
    	
    	TableColumn column = columns.getColumn(0);
    	AlignedCellRenderer alignedR = new AlignedCellRenderer();
    	alignedR.setHorizontalAlignment(SwingConstants.LEADING);
    	alignedR.setEditableStyle(true);
    	column.setCellRenderer(alignedR);
        column.setHeaderRenderer(new HeaderRenderer2());
        
        thisCellEditor = new TextCellEditor();
        column.setCellEditor(new CellEditorAdapter(thisCellEditor));

        column = columns.getColumn(1);
        alignedR = new AlignedCellRenderer();
    	alignedR.setHorizontalAlignment(SwingConstants.TRAILING);
    	alignedR.setEditableStyle(true);
    	column.setCellRenderer(alignedR);
        column.setHeaderRenderer(new HeaderRenderer2());

		thisCellEditor = new TextCellEditor();
		column.setCellEditor(new CellEditorAdapter(thisCellEditor));
		
        column = columns.getColumn(2);
        alignedR = new AlignedCellRenderer();
    	alignedR.setHorizontalAlignment(SwingConstants.TRAILING);
    	alignedR.setEditableStyle(true);
    	column.setCellRenderer(alignedR);
        column.setHeaderRenderer(new HeaderRenderer2());
        thisCellEditor = new TextCellEditor();
		column.setCellEditor(new CellEditorAdapter(thisCellEditor));

		column = columns.getColumn(3);
		alignedR = new AlignedCellRenderer();
    	alignedR.setHorizontalAlignment(SwingConstants.TRAILING);
    	alignedR.setEditableStyle(true);
    	column.setCellRenderer(alignedR);
        column.setHeaderRenderer(new HeaderRenderer2());
        thisCellEditor = new TextCellEditor();
		column.setCellEditor(new CellEditorAdapter(thisCellEditor));
		
        column = columns.getColumn(4);
        alignedR = new AlignedCellRenderer();
    	alignedR.setHorizontalAlignment(SwingConstants.TRAILING);
    	alignedR.setEditableStyle(true);
    	column.setCellRenderer(alignedR);
        column.setHeaderRenderer(new HeaderRenderer2());
		thisCellEditor = new TextCellEditor();
		column.setCellEditor(new CellEditorAdapter(thisCellEditor));
    }

    /**
     * Adjusts the parameter table's column headings and column count to
     * match the selected monthly distribution.
     */
    final void updateDistributionColumns() {
    	// The selected item is matched against the same localized strings the combo shows, so this
    	// works only when the combo's items come from hms.Messages with these keys. A null
    	// selection throws here, and an unmatched one leaves the headings and column count
    	// unchanged.
    	final String dist = (String)this.monthlyDistributionCombo.getSelectedItem();
    	final TableColumnModel columns = this.parameterTable.getColumnModel();
    	
    	// Column 0 is never relabelled here. Each branch sets the headings of columns 1 and 2 and
    	// then sizes the view: Beta keeps five columns, Gamma, Triangular and Weibull four, and
    	// Exponential, LogNormal, Normal and Uniform three.
    	if (dist.equals(
    			hms.Messages.getString(
    			"UncertaintyParm_Monthly_Beta"))) {
    		columns.getColumn(1).setHeaderValue(
    				hms.Messages.getString(
    				"UncertaintyParm_Monthly_Beta_HeadingLower"));
    		columns.getColumn(2).setHeaderValue(
    				hms.Messages.getString(
    				"UncertaintyParm_Monthly_Beta_HeadingUpper"));
    		// addColumn appends at the end, so the new column lands at view position 3 only
    		// because at least three columns are already present; getColumn(1) and getColumn(2)
    		// above would already have failed otherwise.
    		if (columns.getColumnCount() < 4) {
	    		// The argument is the model index, so the table model must supply a fourth data
	    		// column even while it is hidden.
	    		TableColumn col = new TableColumn(3);
	    		// Columns built here get a 40 minimum, 80 preferred and 500 maximum width, which
	    		// setupParameterColumns does not set on the initial columns.
	    		col.setMinWidth(40);
	    		col.setPreferredWidth(80);
	    		col.setMaxWidth(500);
	    		AlignedCellRenderer alignedR = new AlignedCellRenderer();
	        	alignedR.setHorizontalAlignment(SwingConstants.TRAILING);
	        	alignedR.setEditableStyle(true);
	        	col.setCellRenderer(alignedR);
	    		// The renderer, header and editor match what setupParameterColumns installs on the
	    		// value columns, so a re-added column looks and edits like the one it replaces.
	    		col.setHeaderRenderer(new HeaderRenderer2());
	    		TextCellEditor thisCellEditor = new TextCellEditor();
	    		col.setCellEditor(new CellEditorAdapter(thisCellEditor));
	        	columns.addColumn(col);
    		}
    		columns.getColumn(3).setHeaderValue(
    				hms.Messages.getString(
    				"UncertaintyParm_Monthly_Beta_HeadingAlpha"));
    		// Runs after the block above has guaranteed four columns, so the appended column
    		// becomes view position 4, backed by model index 4.
    		if (columns.getColumnCount() < 5) {
	    		TableColumn col = new TableColumn(4);
	    		col.setMinWidth(40);
	    		col.setPreferredWidth(80);
	    		col.setMaxWidth(500);
	    		AlignedCellRenderer alignedR = new AlignedCellRenderer();
	        	alignedR.setHorizontalAlignment(SwingConstants.TRAILING);
	        	alignedR.setEditableStyle(true);
	        	col.setCellRenderer(alignedR);
	    		col.setHeaderRenderer(new HeaderRenderer2());
	    		TextCellEditor thisCellEditor = new TextCellEditor();
	    		col.setCellEditor(new CellEditorAdapter(thisCellEditor));
	        	columns.addColumn(col);
    		}
    		columns.getColumn(4).setHeaderValue(
    				hms.Messages.getString(
    				"UncertaintyParm_Monthly_Beta_HeadingBeta"));
    	}
    	else if (dist.equals(
    			hms.Messages.getString(
    			"UncertaintyParm_Monthly_Exponential"))) {
    		columns.getColumn(1).setHeaderValue(
    				hms.Messages.getString(
    				"UncertaintyParm_Monthly_Exponential_HeadingShift"));
    		columns.getColumn(2).setHeaderValue(
    				hms.Messages.getString(
    				"UncertaintyParm_Monthly_Exponential_HeadingMean"));
    		// removeColumn drops the view column only; the model keeps its values, and a later
    		// switch to a wider distribution shows them again through a newly built column.
    		// Removing at index 3 repeatedly strips every column past the third.
    		while (columns.getColumnCount() > 3)
    			columns.removeColumn(columns.getColumn(3));
    	}
    	else if (dist.equals(
    			hms.Messages.getString(
    			"UncertaintyParm_Monthly_Gamma"))) {
    		columns.getColumn(1).setHeaderValue(
    				hms.Messages.getString(
    				"UncertaintyParm_Monthly_Gamma_HeadingShift"));
    		columns.getColumn(2).setHeaderValue(
    				hms.Messages.getString(
    				"UncertaintyParm_Monthly_Gamma_HeadingAlpha"));
    		if (columns.getColumnCount() < 4) {
	    		TableColumn col = new TableColumn(3);
	    		col.setMinWidth(40);
	    		col.setPreferredWidth(80);
	    		col.setMaxWidth(500);
	    		AlignedCellRenderer alignedR = new AlignedCellRenderer();
	        	alignedR.setHorizontalAlignment(SwingConstants.TRAILING);
	        	alignedR.setEditableStyle(true);
	        	col.setCellRenderer(alignedR);
	    		col.setHeaderRenderer(new HeaderRenderer2());
	    		TextCellEditor thisCellEditor = new TextCellEditor();
	    		col.setCellEditor(new CellEditorAdapter(thisCellEditor));
	        	columns.addColumn(col);
    		}
    		columns.getColumn(3).setHeaderValue(
    				hms.Messages.getString(
    				"UncertaintyParm_Monthly_Gamma_HeadingBeta"));
    		// Trims any fifth column left over from a previous Beta selection.
    		while (columns.getColumnCount() > 4)
    			columns.removeColumn(columns.getColumn(4));
    	}
    	else if (dist.equals(
    			hms.Messages.getString(
    			"UncertaintyParm_Monthly_LogNormal"))) {
    		columns.getColumn(1).setHeaderValue(
    				hms.Messages.getString(
    				"UncertaintyParm_Monthly_LogNormal_HeadingMu"));
    		columns.getColumn(2).setHeaderValue(
    				hms.Messages.getString(
    				"UncertaintyParm_Monthly_LogNormal_HeadingSigma"));
    		while (columns.getColumnCount() > 3)
    			columns.removeColumn(columns.getColumn(3));
    	}
    	else if (dist.equals(
    			hms.Messages.getString(
    			"UncertaintyParm_Monthly_Normal"))) {
    		columns.getColumn(1).setHeaderValue(
    				hms.Messages.getString(
    				"UncertaintyParm_Monthly_Normal_HeadingMu"));
    		columns.getColumn(2).setHeaderValue(
    				hms.Messages.getString(
    				"UncertaintyParm_Monthly_Normal_HeadingSigma"));
    		while (columns.getColumnCount() > 3)
    			columns.removeColumn(columns.getColumn(3));
    	}
    	else if (dist.equals(
    			hms.Messages.getString(
    			"UncertaintyParm_Monthly_Triangular"))) {
    		columns.getColumn(1).setHeaderValue(
    				hms.Messages.getString(
    				"UncertaintyParm_Monthly_Triangular_HeadingMin"));
    		columns.getColumn(2).setHeaderValue(
    				hms.Messages.getString(
    				"UncertaintyParm_Monthly_Triangular_HeadingMode"));
    		if (columns.getColumnCount() < 4) {
	    		TableColumn col = new TableColumn(3);
	    		col.setMinWidth(40);
	    		col.setPreferredWidth(80);
	    		col.setMaxWidth(500);
	    		AlignedCellRenderer alignedR = new AlignedCellRenderer();
	        	alignedR.setHorizontalAlignment(SwingConstants.TRAILING);
	        	alignedR.setEditableStyle(true);
	        	col.setCellRenderer(alignedR);
	    		col.setHeaderRenderer(new HeaderRenderer2());
	    		TextCellEditor thisCellEditor = new TextCellEditor();
	    		col.setCellEditor(new CellEditorAdapter(thisCellEditor));
	        	columns.addColumn(col);
    		}
    		columns.getColumn(3).setHeaderValue(
    				hms.Messages.getString(
    				"UncertaintyParm_Monthly_Triangular_HeadingMax"));
    		while (columns.getColumnCount() > 4)
    			columns.removeColumn(columns.getColumn(4));
    	}
    	else if (dist.equals(
    			hms.Messages.getString(
    			"UncertaintyParm_Monthly_Uniform"))) {
    		columns.getColumn(1).setHeaderValue(
    				hms.Messages.getString(
    				"UncertaintyParm_Monthly_Uniform_HeadingMin"));
    		columns.getColumn(2).setHeaderValue(
    				hms.Messages.getString(
    				"UncertaintyParm_Monthly_Uniform_HeadingMax"));
    		while (columns.getColumnCount() > 3)
    			columns.removeColumn(columns.getColumn(3));
    	}
    	else if (dist.equals(
    			hms.Messages.getString(
    			"UncertaintyParm_Monthly_Weibull"))) {
    		columns.getColumn(1).setHeaderValue(
    				hms.Messages.getString(
    				"UncertaintyParm_Monthly_Weibull_HeadingShift"));
    		columns.getColumn(2).setHeaderValue(
    				hms.Messages.getString(
    				"UncertaintyParm_Monthly_Weibull_HeadingShape"));
    		if (columns.getColumnCount() < 4) {
	    		TableColumn col = new TableColumn(3);
	    		col.setMinWidth(40);
	    		col.setPreferredWidth(80);
	    		col.setMaxWidth(500);
	    		AlignedCellRenderer alignedR = new AlignedCellRenderer();
	        	alignedR.setHorizontalAlignment(SwingConstants.TRAILING);
	        	alignedR.setEditableStyle(true);
	        	col.setCellRenderer(alignedR);
	    		col.setHeaderRenderer(new HeaderRenderer2());
	    		TextCellEditor thisCellEditor = new TextCellEditor();
	    		col.setCellEditor(new CellEditorAdapter(thisCellEditor));
	        	columns.addColumn(col);
    		}
    		columns.getColumn(3).setHeaderValue(
    				hms.Messages.getString(
    				"UncertaintyParm_Monthly_Weibull_HeadingScale"));
    		while (columns.getColumnCount() > 4)
    			columns.removeColumn(columns.getColumn(4));
    	}
    	return; 
    }
    
}
