package hms.util.task;

import hms.ErrorProcessor;
import hms.model.basin.ZoneConfiguration;

import java.util.concurrent.Callable;

/**
 * Creates a zone in the given configuration and reduces the outcome to a status code.
 */
public class CheckBasinEntryTask implements Callable {

	/**
	 * The basin in which zone is to be created.
	 */
	private ZoneConfiguration basin;

	/**
	 * The name of the zone that is to be created.
	 */
	private String name;

	/**
	 * The type of the zone that is to be created.
	 */
	private String type;

	/**
	 * Constructor
	 * @param basin The basin in which zone is to be created.
	 * @param name The name of the zone that is to be created.
	 * @param type The type of the zone that is to be created.
	 */
	public CheckBasinEntryTask(ZoneConfiguration basin, String name, String type) {

		this.basin = basin;
		this.name = name;
		this.type = type;
	}

	/**
	 * lookupEntry
	 * @return The object that results form lookupEntry.
	 * @throws Exception if lookupEntry fails.
	 */
	public Integer lookupEntry() throws Exception {

		try {
			if (basin.createZone(name, type) != null) {
				return new Integer(0);
			}
			return new Integer(-1);
		} catch (Throwable t) {
			ErrorProcessor.notifyError(t);
			return new Integer(-1);
		}
	}

	/**
	 * call
	 * @return The object that lookupEntry() computes.
	 * @throws Exception if lookupEntry fails.
	 */
	@Override
	public Object call() throws Exception {

		return lookupEntry();
	}
}
