package hms.model.project;

import java.util.ArrayList;
import java.util.List;

/**
 * The parameter values kept with a snapshot; a copy holds the same entries as its source.
 */
public class ParameterStore {
	private final List entries;

	public ParameterStore() {
		entries = new ArrayList();
	}

	public ParameterStore(ParameterStore source) {
		entries = new ArrayList(source.entries);
	}
}
