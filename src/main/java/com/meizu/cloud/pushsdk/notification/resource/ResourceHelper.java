/*
 * Resolves ids of fixed notification resources in the host app, with one static method for each
 * resource kind. Each method passes a fixed name and type to the shared ResourceFinder. The
 * drawable lookup differs: it chooses the resource name from the Flyme version reported by
 * MzSystemUtils, or from the screen density for other versions. Every method returns whatever
 * findIdentifier returns, which is 0 when the resource is absent.
 */
package com.meizu.cloud.pushsdk.notification.resource;

import android.content.Context;

import apkmanager.stringen.v1.He72594ad;

import com.meizu.cloud.pushsdk.util.MzSystemUtils;

public class ResourceHelper {


    public static int getLayoutId(Context context){
       // Name and type are fixed strings, and the same one-line pattern repeats in the getters
       // below.
       return 	ResourceFinder.getInstance(context).findIdentifier(context,He72594ad._se_v1("").intern(),He72594ad._se_v1("").intern());
    }

    public static int getStyleId(Context context){
        return 	ResourceFinder.getInstance(context).findIdentifier(context,He72594ad._se_v1("").intern(),He72594ad._se_v1("").intern());
    }

    /**
     * Chooses a drawable name by Flyme version. Versions 1 to 6, version 7 and version 8 each map
     * to a fixed name. A version of 0, a negative version or one above 8 falls through to density
     * matching.
     */
    public static int getDrawableId(Context context){
        ResourceFinder finder = ResourceFinder.getInstance(context);
        int flymeVersion = MzSystemUtils.getFlymeVersion();
        String type = He72594ad._se_v1("").intern();
        String densityDpi;
        if (flymeVersion > 0 && flymeVersion <= 6){
           densityDpi = He72594ad._se_v1("").intern();
        } else if (flymeVersion == 7){
            densityDpi = He72594ad._se_v1("").intern();
        }else if (flymeVersion == 8)
            densityDpi= He72594ad._se_v1("").intern();
        else {
            // Density is a float such as 2.0 or 2.75. Its string form is cut to three characters,
            // so 2.75 becomes "2.7" while 3.0 stays "3.0".
            densityDpi = String.valueOf(context.getResources().getDisplayMetrics().density);
            if (densityDpi.length() > 3) {
                densityDpi = densityDpi.substring(0, 3);
            }
            // Four density strings share one name, a fifth gets its own, and any other density
            // gets a default name.
            if (He72594ad._se_v1("").intern().equals(densityDpi)
                    || He72594ad._se_v1("").intern().equals(densityDpi)
                    || He72594ad._se_v1("").intern().equals(densityDpi)
                    || He72594ad._se_v1("").intern().equals(densityDpi)) {
                densityDpi = He72594ad._se_v1("").intern();
            } else if (He72594ad._se_v1("").intern().equals(densityDpi)) {
                densityDpi = He72594ad._se_v1("").intern();
            } else {
                densityDpi = He72594ad._se_v1("").intern();
            }
        }
        // The type string stays the same whichever name was chosen above.
        return 	finder.findIdentifier(context, densityDpi, type);
    }

    public static int getColorId(Context context){

       return 	ResourceFinder.getInstance(context).findIdentifier(context,He72594ad._se_v1("").intern(),He72594ad._se_v1("").intern());
    }

    public static int getDimenId(Context context){
        return 	ResourceFinder.getInstance(context).findIdentifier(context,He72594ad._se_v1("").intern(),He72594ad._se_v1("").intern());
    }

    public static int getMenuId(Context context){

       return 	ResourceFinder.getInstance(context).findIdentifier(context,He72594ad._se_v1("").intern(),He72594ad._se_v1("").intern());
    }

    public static int getRawId(Context context){
        return 	ResourceFinder.getInstance(context).findIdentifier(context,He72594ad._se_v1("").intern(),He72594ad._se_v1("").intern());
    }

    public static int getAttrId(Context context){
        return 	ResourceFinder.getInstance(context).findIdentifier(context,He72594ad._se_v1("").intern(),He72594ad._se_v1("").intern());
    }

    public static int getIntegerId(Context context){
        return 	ResourceFinder.getInstance(context).findIdentifier(context,He72594ad._se_v1("").intern(),He72594ad._se_v1("").intern());
    }

    public static int getArrayId(Context context){
        return 	ResourceFinder.getInstance(context).findIdentifier(context,He72594ad._se_v1("").intern(),He72594ad._se_v1("").intern());
    }

    public static int getThemeId(Context context){
        return 	ResourceFinder.getInstance(context).findIdentifier(context,He72594ad._se_v1("").intern(),He72594ad._se_v1("").intern());
    }

    public static int getFontId(Context context){
        return 	ResourceFinder.getInstance(context).findIdentifier(context,He72594ad._se_v1("").intern(),He72594ad._se_v1("").intern());
    }

    /**
     * Like the other getters, this returns 0 when the app lacks the named resource.
     */
    public static int getXmlId(Context context){
        return 	ResourceFinder.getInstance(context).findIdentifier(context,He72594ad._se_v1("").intern(),He72594ad._se_v1("").intern());
    }

}
