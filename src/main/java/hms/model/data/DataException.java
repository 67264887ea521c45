/*
 * Checked exception for data errors, carrying either a default or a caller-supplied message.
 */
package hms.model.data;

public class DataException extends Exception {

	public DataException() {
		super("Tssc: Unknown data exception");
	}

	public DataException(String string) {
		super(string);
	}

}
