package shape;

/** A corner size given in pixels. */
public final class FixedShapeSize implements ShapeSize {
    public final float value;

    public FixedShapeSize(float value) {
        this.value = value;
    }
}
