/*
 * Singleton that maps short app keys (taobao, tmall, jingdong) to package names and helps open
 * links in those apps. isAppInstalled and isKnownApp take a key, while filterInstalledApps takes
 * full package ids. buildShareIntent targets the mapped package and, for the jingdong key,
 * rewrites the link into an app deep link built from the link's digits.
 */
package app.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ThirdAppHelper {

    private static volatile ThirdAppHelper thirdAppHelper;
     private  Map<String,String> packageNames;

    private ThirdAppHelper(){
        packageNames = new HashMap<>();
        packageNames.put("taobao","com.taobao.taobao");
        packageNames.put("tmall","com.tmall.wireless");
        packageNames.put("jingdong","com.jingdong.app.mall");
    }

    public static ThirdAppHelper getInstance() {
        if (thirdAppHelper== null) {
            synchronized (ThirdAppHelper.class)  {
                if (thirdAppHelper == null) {
                    thirdAppHelper = new ThirdAppHelper();
                }
            }
        }
        return thirdAppHelper;
    }


    public boolean isAppInstalled(Context context, String packageName) {

        if(TextUtils.isEmpty(packageName)){
            return false;
        }
        try {
            // packageName is a key into the map, not a package id; installed means
            // getApplicationInfo did not throw NameNotFoundException, and GET_UNINSTALLED_PACKAGES
            // also matches apps uninstalled with their data kept.
            context.getPackageManager().getApplicationInfo(packageNames.get(packageName), PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

        return true;
    }



    public Intent buildShareIntent(String link, String packageName) {
        Intent intent = new Intent();
        // Without a mapped package the intent carries only the parsed link, leaving the choice of
        // app to the system.
        Uri data = Uri.parse(link);
        String packageId = packageNames.get(packageName);
        if(packageId!=null){
            intent.setPackage(packageId);

            if (packageId.equals(packageNames.get("jingdong"))) {
                //京东特殊处理
                Pattern p = Pattern.compile("[^0-9]");
                // Every non-digit character is removed: a link ending in item/12345.html yields
                // skuId 12345, but digits elsewhere in the link would be joined in too.
                Matcher matcher = p.matcher(link);
                String skuId = matcher.replaceAll("").trim();
                String openUrl = "openapp.jdmobile://virtual?params=%7B%22sourceValue%22:%220_productDetail_97%22,%22des%22:%22productDetail%22,%22skuId%22:%22" + skuId + "%22,%22category%22:%22jump%22,%22sourceType%22:%22PCUBE_CHANNEL%22%7D";
                data = Uri.parse(openUrl);
            }
        }
        intent.setData(data);
        return intent;
    }

    public List filterInstalledApps(Context context,List<String> packages){
        List<String> installedPackages = new ArrayList<>();
       if(packages!=null && !packages.isEmpty()){
           for(String packageId : packages){
               try {
                   ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageId, PackageManager.GET_UNINSTALLED_PACKAGES);
                   // Found packages are added under the id given, in input order; missing ones are
                   // skipped.
                   if(applicationInfo!=null){
                       installedPackages.add(packageId);
                   }
               } catch (PackageManager.NameNotFoundException e) {

               }
           }
       }
       // An empty list comes back for null or empty input.
       return installedPackages;
    }

    public boolean isKnownApp(String packageName){
        if(!TextUtils.isEmpty(packageName)){
            // Only the three preset keys match; package ids such as com.tmall.wireless do not.
            return packageNames.containsKey(packageName);
        }
        return false;
    }

}
