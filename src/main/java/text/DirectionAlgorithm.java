package text;

/** Decides the direction of a run of text. */
public interface DirectionAlgorithm {
}
