/*
 * Ad unit identifiers and an ad-network switch, kept in mutable static fields; the edit screen
 * reads the interstitial placement.
 */
package renverio.photo.sixpacks;

public class arrowconst {
	public static String BANNER_AD_PUB_ID = "YOUR_ADMOB_BANNER_AD_UNIT_ID";
	public static String INTRESTITIAL_AD_PUB_ID = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
	public static String FB_NATIVE_AD_PUB_ID = "YOUR_FB_NATIVE_PLACEMENT_ID";
	public static String FB_INTRESTITIAL_AD_PUB_ID = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";

	public static boolean isActive_adMob = true;
}
