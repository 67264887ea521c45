package hms.model.montecarlo;

/**
 * Listener for changes to the table property in
 * an EmpiricalProbabilityDistribution.
 * 
 */
public class TableNameListener extends DistributionListener2 {
	/**
	 * This does nothing by default; subclasses override it to react.
	 */
	public void onTableNameChanged(String tableName) {
	}

}
