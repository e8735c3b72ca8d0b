package app.preferences

/** The key provider PurchaseManager's preferences-storage role keeps; kind selects the key. */
class PreferencesAction(val kind: Int)
