package app.preferences

/** The encoder PurchaseManager's preferences-storage role keeps with its preferences. */
interface PreferencesCallback
