package text;

/** The text direction heuristics. */
public final class TextDirectionHeuristics {
    public static final DirectionAlgorithm defaultHeuristic = null;
}
