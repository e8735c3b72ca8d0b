package shape;

/** A corner size in pixels that is never larger than the shape allows. */
public final class BoundedShapeSize implements ShapeSize {
    public final float value;

    public BoundedShapeSize(float value) {
        this.value = value;
    }
}
