/*
 * Map key built from a name, a parameter type and an index, with equality over all three and a
 * hash computed once in the constructor and reused afterwards.
 */
package hms.model.forecast;

import hms.model.ParameterType;

class ComponentKey {
	private String name;
	private ParameterType model;
	private int index;
	private int cachedHash = 0;
	
	ComponentKey(String name, ParameterType model, int index) {
		this.name = name;
		this.model = model;
		this.index = index;
		// At this point cachedHash is still 0, so hashCode computes and stores the value; a
		// computed hash of exactly 0 would be recomputed on each call.
		this.cachedHash = this.hashCode();
	}
	
	String getName() {
		return this.name;
	}
	
	public ParameterType getModel() {
		return this.model;
	}
	
	public int getIndex() {
		return this.index;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		} else if (obj instanceof ComponentKey) {
			ComponentKey other = (ComponentKey) obj;
			return this.name.equals(other.name) && this.model.equals(other.model) && this.index == other.index;
		} else {
			return false;
		}
	}
	
	@Override
	public int hashCode() {
		int result = this.cachedHash;
		if (result == 0) {
			result = 17;
			result = 31 * result + this.name.hashCode();
			result = 31 * result + this.model.hashCode();
			result = 31 * result + this.index;
			this.cachedHash = result;
		}
		return result;
	}
}
