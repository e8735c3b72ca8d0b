/*
 * Value object for an encoding name, equal and hashed by that name alone.
 */
package app.transport;

/**
 * A named encoding.
 */
public final class Encoding {

  /**
   * The name of the encoding.
   */
  public final String name;

  public Encoding(String name) {
    // Rejecting null lets equals and hashCode use the name without checks.
    if (name == null) {
      throw new NullPointerException("name is null");
    }
    this.name = name;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof Encoding)) {
      return false;
    }
    return this.name.equals(((Encoding) o).name);
  }

  @Override
  public final int hashCode() {
    // Equal names give equal hashes, keeping hashCode consistent with equals.
    return 1000003 ^ this.name.hashCode();
  }

  @Override
  public final String toString() {
    return "Encoding{name=\"" + this.name + "\"}";
  }
}
