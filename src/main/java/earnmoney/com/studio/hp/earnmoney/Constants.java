/*
 * Holds app-wide settings: server endpoint URLs built from one base address, a clock URL, and a
 * few static helpers for network state, a shared progress dialog and emulator detection. The base
 * address and clock URL can be overridden through system properties, and every endpoint string is
 * built once from the base when the class loads.
 */
package earnmoney.com.studio.hp.earnmoney;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.Layout;

public class Constants {
    public static final String tag="TAGValues";
    /**
     * Every endpoint below is this base plus a script name, so the value must end with "/"; with
     * the default base, web_singup resolves to the base followed by "config_reg.php".
     */
    public static final  String adress_ip=System.getProperty("earnmoney.server","https://203.0.113.10/earnmoney/");
    public static final  String web_clock=System.getProperty("earnmoney.clock","https://www.baidu.com");
    public static final  String web_withdraw_request=adress_ip+"withdraw_request.php";
    public static final  String web_status=adress_ip+"ApplicationStatus.php";
    public static final  String web_insert=adress_ip+"ApplicationData.php";
    public static final  String web_refral=adress_ip+"checkcollect.php";
    public static final  String web_mailfind=adress_ip+"mailchecker.php";
    public static final  String web_pass_chek=adress_ip+"config_checkpass.php";
    public static final  String web_pass_set=adress_ip+"config_setpass.php";
    public static final  String web_singup=adress_ip+"config_reg.php";
    public static final  String web_login=adress_ip+"config_login.php";
    public static final  String web_app_data=adress_ip+"ListShow.php";
    public static final  String web_own_app_data=adress_ip+"OwnAppList.php";
    public static final  String web_install_app=adress_ip+"InstallAppData.php";
    public static final  String web_points=adress_ip+"points.php";
    public static final  String web_rotation=adress_ip+"rotation.php";
    /**
     * Static and shared by the whole process; each construction of Constants overwrites it with
     * the given profile value.
     */
    public    static int user;
    public static boolean value=false;
    public Constants(int profile) {
        Constants.user=profile;
    }

    private static Dialog dialog;
    public static void showSimpleProgressDialog(Context context) {

    }

    /**
     * Returns true as soon as any listed network is CONNECTED; false when the connectivity service
     * is unavailable or no network is connected.
     */
    public static boolean getNetworkInfo(Context context){
        ConnectivityManager connectivityManager= (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connectivityManager==null)
        {
            return false;
        }else
        {
            NetworkInfo[] info=connectivityManager.getAllNetworkInfo();
            if (info!=null)
            {
                for(int i=0;i<info.length;i++)
                {
                    if(info[i].getState()==NetworkInfo.State.CONNECTED)
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    /**
     * Keeps one static dialog and creates a new one only when none exists or its owner activity
     * differs from the context; the cancel flag is applied only when a new dialog is made.
     * Exceptions are logged and swallowed.
     */
    public static void showSimpleProgressDialog(Context context, Layout view, boolean cancel) {
        try {
            if (dialog == null || dialog.getOwnerActivity() != context) {
                dialog = new Dialog(context);
                dialog.show();
                dialog.setCancelable(cancel);

            }

            // Re-shows a reused dialog that was dismissed earlier.
            if (!dialog.isShowing())
                dialog.show();
        } catch (IllegalArgumentException ie) {
            ie.printStackTrace();

        } catch (RuntimeException re) {
            re.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void removeSimpleProgressDialog() {

    }

    /**
     * True when any build string matches a known emulator pattern, such as a "generic" fingerprint
     * or a model containing "Emulator".
     */
    public static boolean isEmulator() {

        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT);

    }
}
