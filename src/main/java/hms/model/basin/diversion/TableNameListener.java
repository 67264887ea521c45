package hms.model.basin.diversion;

/**
 * A listener base class with an empty callback; InflowDiversion calls onTableNameChanged on every
 * listener of this type.
 */
public class TableNameListener extends DiversionElement {
	
	public TableNameListener(Diverter parent) {
		super(parent);
	}

	public void onTableNameChanged(String tableName) {
		// Don't do anything here.  This method is called when a
		// derived object wants to trap a table name change.
	}
}
