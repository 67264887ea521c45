package hms.model;

/**
 * Visitor over model parameters.
 */
public interface ParameterOwner {

    /**
     * Each visit returns an owner, so calls can be chained.
     */
    public ParameterOwner visit(ModelParameter parameter);
}
