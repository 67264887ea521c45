/*
 * Unchecked exception carrying a message, so callers need not declare it.
 */
package hms.model;

public class ModelException2 extends RuntimeException {
    public ModelException2(String message) {
        super(message);
    }
}
