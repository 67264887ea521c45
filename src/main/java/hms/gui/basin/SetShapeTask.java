/*
 * Brings a shape editor's shape selector in line with a RoutingShape on the event thread. Each of
 * the five handled shapes maps to one localized label, which becomes the saved item; the selection
 * changes only when it differs from that label, and any other shape leaves the selector untouched.
 * Nothing happens once the editor is closed.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.basin.routing.RoutingShape;

class SetShapeTask implements Runnable {
	
	//********************************************************************
	// Local Data
	//********************************************************************
		
		private final RoutingShape shape;
		
		final ShapeEditorBase owner;
	
	//********************************************************************
	// Constructor
	//********************************************************************
	
		SetShapeTask( ShapeEditorBase owner, RoutingShape shape ){
			this.owner = owner;
			this.shape = shape;
		}
	
	//********************************************************************
	// Task
	//********************************************************************
	
		@Override
		public void run(){
			if( owner.closed )
				return;
			// The current selection is compared with compareTo, so the combo must hold a selected
			// item when this runs.
			String selection = (String)owner.shapeCombo.getSelectedItem();
			if( shape.equals(RoutingShape.CIRCULAR) ){
				// For CIRCULAR with the circle label already selected, only the saved item is set;
				// with any other selection both are set.
				if( selection.compareTo( Messages.getString("HMC_Circle_L") )!=0 )
					owner.shapeCombo.setSelectedItem( Messages.getString("HMC_Circle_L") );
				owner.shapeCombo.setSavedItem( Messages.getString("HMC_Circle_L") );
			} else if( shape.equals(RoutingShape.RECTANGULAR) ){
				if( selection.compareTo( Messages.getString("HMC_Rect_L") )!=0 )
					owner.shapeCombo.setSelectedItem( Messages.getString("HMC_Rect_L") );
				owner.shapeCombo.setSavedItem( Messages.getString("HMC_Rect_L") );
			} else if( shape.equals(RoutingShape.TRIANGULAR) ){
				if( selection.compareTo( Messages.getString("HMC_Trian_L") )!=0 )
					owner.shapeCombo.setSelectedItem( Messages.getString("HMC_Trian_L") );
				owner.shapeCombo.setSavedItem( Messages.getString("HMC_Trian_L") );
			} else if( shape.equals(RoutingShape.TRAPEZOID) ){
				if( selection.compareTo( Messages.getString("HMC_Trap_L") )!=0 )
					owner.shapeCombo.setSelectedItem( Messages.getString("HMC_Trap_L") );
				owner.shapeCombo.setSavedItem( Messages.getString("HMC_Trap_L") );
			} else if( shape.equals(RoutingShape.EIGHT_POINT) ){
				if( selection.compareTo( Messages.getString("HMC_8pt_L") )!=0 )
					owner.shapeCombo.setSelectedItem( Messages.getString("HMC_8pt_L") );
				owner.shapeCombo.setSavedItem( Messages.getString("HMC_8pt_L") );
			}
			return;
		}
}
