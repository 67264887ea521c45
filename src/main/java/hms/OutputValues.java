/*
 * Registers the given Application through AppDaddy's static setter on construction.
 */
package hms;

import hec.appInterface.AppDaddy;
import hec.appInterface.Application;

public class OutputValues extends AppDaddy {
    public OutputValues(Application app) {
        AppDaddy.setApp(app);
    }
}
