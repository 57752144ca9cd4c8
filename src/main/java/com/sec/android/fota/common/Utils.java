/*
 * Package and screen checks: whether this is the primary user, whether a package exists or can be
 * disabled, whether a package carries a fixed signing certificate, and which activity is in front.
 * isIdleScreen and isMyScreen both rely on getTopPackageName, which reads the top activity of the
 * most recent running task. isIdleScreen also matches that package against caller-supplied
 * fragments and the launcher packages from getHomescreenList. Most methods log and fall back to
 * false or a placeholder string, rather than throwing, when the context or a system service is
 * missing.
 */
package com.sec.android.fota.common;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.UserHandle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class Utils {

    /**
     * Certificate compared with Signature.equals against each signature of the package looked up
     * in isGSFPackagedInstalled; a package with that name but a different signer counts as not
     * installed.
     */
    private final static Signature GSF_SIGNATURES = new Signature("308204433082032ba003020102020900c2e08746644a308d300d06092a864886f70d01010405003074310b3009060355040613025553311330110603550408130a43616c69666f726e6961311630140603550407130d4d6f756e7461696e205669657731143012060355040a130b476f6f676c6520496e632e3110300e060355040b1307416e64726f69643110300e06035504031307416e64726f6964301e170d3038303832313233313333345a170d3336303130373233313333345a3074310b3009060355040613025553311330110603550408130a43616c69666f726e6961311630140603550407130d4d6f756e7461696e205669657731143012060355040a130b476f6f676c6520496e632e3110300e060355040b1307416e64726f69643110300e06035504031307416e64726f696430820120300d06092a864886f70d01010105000382010d00308201080282010100ab562e00d83ba208ae0a966f124e29da11f2ab56d08f58e2cca91303e9b754d372f640a71b1dcb130967624e4656a7776a92193db2e5bfb724a91e77188b0e6a47a43b33d9609b77183145ccdf7b2e586674c9e1565b1f4c6a5955bff251a63dabf9c55c27222252e875e4f8154a645f897168c0b1bfc612eabf785769bb34aa7984dc7e2ea2764cae8307d8c17154d7ee5f64a51a44a602c249054157dc02cd5f5c0e55fbef8519fbe327f0b1511692c5a06f19d18385f5c4dbc2d6b93f68cc2979c70e18ab93866b3bd5db8999552a0e3b4c99df58fb918bedc182ba35e003c1b4b10dd244a8ee24fffd333872ab5221985edab0fc0d0b145b6aa192858e79020103a381d93081d6301d0603551d0e04160414c77d8cc2211756259a7fd382df6be398e4d786a53081a60603551d2304819e30819b8014c77d8cc2211756259a7fd382df6be398e4d786a5a178a4763074310b3009060355040613025553311330110603550408130a43616c69666f726e6961311630140603550407130d4d6f756e7461696e205669657731143012060355040a130b476f6f676c6520496e632e3110300e060355040b1307416e64726f69643110300e06035504031307416e64726f6964820900c2e08746644a308d300c0603551d13040530030101ff300d06092a864886f70d010104050003820101006dd252ceef85302c360aaace939bcff2cca904bb5d7a1661f8ae46b2994204d0ff4a68c7ed1a531ec4595a623ce60763b167297a7ae35712c407f208f0cb109429124d7b106219c084ca3eb3f9ad5fb871ef92269a8be28bf16d44c8d9a08e6cb2f005bb3fe2cb96447e868e731076ad45b33f6009ea19c161e62641aa99271dfd5228c5c587875ddb7f452758d661f6cc0cccb7352e424cc4365c523532f7325137593c4ae341f4db41edda0d0b1071a7c440f0fe9ea01cb627ca674369d084bd2fd911ff06cdbf2cfa10dc0f893ae35762919048c7efc64c7144178342f70581c9de573af55b390dd7fdb9418631895d5f759f30112687ff621410c069308a");

    public static boolean isOwner() {
        // User id 0 is the primary device user, so any secondary or profile user returns false.
        return (android.os.UserHandle.myUserId() == 0);
    }

    public static void disablePackage(Context context, String packageName){
        if(context == null) {
            Log.DATA.W("Context is null");
        } else {
            if(TextUtils.isEmpty(packageName)) {
                Log.DATA.W("package name is empty");
            } else {
                PackageManager pm = context.getPackageManager();
                if(pm == null) {
                    Log.DATA.W("PackageManager is null");
                } else {
                    try {
                        // Flag 0 requests the default behaviour, which also stops the app; any
                        // exception is printed and swallowed, so the caller gets no sign of
                        // failure.
                        pm.setApplicationEnabledSetting(packageName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public static boolean isPackagedInstalled(Context context, String packageName){
        // Uses flag 0, so only basic package info is fetched, and existence alone decides the
        // result.
        return isPackagedInstalled(context, packageName, 0);
    }

    public static boolean isPackagedInstalled(Context context, String packageName, int pmFlag){
        boolean isInstalled = false;

        if(context == null){
            Log.DATA.W("Context is null");
        } else {
            if(TextUtils.isEmpty(packageName)) {
                Log.DATA.W("package name is empty");
            } else {
                PackageManager pm = context.getPackageManager();
                if(pm == null) {
                    Log.DATA.W("PackageManager is null");
                } else {
                    try {
                        // Only the absence of NameNotFoundException matters; the returned
                        // PackageInfo is discarded.
                        pm.getPackageInfo(packageName, pmFlag);
                        isInstalled = true;
                    } catch(PackageManager.NameNotFoundException e) {
                        // not installed
                    }
                }
            }
        }

        return isInstalled;
    }

    public static boolean isGSFPackagedInstalled(Context context) {
        boolean isInstalled = false;

        if(context == null){
            Log.DATA.W("Context is null");
        } else {
            PackageManager pm = context.getPackageManager();
            if(pm == null) {
                Log.DATA.W("PackageManager is null");
            } else {
                try {
                    // Requests GET_SIGNATURES so that signatures is filled for the comparison loop
                    // below.
                    PackageInfo pi = pm.getPackageInfo("com.google.android.gsf", PackageManager.GET_SIGNATURES);

                    if(pi != null) {
                        // One matching entry is enough; the loop stops at the first equal
                        // signature.
                        for(Signature s : pi.signatures)
                            if(GSF_SIGNATURES.equals(s)) {
                                isInstalled = true;
                                break;
                            }
                    } else {
                        Log.DATA.W("PackageInfo is null");
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // not installed
                }
            }
        }

        return isInstalled;
    }

    /**
     * The screen counts as idle when the foreground package is this app itself, contains any of
     * the given fragments, or equals (ignoring case) a package that handles the home intent.
     * Example: top package com.example.launcher with fragment "launcher" matches by substring.
     * With no fragments passed, only the own-package and home checks can succeed.
     */
    public static boolean isIdleScreen(Context context, String... packageNameList) {
        boolean isIdle = false;

        if(context == null){
            Log.DATA.W("Context is null");
        } else {
            String topPackageName = getTopPackageName(context);

            if(TextUtils.isEmpty(topPackageName)){
                Log.DATA.W("Fail to get top package!!");
            } else {
                // The app's own package short-circuits to idle and skips both list scans.
                if(!topPackageName.equals(context.getPackageName())){
                    for (String packageName : packageNameList) {
                        // contains, not equals: a fragment matches anywhere in the name, so a
                        // short fragment can match many packages.
                        if (topPackageName.contains(packageName)) {
                            isIdle = true;
                            break;
                        }
                    }

                    if(!isIdle) {
                        // The home list is queried only when no fragment matched, which saves a
                        // package-manager query in that case.
                        for (String home : Utils.getHomescreenList(context)) {
                            if (topPackageName.equalsIgnoreCase(home)) {
                                isIdle = true;
                                break;
                            }
                        }
                    }

                    if(!isIdle){
                        Log.DATA.D("Top activity is not expected: " + topPackageName);
                    }
                } else {
                    isIdle = true;
                }
            }
        }

        return isIdle;
    }

    /**
     * True only when the foreground package exactly equals this app's own package name.
     */
    public static boolean isMyScreen(Context context) {
        boolean isMine = false;

        String topPackageName = getTopPackageName(context);
        if(TextUtils.isEmpty(topPackageName)){
            Log.DATA.W("Fail to get top package!!");
        } else {
            if(topPackageName.equals(context.getPackageName())){
                isMine = true;
            }
        }

        return isMine;
    }

    private static String getTopPackageName(Context context) {
        ActivityManager actMgr = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
        // Starts from a non-empty placeholder, so callers get a string rather than null when no
        // task information is available.
        String topPackageName = "NoPackage";

        if(actMgr == null) {
            Log.DATA.W("ActivityManager is null");
        } else {
            // Asks for a single task, the most recent one, whose top activity is taken as the
            // foreground component.
            List<ActivityManager.RunningTaskInfo> taskInfo = actMgr.getRunningTasks(1);
            if(taskInfo == null || taskInfo.isEmpty()) {
                Log.DATA.W("ActivityManager RunningTaskInfo is null");
            } else {
                ComponentName componentInfo = taskInfo.get(0).topActivity;
                topPackageName = componentInfo.getPackageName();
            }
        }

        return topPackageName;
    }

    /**
     * Collects the package of each activity resolving MAIN with category HOME, so every installed
     * launcher is included, not only the default one. A package with several home activities
     * appears more than once.
     */
    private static ArrayList<String> getHomescreenList(Context context) {
        ArrayList<String> homeList = new ArrayList<String>();

        if(context == null){
            Log.DATA.W("Context is null");
        } else {
            PackageManager pm = context.getPackageManager();
            if (pm == null) {
                Log.DATA.W("PackageManager is null");
            } else {
                Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                homeIntent.addCategory(Intent.CATEGORY_HOME);
                List<ResolveInfo> homeApps = pm.queryIntentActivities(homeIntent, PackageManager.GET_ACTIVITIES);

                for (ResolveInfo app : homeApps) {
                    homeList.add(app.activityInfo.packageName);
                }
            }
        }

        return homeList;
    }

    /**
     * Same lookup as getTopPackageName but returns the top activity's class name, with a
     * placeholder when it is unavailable.
     */
    public static String getTopClassName(Context context) {
        ActivityManager actMgr = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
        String topClassName = "NoClass";

        if(actMgr == null) {
            Log.DATA.W("ActivityManager is null");
        } else {
            List<ActivityManager.RunningTaskInfo> taskInfo = actMgr.getRunningTasks(1);
            if(taskInfo == null || taskInfo.isEmpty()) {
                Log.DATA.W("ActivityManager RunningTaskInfo is null");
            } else {
                ComponentName componentInfo = taskInfo.get(0).topActivity;
                topClassName = componentInfo.getClassName();
            }
        }

        return topClassName;
    }
}
