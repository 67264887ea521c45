package hms.model.basin.hydraulics;

public class NonLevelDamTopListener
	extends ElementListener
	{
public NonLevelDamTopListener(NonLevelDamTop nldt)
	{
	super(nldt);
	}
/**
 * Does nothing here; notifyListeners calls it with each new table name.
 */
public void setTableName(String tablename) {}
/**
 * Does nothing here; bindTo calls it with each new overflow coefficient.
 */
public void onParameterChanged(hms.ParameterValue value) {}

	}
