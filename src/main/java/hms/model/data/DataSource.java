/*
 * Contract for data sources that can be told to refresh themselves.
 */
package hms.model.data;

public interface DataSource {
	
	public void refresh();
	
}
