/*
 * Names the search algorithms and maps between them and their display text, falling back to
 * UNSPECIFIED_SEARCH for any name that matches none of them.
 */
package hms.model.project.optimizer;

import hms.Messages;

public enum SearchMethodType {
    NELDER_MEAD ("Nelder Mead", ""),
    UNIVARIATE_GRADIENT ("Univariate Gradient", ""),
    UNSPECIFIED_SEARCH ("Unspecified Search Method", "");

	private String displayName;
	private String description;
	
	private SearchMethodType(String displayName, String description){
		this.displayName = displayName;
		this.description = description;
	}
	
	/**
	 * Looks up the description as a message key. A value with an empty description shows its
	 * display name instead.
	 */
	public String getDisplayString() {
		if (description == null || description.isEmpty())
			return displayName;
		return Messages.getString(description);
	}
	
	/**
	 * Matches getDisplayString case-insensitively; every description is empty, so this compares
	 * display names.
	 */
	public static SearchMethodType fromDisplayString(String title) {
		SearchMethodType[] values = values();
		for (int i=0; i<values.length; ++i) {
			if (values[i].getDisplayString().equalsIgnoreCase(title))
				return values[i];
		}
		return SearchMethodType.UNSPECIFIED_SEARCH;
	}
	
	@Override
	public String toString(){
		return displayName;
	}
	
	/**
	 * Matches toString, which is the display name, case-insensitively; for example "nelder mead"
	 * gives NELDER_MEAD.
	 */
	public static SearchMethodType fromString(String name) {
		SearchMethodType[] values = values();
		for (int i=0; i<values.length; ++i) {
			if (values[i].toString().equalsIgnoreCase(name))
				return values[i];
		}
		return SearchMethodType.UNSPECIFIED_SEARCH;
	}
	
}
