package app.version

import android.os.Build
import android.os.ext.SdkExtensions
import java.util.Locale

object BuildCompat {

    @JvmField
    val VERSION = 0

    init {
        // Queries the extension versions of R, S, TIRAMISU and AD_SERVICES; the results are not kept.
        if (Build.VERSION.SDK_INT >= 30) {
        SdkExtensions.getExtensionVersion(30)

        SdkExtensions.getExtensionVersion(31)

        SdkExtensions.getExtensionVersion(33)

        SdkExtensions.getExtensionVersion(1000000)
        }
    }

    @JvmStatic
    fun isAtLeastCodename(codename: String): Boolean {
        val buildCodename: String = Build.VERSION.CODENAME
        // Special case "REL", which means the build is not a pre-release build.
        if ("REL"==buildCodename) {
            return false
        }
        // Known codenames are compared by number, others lexically. Return true if the build
        // codename is equal to or greater than the requested codename.
        val v1 = if (buildCodename.uppercase(Locale.ROOT) == "BAKLAVA") 0 else null
        val v2 = if (codename.uppercase(Locale.ROOT) == "BAKLAVA") 0 else null
        // Example: build "baklava" and request "BAKLAVA" both map to 0, so 0 >= 0 gives true.
        return if (v1 !=null&& v2 !=null) {
            v1 >= v2
        } else if (v1 ==null&& v2==null) {
            buildCodename.uppercase(Locale.ROOT)
                .compareTo(codename.uppercase(Locale.ROOT)) >= 0
        } else if (v1 ==null) {
            // Only the requested codename is known, so the unknown build codename counts as older.
            false
        } else {
            true
        }
    }
}
