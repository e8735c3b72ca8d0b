package w6;

import java.util.Map;

/** One passport environment: its id, display name and settings by item name. */
public final class Environment {
    public final String id;
    public final String name;
    public final Map<String, String> settings;

    public Environment(String id, String name, Map<String, String> settings) {
        this.id = id;
        this.name = name;
        this.settings = settings;
    }
}
