package hms.gui.results;

import java.util.List;

import hms.gui.table.ResultTableModel;
import hms.model.project.optimizer.OptimizerParameter;

/**
 * Copies the trial's parameters into the owner's result table, one row per parameter, in list
 * order.
 */
class OptimizerTableRefresher implements Runnable {

	final OptimizerSummaryPanel owner;

	OptimizerTableRefresher( final OptimizerSummaryPanel owner ) {
		this.owner = owner;
	}

    public void run() {
		int rows = owner.table.getRowCount();    //  number of rows currently INSTALLED IN TABLE
		// Row i always shows the i-th item of this list.
		List items = owner.trial.getSimulation( true ).getParameters();
		int n = items.size();                    //  number of rows that SHOULD BE in table
		if( n < rows ) 
			owner.table.removeRows( rows - n );
		else if( n > rows )
			owner.table.addRows( n - rows );      //  guarantees there are the right number of rows
		ResultTableModel model = (ResultTableModel)owner.table.getModel();
		// Columns: 0 localized name, 1 name with category, 2 current value as a Double, 3 current
		// value as text, 4 lower bound, 5 upper bound.
		for( int i = 0; i < n; ++i ) {              //  ... and we iterate through those rows
			OptimizerParameter parameter = (OptimizerParameter)items.get( i );
			model.setValueAt( parameter.getLocalizedName(), i, 0 );
			model.setValueAt( parameter.getDisplayNameWithCategory(), i, 1 );
			model.setValueAt( Double.valueOf( parameter.getValue().getValue2() ), i, 2 );
			model.setValueAt( parameter.getValue().toString(), i, 3 );
			model.setValueAt( parameter.getLowerLimit().toString(), i, 4 );
			model.setValueAt( parameter.getUpperLimit().toString(), i, 5 );
		}
    }
}
