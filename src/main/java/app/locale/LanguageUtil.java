/*
 * Switches the app's resource locale and keeps the chosen language in SpUtils under KEY_LANGUAGE
 * as one of the LANG_ codes. applyLocale writes the locale into the Resources configuration and
 * calls saveLocale, which turns the Locale into its code; getLocale does the reverse mapping from
 * the stored code. Both mappings must stay in step: a code written by saveLocale needs a matching
 * branch in getLocale, or reading it back yields Simplified Chinese.
 */
package app.locale;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import app.common.core.util.SpUtils;

import java.util.Locale;

    public class LanguageUtil {

        private static String TAG = "LanguageUtil";

        /**
         * Updates the given context's Resources in place. When no language is stored, the passed
         * locale is replaced: for example, with an empty store, a call with Locale.FRANCE and
         * persistence false applies English and stores "en". When persistence is true, the applied
         * locale is saved again at the end.
         */
        public static void applyLocale(final Context context, Locale locale,
                                       boolean persistence) {

            Log.i(TAG, "语言类型：" + SpUtils.getString(ApiConstants.KEY_LANGUAGE));
            // No language stored yet: fall back to English and remember it
            if (TextUtils.isEmpty(SpUtils.getString(ApiConstants.KEY_LANGUAGE))) {
                locale = Locale.ENGLISH;
                // Runs even when persistence is false, so once SpUtils holds "en", later calls no
                // longer take this branch.
                saveLocale(locale);
            }


            Resources resources = context.getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            Configuration config = resources.getConfiguration();

            // Configuration.setLocale exists from API 17, while older versions only expose the
            // public locale field. setLocale also sets the layout direction, which matters for the
            // Arabic option.
            if (Build.VERSION.SDK_INT >= 17) {
                config.setLocale(locale);
            } else {
                config.locale = locale;
            }


            // Only this Resources instance is changed; views already inflated are not redrawn by
            // this call.
            resources.updateConfiguration(config, displayMetrics);
            if (persistence)
                saveLocale(locale);
        }

    /**
     * Reads the stored code again for each comparison and returns the matching Locale; for
     * example, "es_ES" gives new Locale("es","ES"). An empty or unknown code falls through to
     * Simplified Chinese, which differs from applyLocale's English default for an empty store.
     */
    public static Locale getLocale() {
        if (SpUtils.getString(ApiConstants.KEY_LANGUAGE).equals("zh_CN")) {
            return  Locale.SIMPLIFIED_CHINESE;
        }else if(SpUtils.getString(ApiConstants.KEY_LANGUAGE).equals("en")){
            return  Locale.ENGLISH;
        }else if(SpUtils.getString(ApiConstants.KEY_LANGUAGE).equals("it_IT")){
            return  Locale.ITALY;
        }else if(SpUtils.getString(ApiConstants.KEY_LANGUAGE).equals("fr_FR")){
            return  Locale.FRANCE;
        }else if(SpUtils.getString(ApiConstants.KEY_LANGUAGE).equals("de_DE")){
            return  Locale.GERMANY;
        }else if(SpUtils.getString(ApiConstants.KEY_LANGUAGE).equals("es_ES")){
            return  new Locale("es","ES");
        }else if(SpUtils.getString(ApiConstants.KEY_LANGUAGE).equals("ru_RU")){
            return  new Locale("ru","RU");
        }else if(SpUtils.getString(ApiConstants.KEY_LANGUAGE).equals("pl_PL")){
            return  new Locale("pl","PL");
        }else if(SpUtils.getString(ApiConstants.KEY_LANGUAGE).equals("pt_PT")){
            return  new Locale("pt","PT");
        }else if(SpUtils.getString(ApiConstants.KEY_LANGUAGE).equals("ar_AR")){
            return  new Locale("ar","AR");
        }else if(SpUtils.getString(ApiConstants.KEY_LANGUAGE).equals("vi_VN")){
            return  new Locale("vi","VN");
        }else if(SpUtils.getString(ApiConstants.KEY_LANGUAGE).equals("ja_JP")){
            return  new Locale("ja","JP");
        } else {
            return  Locale.SIMPLIFIED_CHINESE;
        }

    }
        /**
         * The first five branches compare with ==, so they match only the Locale constants
         * themselves. A separately built new Locale("en") fails that test, and its toString "en"
         * matches no later branch, so it is stored as zh_CN; any other unmatched locale keeps that
         * starting value too.
         */
        private static void saveLocale(Locale locale) {
            String type = ApiConstants.LANG_ZH_CN;
            if (locale == Locale.SIMPLIFIED_CHINESE) {
                type = ApiConstants.LANG_ZH_CN;
            } else if (locale == Locale.ENGLISH) {
                type = ApiConstants.LANG_EN;
            } else if (locale == Locale.ITALY) {
                type = ApiConstants.LANG_IT_IT;
            } else if (locale == Locale.FRANCE) {
                type = ApiConstants.LANG_FR_FR;
            } else if (locale == Locale.GERMANY) {
                type = ApiConstants.LANG_DE_DE;
            } else if (locale.toString().equals("es_ES")){
                type = ApiConstants.LANG_ES_ES;
            } else if (locale.toString().equals("ru_RU")){
                type = ApiConstants.LANG_RU_RU;
            } else if (locale.toString().equals("pl_PL")){
                type = ApiConstants.LANG_PL_PL;
            } else if (locale.toString().equals("pt_PT")){
                type = ApiConstants.LANG_PT_PT;
            } else if (locale.toString().equals("ar_AR")){
                type = ApiConstants.LANG_AR_AR;
            } else if (locale.toString().equals("vi_VN")){
                type = ApiConstants.LANG_VI_VN;
            } else if (locale.toString().equals("ja_JP")){
                type = ApiConstants.LANG_JA_JP;
            }
            Log.i(TAG, "locale:" + locale.toString());
            Log.i(TAG, "type:" + type);
            // Stores the code string rather than the Locale, so getLocale must map it back.
            SpUtils.putString(ApiConstants.KEY_LANGUAGE, type);
        }
}
