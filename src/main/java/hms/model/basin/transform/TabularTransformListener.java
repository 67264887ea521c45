/*
 * Subscribes to a UserUHTransform for table-name and parameter change callbacks; both are empty by
 * default.
 */
package hms.model.basin.transform;

import hms.ParameterValue;

public class TabularTransformListener extends TransformHandle {

public TabularTransformListener(UserUHTransform component) {
	super(component);
}

public void onTableNameChanged(String name) {}

public void onParamsChanged(ParameterValue params) {}

}
