/*
 * Shows and edits the initial and constant loss values of the selected basin elements in a
 * four-column table: element name, initial loss, constant loss rate and percent impervious.
 * getRows reads each element's InitialConstantState into text cells, buildTable wraps those rows
 * in an EditableTableModel with renderers and editors for each column, and onShow then decides
 * which rows may be edited. applyChanges goes the other way, mapping each row name back to its
 * element and passing the cell text to the state setters. Kinematic wave elements take two rows,
 * one per plane, each tagged with a plane label after the name. The suspended flag, which
 * selectComponent also reads, holds off row refreshes while the table is built or written back.
 */
package hms.gui.global;

import hms.Messages;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComparator;
import hms.model.basin.BasinOrderComparator;
import hms.model.basin.BasinElement2;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.lossrate.InitialConstantState;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.sediment.ErosionMethod;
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
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class GlobalTablePanel extends BaseflowTablePanel {
    
    /**
     * The table is built as soon as the superclass constructor returns, so the rows reflect the
     * elements selected at that point; init is only passed on to buildLayout.
     */
    public GlobalTablePanel( Project project, Basin2 basin, List globals, boolean init) {
        super( project, basin, globals);
        buildTable( init );
    }
    
    @Override
    public String getDescription() {
        // The caption is the localized title followed by the basin name in square brackets, with a
        // trailing space after the closing bracket.
        String caption = Messages.get("Global_InitialConstant_Title");
        caption = caption.concat( new StringBuilder( " [" ).append( basinComponent.name() ).append( "] ").toString() );           
        return caption;         
    }
    
    /**
     * This panel handles only the initial and constant loss rate, so getLossRateMethod reports
     * INITIAL_CONSTANT and each of the other method getters reports its unspecified value.
     */
    @Override
    public BaseflowMethod getBaseflowMethod() {
        return BaseflowMethod.UNSPECIFIED_BASEFLOW;
    }

    @Override
    public CanopyMethod getCanopyMethod() {
        return CanopyMethod.UNSPECIFIED;
    }

    @Override
    public SurfaceMethod getSurfaceMethod() {
        return SurfaceMethod.UNSPECIFIED; 
    }

    @Override
    public ErosionMethod getErosionMethod() {
        return ErosionMethod.UNSPECIFIED;
    }

    @Override
    public boolean applyChanges(boolean reload) {
        
        table.setEditingEnabled( true );
        // While suspended is true, selectComponent queues no row refresh, so writing values back
        // to the elements does not set off row updates partway through the loop.
        suspended = true;
        boolean ready = true;
        int size = table.getRowCount();

        for (int i=0; i<size; i++) {

            // rc adds up the return codes of the three setters for this row; a nonzero total marks
            // the row as failed, but the loop still goes on to the remaining rows.
            int rc = 0;
            int iv = 0;
            String el = (String) table.getValueAt( i, 0);
            InitialConstantState state;

            // A row name carries a plane label only for kinematic wave elements, and indexOf
            // greater than zero requires the label to come after the name. The substring drops the
            // label and the space before it: with a label of P1, the row "Sub1 P1" has length 7,
            // and 7 - 2 - 1 = 4 leaves "Sub1".
            if( el.indexOf( Messages.get( "Global_Plane1" )) > 0 ) {
                String name = el.substring( 0, el.length() - Messages.get( "Global_Plane1" ).length() - 1 );
                BasinElement2 element = (BasinElement2) basinComponent.getElement( name );
                state = (InitialConstantState) element.getLossRate( LossRateMethod.INITIAL_CONSTANT );
            }
            else if( el.indexOf( Messages.get( "Global_Plane2" )) > 0 ) {
                String name = el.substring( 0, el.length() - Messages.get( "Global_Plane2" ).length() - 1 );
                BasinElement2 element = (BasinElement2) basinComponent.getElement( name );
                // A plane 2 row is written to the element's separate plane 2 loss state, not to
                // its main loss state.
                state = (InitialConstantState) element.getPlane2LossRate( LossRateMethod.INITIAL_CONSTANT );
            }
            else {
                // A row without a plane label holds only the element name, so the element is
                // looked up by that text directly.
                BasinElement2 element = (BasinElement2) basinComponent.getElement( el );
                state = (InitialConstantState) element.getLossRate( LossRateMethod.INITIAL_CONSTANT );
            }

            // The value columns are 1 initial loss, 2 constant loss rate and 3 percent impervious,
            // the same order getRows and buildHeaders use; each setter gets the raw cell text,
            // including an empty string for a blank cell.
            rc += state.setInitialLoss( (String) table.getValueAt(i, 1) );
            rc += state.setConstantLossRate( (String) table.getValueAt(i, 2) );
            rc += state.setPercentImpervious( (String) table.getValueAt(i, 3) );
                    
            if (rc !=  0) {
                ready = false;
            }
        }

        suspended = false;
        
        // On reload the modified flag is cleared whether or not every row succeeded.
        if( reload ) {
            reloadTable( false );
        }

        // The result is true only when all three setters returned zero for every row.
        return ready;        
    }
    
    @Override
    protected Object[][] getRows() {
        
        // No selection gives a null row array rather than an empty one.
        java.util.List targets = getSelectedElements();
        if( targets == null || targets.size() < 1) {
            return null;
        }

        int size = targets.size();
        if (size < 1) {
            return null;
        }

        // Sort order 1 uses BasinOrderComparator over this basin and 0 uses BasinComparator; any
        // other value keeps the order getSelectedElements returned. The sort changes that returned
        // list in place.
        if( getSortOrder() == 1) {
            Collections.sort( targets, new BasinOrderComparator(basinComponent));
        } 
        else if( getSortOrder() == 0) {
            Collections.sort( targets, new BasinComparator( ));
        } 

        // If this is a kinematic wave transform method we need to consider both elements and do
        // two rows per kw basin.
        int count = rowCountWithKinematic( targets );        
        // ndx is the output row and i the element, and ndx runs ahead of i by one for each
        // kinematic wave element seen so far. With A (kinematic wave) followed by B, A fills rows
        // 0 and 1, the loop step moves ndx to 2, and B fills row 2, so count must be 3.
        int ndx = 0;

        // Every cell holds a String, with an empty string for an undefined value, which is why
        // applyChanges and onShow can cast cells straight to String.
        Object[][] data = new Object[count][4];

        for (int i=0; i<size; i++, ndx++) {

            BasinElement2 element = (BasinElement2) targets.get(i);

            if( element.getTransformMethod().equals( TransformMethod.KINEMATIC_WAVE ) ) {

                // The name and the plane label are joined by exactly one space, which the
                // subtraction of one in applyChanges and onShow relies on when it strips the
                // label.
                data[ndx][0] = element.getName() + " " + Messages.get( "Global_Plane1" );
                InitialConstantState state1 = (InitialConstantState) element.getLossRate( LossRateMethod.INITIAL_CONSTANT );

                // Initial loss
                if( state1.getInitialLossValue().isDefined()) {
                    data[ndx][1] = state1.getInitialLossValue().toString();
                }
                else {
                    data[ndx][1] = new String();
                }

                // Constant loss rate
                if( state1.getConstantLossRateValue().isDefined()) {
                    data[ndx][2] = state1.getConstantLossRateValue().toString();
                }
                else {
                    data[ndx][2] = new String();
                }

                // Percent impervious
                if( state1.getPercentImpervious().isDefined()) {
                    data[ndx][3] = state1.getPercentImpervious().toString();
                }
                else {
                    data[ndx][3] = new String();
                }
                
                ndx++;

                data[ndx][0] = element.getName() + " " + Messages.get( "Global_Plane2" );
                InitialConstantState state2 = (InitialConstantState) element.getPlane2LossRate( LossRateMethod.INITIAL_CONSTANT );

                // The length of plane 2 decides whether its loss values are shown; the cast relies
                // on the transform object matching the KINEMATIC_WAVE method checked above.
                double length = ((KinematicWaveTransform) element.getTransform()).getPlane( 2 ).getLength().getValue2();

                // Plane 2 values are only shown if plane 2 has a length.
                if( length > 0.0 ) {                
                    // Initial loss
                    if( state2.getInitialLossValue().isDefined()) {
                        data[ndx][1] = state2.getInitialLossValue().toString();
                    }
                    else {
                        data[ndx][1] = new String();
                    }

                    // Constant loss rate
                    if( state2.getConstantLossRateValue().isDefined()) {
                        data[ndx][2] = state2.getConstantLossRateValue().toString();
                    }
                    else {
                        data[ndx][2] = new String();
                    }

                    // Percent impervious
                    if( state2.getPercentImpervious().isDefined()) {
                        data[ndx][3] = state2.getPercentImpervious().toString();
                    }
                    else {
                        data[ndx][3] = new String();
                    }
                }
                else{
                    // A plane 2 with no length gets blank cells whatever its stored values are,
                    // and onShow also makes that row read-only when saving is permitted.
                    data[ndx][1] = new String();
                    data[ndx][2] = new String();
                    data[ndx][3] = new String();
                }                
            }
            else {
                // Every other transform method takes a single row, named only by the element.
                data[ndx][0] = element.getName();
                InitialConstantState state = (InitialConstantState) element.getLossRate( LossRateMethod.INITIAL_CONSTANT );
                
                // Initial loss
                if( state.getInitialLossValue().isDefined()) {
                    data[ndx][1] = state.getInitialLossValue().toString();
                }
                else {
                    data[ndx][1] = new String();
                }

                // Constant loss rate
                if( state.getConstantLossRateValue().isDefined()) {
                    data[ndx][2] = state.getConstantLossRateValue().toString();
                }
                else {
                    data[ndx][2] = new String();
                }

                // Percent impervious
                if( state.getPercentImpervious().isDefined()) {
                    data[ndx][3] = state.getPercentImpervious().toString();
                }
                else {
                    data[ndx][3] = new String();
                }
            }
        }

        return data;
    }

    @Override    
    public LossRateMethod getLossRateMethod() {
        return LossRateMethod.INITIAL_CONSTANT;
    }

    @Override
    public TransformMethod getTransformMethod() {
        return TransformMethod.UNSPECIFIED_TRANSFORM;
    }

    @Override
    protected void setSelectionMode2( final int index ) {
        
        // The header text is rebuilt later on the Swing event thread, and the disposed check drops
        // the update if the panel was disposed before it ran.
        SwingUtilities.invokeLater( new Runnable() {
                
            public void run() {
                if (disposed) {
                    return;
                }
                        
                String[] headers = (String[]) buildHeaders( index );
                table.setColumnNames( headers );
                        
                repaint();                
            }
        });
    }

    @Override
    public int getTypeCode() {
        return 2;
    }

    @Override
    protected String getTitle() {

        // The title reads: project label and name, three spaces, basin label and name, three
        // spaces, method label, then one space and the method title.
        StringBuilder caption = new StringBuilder( String.valueOf( Messages.get( "Global_Print_Project" ))).append( " " );
        caption.append( project.name() );
        String title = caption.toString();

        caption = new StringBuilder( "   " ).append( Messages.get( "Global_Print_Basin" )).append( " " );
        caption.append( basinComponent.name() );
        title = title.concat( caption.toString() );

        caption = new StringBuilder( "   " ).append( Messages.get( "Global_Print_Method" ));
        title = title.concat( caption.toString() );

        caption = new StringBuilder( " " ).append( Messages.get( "Global_InitialConstant_Title" ));
        title = title.concat( caption.toString() );

        return title;
    }

    @Override
    protected void selectComponent( String name ) {

        // Calls made while applyChanges or buildTable holds suspended are ignored; otherwise the
        // refresh for the named element is handed to LossRateRowUpdater on the event thread.
        if( suspended ) {
            return;
        }
        
        SwingUtilities.invokeLater( new LossRateRowUpdater( this, name ));                        
    }

    /**
     * The labels for columns 1 and 2 come in English or SI variants chosen by
     * basinComponent.getUnitSystem(): 1 selects English and any other value selects SI. The name
     * and percent impervious labels are the same in both.
     */
    private Object[] buildHeaders( int systemUnits ) {
     
        String[] headers = new String[ 4 ];

        headers[0] = Messages.get( "Global_InitialConstant_Subbasin" );
        if( basinComponent.getUnitSystem() == 1 ) {
            headers[1] = Messages.get( "Global_InitialConstant_Initial_En" );
            headers[2] = Messages.get( "Global_InitialConstant_Constant_En" );
        }
        else {
            headers[1] = Messages.get( "Global_InitialConstant_Initial_SI" );
            headers[2] = Messages.get( "Global_InitialConstant_Constant_SI" );
        }
        headers[3] = Messages.get( "Global_InitialConstant_Impervious" );

        return headers;
    }

    public void buildTable( boolean init ) {

        // suspended stays true until the new table and its layout are complete, so selectComponent
        // ignores any call made in between.
        registerOpenEditor();
        suspended = true;

        Object[] headers = buildHeaders( basinComponent.getUnitSystem() );
        Object[][] data = getRows();
        // Each call creates a new model and table, replacing the previous table field.
        EditableTableModel model = new EditableTableModel( data, headers );
        table = new EditableTable( model );

        TableColumnModel columns = table.getColumnModel();
        TableColumn name, initial, constant, percent;

        TextCellEditor editor;
        
        // Set the name column alignment and other attributes.
        name = columns.getColumn( 0 );
        // Names align to the leading edge and numbers to the trailing edge; each renderer is also
        // set to shade cells that are not editable.
        AlignedCellRenderer renderer = new AlignedCellRenderer();
        renderer.setHorizontalAlignment( AlignedCellRenderer.LEADING );
        renderer.setShadeUneditable( true );
        name.setCellRenderer( renderer );        
        name.setHeaderRenderer( new HeaderRenderer() );
        
        editor = new TextCellEditor();
        name.setCellEditor( new CellEditorAdapter( editor ));

        // Set initial loss column alignment and other attributes.
        initial = columns.getColumn( 1 );        
        renderer = new AlignedCellRenderer();
        renderer.setHorizontalAlignment( AlignedCellRenderer.TRAILING );
        renderer.setShadeUneditable( true );
        initial.setCellRenderer( renderer );
        initial.setHeaderRenderer( new HeaderRenderer() );
        
        editor = new TextCellEditor();
        initial.setCellEditor( new CellEditorAdapter( editor ));

        // Set constant loss rate column alignment and other attributes.
        constant = columns.getColumn( 2 );
        renderer = new AlignedCellRenderer();
        renderer.setHorizontalAlignment( AlignedCellRenderer.TRAILING );
        renderer.setShadeUneditable( true );
        constant.setCellRenderer( renderer );
        constant.setHeaderRenderer( new HeaderRenderer() );
        
        editor = new TextCellEditor();
        constant.setCellEditor( new CellEditorAdapter( editor ));
        
        // Set percent impervious column alignment and other attributes.
        percent = columns.getColumn( 3 );
        renderer = new AlignedCellRenderer();
        renderer.setHorizontalAlignment( AlignedCellRenderer.TRAILING );
        renderer.setShadeUneditable( true );
        percent.setCellRenderer( renderer );
        percent.setHeaderRenderer( new HeaderRenderer() );
        
        editor = new TextCellEditor();
        percent.setCellEditor( new CellEditorAdapter( editor ));
                
        table.setCellSelectionEnabled( true );
        // The name column is never editable, since applyChanges finds each element from that text;
        // the value columns are editable only when the basin permits saving.
        model.setColumnEditable( false, 0 );

        if( basinComponent.savePermitted() ) {
            model.setColumnEditable( true, 1 );
            model.setColumnEditable( true, 2 );
            model.setColumnEditable( true, 3 );
        }
        else {
            model.setColumnEditable(false, 1);
            model.setColumnEditable(false, 2);
            model.setColumnEditable(false, 3);
        }
        
        table.setSortEnabled( false );
        table.setColumnsMovable( false );
        table.setColumnsResizable( false );
        table.setSelectionMode( 0 );
        table.setRowHeight( 20 );
        
        // onShow then sets the editable flags row by row, so that a plane 2 row whose plane has no
        // length is read-only.
        onShow();
        
        // Set column widths.
        TableColumn column = columns.getColumn( 0 );
        column.setMinWidth( 60 );
        column.setPreferredWidth( 120 );
        column.setMaxWidth( 180 );

        for( int i=1; i<columns.getColumnCount(); i++ ) {
            column = columns.getColumn( i );
            column.setMinWidth( 60 );
            column.setPreferredWidth( 120 );
            column.setMaxWidth( 180 );
        }
        
        JScrollPane s = new JScrollPane( table );
        s.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
        s.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );
        s.setBorder( new EmptyBorder( 1, 1, 1, 1 ));

        table.setAutoResizeMode( EditableTable.AUTO_RESIZE_OFF );

        ListSelectionModel selector = table.getSelectionModel();
        // The selection is limited to one contiguous range.
        selector.setSelectionMode( ListSelectionModel.SINGLE_INTERVAL_SELECTION );

        buildLayout( s, init );
        suspended = false;

        table.repaint();
    }

    @Override
    protected void releaseResources() {
        super.releaseResources();
    }

    @Override
    protected void showAll() {
        super.showAll();
        // The editable flags for each row are applied again after the superclass call.
        onShow();
    }

    @Override
    protected void showInitial() {
        super.showInitial();
        // The editable flags for each row are applied again here too, after the superclass call.
        onShow();
    }

    @Override
    protected void onShow() {
        // This sets the editable flags for columns 1 to 3 row by row. Without save permission
        // every row is read-only. With it, a plane 2 row is editable only when its kinematic wave
        // plane 2 length is above zero, and every other row is editable. A plane 2 row whose
        // element is not found, or no longer uses kinematic wave, keeps the flags it had.
        EditableTableModel model = (EditableTableModel) table.getModel();
        int count = model.getRowCount();
        
        for( int i=0; i<count; i++) {
            if( basinComponent.savePermitted() ) {
                String el = (String) model.getValueAt( i, 0);
                // The plane 2 row name is stripped back to the element name with the same
                // arithmetic as in applyChanges.
                if( el.indexOf( Messages.get( "Global_Plane2" )) > 0 ) {
                    String name = el.substring( 0, el.length() - Messages.get( "Global_Plane2" ).length() - 1 );
                    BasinElement2 element = (BasinElement2) basinComponent.getElement( name );
                    if( element != null ) {
                        if( element.getTransformMethod().equals( TransformMethod.KINEMATIC_WAVE ) ) {
                            double length = ((KinematicWaveTransform) element.getTransform()).getPlane( 2 ).getLength().getValue2();
                            if( length > 0.0 ) {
                                model.setEditable( true, i, 1 );
                                model.setEditable( true, i, 2 );
                                model.setEditable( true, i, 3 );
                            }
                            else {                                                            
                                model.setEditable( false, i, 1 );
                                model.setEditable( false, i, 2 );
                                model.setEditable( false, i, 3 );
                            }
                        }
                    }
                }    
                else {
                    model.setEditable( true, i, 1 );
                    model.setEditable( true, i, 2 );
                    model.setEditable( true, i, 3 );
                }
            }
            else {
                model.setEditable(false, i, 1);
                model.setEditable(false,i,2);
                model.setEditable(false,i,3);
            }
        }
    }
}
