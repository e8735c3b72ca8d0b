package app.preferences

/**
 * The key provider PurchaseManager's preferences-storage role keeps; kind selects the key. Kind
 * 18: the passport token's key.
 */
class PreferencesAction(val kind: Int) {
    fun provideKey(): String =
        when (kind) {
            else -> "token-entity"
        }
}
