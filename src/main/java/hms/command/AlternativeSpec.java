package hms.command;

import hec.heclib.util.HecTime;

import hms.model.project.ComputeType;

import org.jdom.Element;

/**
 * The information of an Alternative element of a command: the run or analysis name, its compute
 * type and the settings of a compute. Each value is read from the attribute of that name or, when
 * the attribute is missing, from the child element of that name.
 */
class AlternativeSpec {

    private String name = "";
    private ComputeType computeType = ComputeType.RUN;
    private boolean compute = false;
    private String variantName = "";
    private String dssFileName = "";
    private String baseDirectory = "";
    private HecTime startTime = new HecTime();
    private HecTime endTime = new HecTime();
    private long seed = 0;
    private int sampleCount = 0;
    private int runCount = 0;
    private int stepCount = 0;

    /**
     * An empty specification: no name, a simulation run and no compute.
     */
    AlternativeSpec() {
    }

    /**
     * Reads a specification from an Alternative element.
     */
    static AlternativeSpec fromElement(Element e) {
        AlternativeSpec spec = new AlternativeSpec();
        String s = value(e, "name");
        if (s != null) spec.name = s;
        s = value(e, "computeType");
        if (s != null) {
            // Either the constant name ("MONTE_CARLO") or the display text ("Monte Carlo").
            for (ComputeType type : ComputeType.values()) {
                if (type.name().equalsIgnoreCase(s) || type.toString().equalsIgnoreCase(s)) {
                    spec.computeType = type;
                }
            }
        }
        s = value(e, "compute");
        if (s != null) spec.compute = Boolean.parseBoolean(s);
        s = value(e, "variantName");
        if (s != null) spec.variantName = s;
        s = value(e, "dssFileName");
        if (s != null) spec.dssFileName = s;
        s = value(e, "baseDirectory");
        if (s != null) spec.baseDirectory = s;
        s = value(e, "startTime");
        if (s != null) spec.startTime = new HecTime(s);
        s = value(e, "endTime");
        if (s != null) spec.endTime = new HecTime(s);
        spec.seed = number(value(e, "seed"));
        spec.sampleCount = (int) number(value(e, "sampleCount"));
        spec.runCount = (int) number(value(e, "runCount"));
        spec.stepCount = (int) number(value(e, "stepCount"));
        return spec;
    }

    private static String value(Element e, String key) {
        String s = e.getAttributeValue(key);
        if (s == null) s = e.getChildTextTrim(key);
        return s;
    }

    private static long number(String s) {
        if (s == null) return 0;
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    String getName() {
        return name;
    }

    ComputeType getComputeType() {
        return computeType;
    }

    boolean isCompute() {
        return compute;
    }

    String getVariantName() {
        return variantName;
    }

    String getDssFileName() {
        return dssFileName;
    }

    String getBaseDirectory() {
        return baseDirectory;
    }

    HecTime getStartTime() {
        return startTime;
    }

    HecTime getEndTime() {
        return endTime;
    }

    long getSeed() {
        return seed;
    }

    int getSampleCount() {
        return sampleCount;
    }

    int getRunCount() {
        return runCount;
    }

    int getStepCount() {
        return stepCount;
    }
}
