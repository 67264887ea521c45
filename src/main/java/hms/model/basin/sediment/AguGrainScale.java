package hms.model.basin.sediment;

/**
 * AguGrainScale provides a static reference element set of grain/size classes using the American Geophysical Union
 * grade scale. The AGU grade scale is based upon powers of 2.
 */
public class AguGrainScale extends SedimentGradeScale implements ElementSet {

    /**
     * Each class spans from its lower bound up to twice that bound in millimetres. For example,
     * FSand runs from 0.125 to 0.25. The entries go in increasing size, and the array is shared by
     * every instance.
     */
    private static final HydraulicState[] GRAIN_CLASSES = {new HydraulicState("Clay", "PE3_D_Clay", 0.004, 0.002, GrainType.CLAY),
                            new HydraulicState("VFSilt", "PE3_D_VFM", 0.008, 0.004, GrainType.SILT),
                            new HydraulicState("FSilt", "PE3_D_FM", 0.016, 0.008, GrainType.SILT),
                            new HydraulicState("MSilt", "PE3_D_MM", 0.031, 0.016, GrainType.SILT),
                            new HydraulicState("CSilt", "PE3_D_CM", 0.0625, 0.031, GrainType.SILT),
                            new HydraulicState("VFSand", "PE3_D_VFS", 0.125, 0.0625, GrainType.SAND),
                            new HydraulicState("FSand", "PE3_D_FS", 0.25, 0.125, GrainType.SAND),
                            new HydraulicState("MSand", "PE3_D_MS", 0.5, 0.25, GrainType.SAND),
                            new HydraulicState("CSand", "PE3_D_CS", 1.0, 0.5, GrainType.SAND),
                            new HydraulicState("VCSand", "PE3_D_VCS", 2.0, 1.0, GrainType.SAND),
                            new HydraulicState("VFGravel", "PE3_D_VFG", 4.0, 2.0, GrainType.GRAVEL),
                            new HydraulicState("FGravel", "PE3_D_FG", 8.0, 4.0, GrainType.GRAVEL),
                            new HydraulicState("MGravel", "PE3_D_MG", 16.0, 8.0, GrainType.GRAVEL),
                            new HydraulicState("CGravel", "PE3_D_CG", 32.0, 16.0, GrainType.GRAVEL),
                            new HydraulicState("VCGravel", "PE3_D_VCG", 64.0, 32.0, GrainType.GRAVEL),
                            new HydraulicState("SmCobble", "PE3_D_SC", 128.0, 64.0, GrainType.COBBLE),
                            new HydraulicState("LgCobble", "PE3_D_LC", 256.0, 128.0, GrainType.COBBLE),
                            new HydraulicState("SmBoulder", "PE3_D_SB", 512.0, 256.0, GrainType.BOULDER),
                            new HydraulicState("MdBoulder", "PE3_D_MB", 1024.0, 512.0, GrainType.BOULDER),
                            new HydraulicState("LgBoulder", "PE3_D_LB", 2048.0, 1024.0, GrainType.BOULDER)};

    /**
     * Constructor AguGrainScale instantiates a new object.
     */
    public AguGrainScale() {
        // Every instance is built from the same static class array, which gives the 20 AGU
        // classes.
        super(GRAIN_CLASSES);

    }

    /**
     * Copy Constructor AguGrainScale instantiates a new object.
     */
    public AguGrainScale(AguGrainScale gs) {
        super(gs);

    }


    /**
     * getGradeScaleType returns the identifier of the grade scheme represented by this grade scale
     *
     * @return SedimentGradeScaleType - AGU_20
     */
    @Override
    public SedimentGradeScaleType getScaleType() {
    	return getGradeScaleType();
    }

    
    public SedimentGradeScaleType getGradeScaleType() {
        return SedimentGradeScaleType.AGU_20;
    }
}
