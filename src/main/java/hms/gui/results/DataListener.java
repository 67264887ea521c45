/*
 * Refreshes every element of the summary panel when project data changes. A change from a compute
 * run of type RUN refreshes only when the run's name matches the panel's project name under the
 * shared name comparator. Any other change, including one with a null run, refreshes without that
 * check. Once unregister clears the panel, late events throw NullPointerException and are
 * swallowed.
 */
package hms.gui.results;

import hms.model.data.DataSubscriber;
import hms.model.data.DataUtil;
import hms.model.project.ComputeRun;
import hms.model.project.ComputeType;

class DataListener extends DataSubscriber {
    private GlobalSummaryPanel panel;
    final GlobalSummaryPanel source;

    public DataListener(GlobalSummaryPanel that, GlobalSummaryPanel summaryPanel) {
        super();
        source = that;
        panel = summaryPanel;
    }

    @Override
    public void unregister() {
        super.unregister();
        // After unregister the panel is null; late events are swallowed.
        panel = null;
    }

    @Override
    public void onProjectChanged(ComputeRun run, Class change) {
        try {
            // Was this compute run from the current project?
            if (run != null && run.getComputeType().equals(ComputeType.RUN)) {
                String projectName = run.getName();
                String testName = panel.getProjectName();
                if (DataUtil.getNameComparator().equals(projectName, testName)) {
                    panel.updateAllElements();
                }
            } else {
                panel.updateAllElements();
            }
        } catch (NullPointerException npe) {
        }
    }
}
