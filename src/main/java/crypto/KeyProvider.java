package crypto;

/** The preference key an encrypted value is kept under. Kind 18: the passport token. */
public final class KeyProvider {

    public final int kind;

    public KeyProvider(int kind) {
        this.kind = kind;
    }

    public String provideKey() {
        switch (kind) {
            default:
                return "token-entity";
        }
    }
}
