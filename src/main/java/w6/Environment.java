package w6;

import v.CompactMap;

/** One passport environment: its id, display name and settings by item name. */
public final class Environment {
    public final String id;
    public final String name;
    public final CompactMap settings;

    public Environment(String id, String name, CompactMap settings) {
        this.id = id;
        this.name = name;
        this.settings = settings;
    }
}
