package solver;

/**
 * The linear system whose rows ({@link SolverRow}) and variables ({@link ConstraintVariable}) are
 * solved together.
 */
public interface LinearSystem {
}
