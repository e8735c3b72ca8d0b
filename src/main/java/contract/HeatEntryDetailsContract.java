package contract;

/** The same URI as {@link valneria.HeatEntryRelayContract}, under the name these callers import. */
public final class HeatEntryDetailsContract extends valneria.HeatEntryRelayContract {
    private HeatEntryDetailsContract() {
    }
}
