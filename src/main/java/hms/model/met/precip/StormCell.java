package hms.model.met.precip;

/**
 * An elliptical storm cell of a given area; the extent is 2.5 times the radius.
 */
class StormCell {

    final PrecipModel owner;
    double area;
    double extent,            // semi-axis along x
            radius;           // semi-axis along y

    /**
     * The semi-axes are chosen so that the ellipse has the given area.
     * @param owner PrecipModel
     * @param area double
     */
    StormCell(PrecipModel owner, double area) {
        super();
        this.owner = owner;
        this.area = area;
        // The constant is 2.5 pi. With radius r and extent 2.5r, pi r times 2.5r equals the area.
        radius = Math.sqrt((area / 7.853981633974483)); // area / (2.5 * pi)
        extent = 2.5 * radius;
    }

    double getExtent() {
        return extent;
    }

    double getRadius() {
        return radius;
    }
}
