/*
 * Holds app-wide ad and service settings as public, non-final statics, so any code can read or
 * reassign them at run time. Fragment_phone_info reads is_Ads_Active, FACEBOOK_BANNER and
 * ADMOB_BANNER each time it builds its view, so a change applies only to views created after it.
 */
package obririx.phone.doctor.ads;

public class Ads_Static_Data {

    public static String FACEBOOK_BANNER="";
    public static String FACEBOOK_NATIVE_1="";
    public static String FACEBOOK_NATIVE_2="";
    public static String FACEBOOK_INTERSTITIAL_1="";
    public static String FACEBOOK_INTERSTITIAL_2="";
    public static String REWARD_VIDEO="";
    public static String ADMOB_NATIVE_PUB_ID1="";
    public static String ADMOB_NATIVE_PUB_ID2="";
    public static String ADMOB_INTERSTITIAL_1="";
    public static String ADMOB_INTERSTITIAL_2="";
    public static String ADMOB_BANNER="";
    public static String START_APP_ID = "";
    public static String PRIVACY_POLICY = "http://policy.example/2018/03/privacy-policy.html";
    public static String HOST_URL = "http://services.example/services/";
    public static String DEVELOPER_ID = "SampleDev";
    public static boolean is_Ads_Active = true;
}
