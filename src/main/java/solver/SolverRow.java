package solver;

/**
 * A row of the linear system that uses a {@link ConstraintVariable}; told when the variable gets
 * its final value or when the row it is pivoted on changes.
 */
public interface SolverRow {
    void applyFinalValue(LinearSystem system, ConstraintVariable variable, boolean removeFromDefinition);

    void updateFromSystem(LinearSystem system, SolverRow pivotRow, boolean removeFromDefinition);
}
