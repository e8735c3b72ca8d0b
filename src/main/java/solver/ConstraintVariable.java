/*
 * Variable record used by a linear constraint solver, tracking its priority, row index, solved
 * value and the rows that reference it. Rows register through addClient and drop out through
 * removeClient. Once a final value is set or the variable is pivoted, every registered row is
 * notified and the list is emptied. reset returns the object to an unknown, unattached state so it
 * can be reused.
 */
package solver;

import androidx.constraintlayout.solver.SolverVariable;

import java.util.Arrays;

/**
 * Instances order by priority, lowest first.
 */
public final class ConstraintVariable implements Comparable {
    public SolverVariable.Type type;
    public int priority = -1;
    public int rowIndex = -1;
    public int referenceCount = 0;
    public boolean finalized = false;
    public final float[] ratios = new float[9];
    public final float[] tempValues = new float[9];
    /**
     * Starts with room for 16 rows and grows on demand; only the first clientCount slots are
     * valid.
     */
    public SolverRow[] clients = new SolverRow[16];
    public int clientCount = 0;
    public int clientMarker = 0;
    public float value;
    public boolean added;

    public ConstraintVariable(SolverVariable.Type type) {
        this.type = type;
    }

    /**
     * Adding a row that is already present does nothing, so each row appears at most once.
     */
    public final void addClient(SolverRow row) {
        for (int i = 0; i < this.clientCount; i++) {
            if (this.clients[i] == row) {
                return;
            }
        }
        if (this.clientCount >= this.clients.length) {
            // Capacity doubles when full, for example a 17th row grows the array from 16 to 32
            // slots.
            this.clients = Arrays.copyOf(this.clients, this.clients.length * 2);
        }
        this.clients[this.clientCount] = row;
        this.clientCount++;
    }

    public final void removeClient(SolverRow row) {
        for (int i = 0; i < this.clientCount; i++) {
            if (this.clients[i] == row) {
                // Later entries shift left by one to keep the list contiguous and in order.
                while (i < this.clientCount - 1) {
                    this.clients[i] = this.clients[i + 1];
                    i++;
                }
                this.clientCount--;
                return;
            }
        }
    }

    public final void reset() {
        this.type = SolverVariable.Type.UNKNOWN;
        this.referenceCount = 0;
        this.priority = -1;
        this.rowIndex = -1;
        this.value = 0.0f;
        this.finalized = false;
        for (int i = 0; i < this.clientCount; i++) {
            this.clients[i] = null;
        }
        this.clientCount = 0;
        this.clientMarker = 0;
        this.added = false;
        Arrays.fill(this.tempValues, 0.0f);
    }

    @Override
    public final int compareTo(Object o) {
        ConstraintVariable other = (ConstraintVariable) o;
        // Subtraction gives a negative, zero or positive result, for example priorities 2 and 5
        // compare as -3.
        return this.priority - other.priority;
    }

    public final void setFinalValue(LinearSystem system, float value) {
        this.value = value;
        this.finalized = true;
        int size = this.clientCount;
        // rowIndex is cleared before the rows are told of the final value.
        this.rowIndex = -1;
        for (int i = 0; i < size; i++) {
            this.clients[i].applyFinalValue(system, this, false);
        }
        // Count is reset after notifying, but the array slots keep their references until reset.
        this.clientCount = 0;
    }

    public final void updateClients(LinearSystem system, SolverRow pivotLayout) {
        int size = this.clientCount;
        for (int i = 0; i < size; i++) {
            this.clients[i].updateFromSystem(system, pivotLayout, false);
        }
        // Every row is updated against the pivot row, then the client list is emptied.
        this.clientCount = 0;
    }

    @Override
    public final String toString() {
        return this.priority + "";
    }
}
