package hms.gui.basin;

import hec.heclib.dss.DssDataType;

import hms.gui.table.ColumnEditableModel;
import hms.gui.table.EditableTableModel2;

/**
 * Implements a runnable class that changes the edit state of the table.
 */
class EditStateTask implements Runnable {


    //========================================================
    // Data Members
    //========================================================

    final GageTablePanel owner;

    private final boolean editable;

    private final DssDataType dataType;


    //========================================================
    // Constructor/Destructor
    //========================================================

    /**
     * Constructs a new task to change the edit state of this component.
     */
    EditStateTask (GageTablePanel panel, boolean editable, DssDataType datatype) {

        // The flag and data type are fixed at construction; the task does not read them again from
        // the panel.
        owner = panel;

        this.editable = editable;
        dataType = datatype;

    } // end of EditStateTask constructor


	//========================================================
	// Methods
	//========================================================

    /**
     * Switches the table between read-only and editable values; a true flag makes
     * the table read-only.
     *
     * Also makes sure that the first cell (time zero) cannot be edited if the data type
     * of the cell is Per-Cum or Per-Aver.
     */
    public void run () {
        
        // The table belongs to the panel, so a released panel is skipped.
        if (owner.closed) return;

        // A true flag means read-only: neither column can be edited.
        if ( this.editable ) {

            ((EditableTableModel2)owner.table.getModel()).setEditable(false, 0);
            ((EditableTableModel2)owner.table.getModel()).setEditable(false, 1);
            owner.table.setPopupEnabled(false);
            owner.table.setPopupEnabled(false);
            owner.table.setPopupEnabled(false);
        }
        else {

            ((EditableTableModel2)owner.table.getModel()).setEditable(false, 0);
            ((EditableTableModel2)owner.table.getModel()).setEditable(true, 1);

            // first value cannot be edited for PER-CUM and PER-AVER data
            if ( dataType.equals(DssDataType.PER_CUM)  ||  dataType.equals(DssDataType.PER_AVER) ) {

                ((ColumnEditableModel)owner.table.getModel()).setEditable(false, 0, 1);
            }
            else {

                ((ColumnEditableModel)owner.table.getModel()).setEditable(true, 0, 1);
            }

            // Buttons, menu and toolbar stay disabled in both states, so the number of rows cannot
            // be changed from the table.
            owner.table.setPopupEnabled(false);
            owner.table.setPopupEnabled(false);
            owner.table.setPopupEnabled(false);
        }

        // The panel is repainted so the new edit state is shown at once.
        owner.repaint();

    } // end of run


} // end of EditStateTask class
