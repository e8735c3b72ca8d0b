package na;

/** Something with a size. */
public interface Amount {
    float magnitude();
}
