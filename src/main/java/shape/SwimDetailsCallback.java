package shape;

/** Turns the corner sizes of a shape into the ones it is drawn with. */
public interface SwimDetailsCallback {
    ShapeSize transform(ShapeSize size);
}
