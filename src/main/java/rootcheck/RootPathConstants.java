package rootcheck;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What the root checks look for: root-management and dangerous apps by package name, the mount
 * points that must not be writable, and the directories where su and magisk binaries are looked
 * up (the known su paths plus the PATH entries).
 */
public final class RootPathConstants {
    private RootPathConstants() {
    }

    public static final String[] paths = {
            "com.noshufou.android.su", "com.noshufou.android.su.elite", "eu.chainfire.supersu",
            "com.koushikdutta.superuser", "com.thirdparty.superuser", "com.yellowes.su",
            "com.topjohnwu.magisk", "com.kingroot.kinguser", "com.kingo.root",
            "com.smedialink.oneclickroot", "com.zhiqupk.root.global", "com.alephzain.framaroot"};

    public static final String[] extraPaths = {
            "com.koushikdutta.rommanager", "com.koushikdutta.rommanager.license",
            "com.dimonvideo.luckypatcher", "com.chelpus.lackypatch", "com.ramdroid.appquarantine",
            "com.ramdroid.appquarantinepro", "com.android.vending.billing.InAppBillingService.COIN",
            "com.android.vending.billing.InAppBillingService.LUCK", "com.chelpus.luckypatcher",
            "com.blackmartalpha", "org.blackmart.market", "com.allinone.free", "com.repodroid.app",
            "org.creeplays.hack", "com.baseappfull.fwd", "com.zmapp", "com.dv.marketmod.installer",
            "org.mobilism.android", "com.android.wp.net.log", "com.android.camera.update",
            "cc.madkite.freedom", "com.solohsu.android.edxp.manager", "org.meowcat.edxposed.manager",
            "com.xmodgame", "com.cih.game_cih", "com.charles.lpoqasert", "catch_.me_.if_.you_.can_"};

    public static final String[] mountPoints = {
            "/system", "/system/bin", "/system/sbin", "/system/xbin", "/vendor/bin", "/sbin", "/etc"};

    private static final String[] suPaths = {
            "/data/local/", "/data/local/bin/", "/data/local/xbin/", "/sbin/", "/su/bin/",
            "/system/bin/", "/system/bin/.ext/", "/system/bin/failsafe/", "/system/sd/xbin/",
            "/system/usr/we-need-root/", "/system/xbin/", "/cache/", "/data/", "/dev/"};

    /** The known su paths, then each PATH entry not among them, each ending in "/". */
    public static String[] searchDirectories() {
        List<String> dirs = new ArrayList<>(Arrays.asList(suPaths));
        String path = System.getenv("PATH");
        if (path != null && !path.isEmpty()) {
            for (String dir : path.split(":")) {
                if (!dir.endsWith("/")) {
                    dir = dir + "/";
                }
                if (!dirs.contains(dir)) {
                    dirs.add(dir);
                }
            }
        }
        return dirs.toArray(new String[0]);
    }
}
