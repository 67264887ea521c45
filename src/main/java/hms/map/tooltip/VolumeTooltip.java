package hms.map.tooltip;

import hms.Messages;
import hms.analysis.BaseRecord;
import hms.analysis.BasinElement;
import hms.model.basin.BasinComponent;
import hms.model.data.DataManager;
import hms.model.project.ComputeRun;
import hms.model.project.ComputeType;
import hms.ParameterValue;

/**
 * Builds a two-line HTML tooltip with an element's volume from the current compute run, for any
 * component type. The current run's name and the component's name find the element in the run
 * manager, and its generic summary record supplies the value and a unit flag. The component name
 * is the first line, the labeled value with its unit the second, joined by TextWrapper.joinLines.
 * A null component, no current run, a non-RUN type, no element or no summary returns null.
 */
public class VolumeTooltip implements TooltipProvider {
    @Override
    public String getTooltip(BasinComponent component) {
        String tooltip = null;

        if (component != null) {
            ComputeRun runType = DataManager.getCurrentProjectSettings();

            if (runType != null) {
                // Only a RUN compute type is looked up; other types return null.
                if (runType.getComputeType().equals(ComputeType.RUN)) {
                    BasinElement ele = DataManager.getRunManager().findElement(runType.getName(), component.getName(), true);

                    if (ele != null) {
                        BaseRecord discharge = ele.createSummary();

                        if (discharge != null) {
                            String line1 = component.getName();
                            String line2 = Messages.get("BasinMap_Tooltip_Discharge");

                            ParameterValue val = new ParameterValue();
                            // The value shown is the summary's minValue.
                            val.setValue(discharge.minValue);
                            line2 += " " + val.toString() + " ";

                            // Volume unit labels are used: a flag of 1 means US, anything else SI.
                            if (discharge.flag == 1) {
                                line2 += "(" + Messages.get("Summary_Flow_Volume_US") + ")";
                            } else {
                                line2 += "(" + Messages.get("Summary_Flow_Volume_SI") + ")";
                            }

                            tooltip = TextWrapper.joinLines(new String[] { line1, line2 });
                        }
                    }
                }
            }
        }

        return tooltip;
    }

    /**
     * Release any object resources.
     */
    @Override
    public void release() {
    }
}
