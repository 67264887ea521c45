/*
 * Contract for a per-cell snow model: attach snow state, expose its pack as a basin element, read
 * properties, print a summary and close.
 */
package hms.model.met.snow;

import hms.model.basin.BasinElement5;

import java.io.PrintWriter;
import java.util.List;

public interface SnowProcess {
    void close();

    void attachState(SnowSettings snowSettings);

    BasinElement5 getModel();

    int writeSummary(PrintWriter printWriter);

    int setProperties(List list);
}
