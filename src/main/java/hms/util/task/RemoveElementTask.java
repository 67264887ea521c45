/*
 * Removes one named zone from the given zone configuration, run as a Callable. A name with no zone
 * still returns 0. -1 comes only from a throwable, such as one raised by a null configuration,
 * reported through ErrorProcessor.
 */
package hms.util.task;

import hms.ErrorProcessor;
import hms.model.basin.Zone;
import hms.model.basin.ZoneConfiguration;

import java.util.concurrent.Callable;

public class RemoveElementTask implements Callable {
    private ZoneConfiguration basin;
    private String elementName;

    public RemoveElementTask(ZoneConfiguration basin, String elementName) {
        this.basin = basin;
        this.elementName = elementName;
    }

    public Integer execute() throws Exception {
        try {
            Zone zone = basin.findZone(elementName);
            if (zone != null)
                basin.removeZone(zone, true);
        } catch (Throwable t) {
            ErrorProcessor.notifyError(t);
            return new Integer(-1);
        }
        return new Integer(0);
    }

    public Object call() throws Exception {
        return execute();
    }
}
