package hms.model.basin.transform;

import hms.model.data.PairedDataListener;
import hms.model.data.PairedDataTable;
import hms.model.data.TimePattern;

/**
 * Any change to the observed pattern, whether values, label, description, key, row or count,
 * resets the owner's basin.
 */
public class PatternWatcher extends PairedDataListener {

/**
 * Transform this watcher was created for.
 */
final TransformComponent transform;

/**
 * Object that resetBasin() will be called on if the data changes.
 */
private TransformComponent owner;

/**
 * Constructs a new instance to observe the provided time pattern.  If
 * the time pattern changes, this object will reset the owner.
 * All passed elements must be non <code>null</code>.
 * 
 * @param transform transform this watcher is created for
 * @param owner component to reset if <code>pattern</code> changes
 * @param pattern pattern to observe
 */
public PatternWatcher(TransformComponent transform, 
	TransformComponent owner, TimePattern pattern) {
	super(pattern);
	this.transform = transform;
	this.owner = owner;
}

public PatternWatcher(TransformComponent transform, 
	TransformComponent owner, PairedDataTable table) {
	super(table);
	this.transform = transform;
	this.owner = owner;
}

@Override
public void release() {
	super.release();
	// owner is null after release, so callbacks must not arrive after this point.
	this.owner = null;
}

@Override
public void reload() {
	this.owner.resetBasin();
}

@Override
public void setLabel(String label) {
	this.owner.resetBasin();
}

@Override
public void setDescription(String description) {
	this.owner.resetBasin();
}

@Override
public void setKeyValue(String key, String value) {
	this.owner.resetBasin();
}

@Override
public void setIndex(int row) {
	this.owner.resetBasin();
}

@Override
public void setCount(int count) {
	this.owner.resetBasin();
}

}
