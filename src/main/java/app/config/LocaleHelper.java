/*
 * Switches the app's resources to a chosen locale and persists the choice as one of the
 * AppConstants language codes through SpUtils under the LANGUAGE key. saveLocale turns a Locale
 * into a code and currentLocale turns the stored code back into a Locale, so their two lists must
 * stay in step. applyLocale rewrites the Context's resource configuration and saves through
 * saveLocale when asked.
 */
package app.config;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import app.common.core.util.SpUtils;

import java.util.Locale;

import static app.config.AppConstants.LANGUAGE;
import static app.config.AppConstants.LANGUAGE_AR_AR;
import static app.config.AppConstants.LANGUAGE_DE_DE;
import static app.config.AppConstants.LANGUAGE_EN;
import static app.config.AppConstants.LANGUAGE_ES_ES;
import static app.config.AppConstants.LANGUAGE_FR_FR;
import static app.config.AppConstants.LANGUAGE_IT_IT;
import static app.config.AppConstants.LANGUAGE_PL_PL;
import static app.config.AppConstants.LANGUAGE_PT_PT;
import static app.config.AppConstants.LANGUAGE_RU_RU;
import static app.config.AppConstants.LANGUAGE_ZH_CN;

/**
 * Description：语言切换
 */

public class LocaleHelper {

    /**
     * 应用语言
     */
    public static void applyLocale(Context context, Locale locale, boolean is) {
        // With no stored language yet, the passed locale is ignored and English is both applied
        // and saved, whatever is passed as is.
        if (TextUtils.isEmpty(SpUtils.getString(LANGUAGE))) {
            locale = Locale.ENGLISH;
            saveLocale(locale);
        }
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        // setLocale exists from API 17 (JELLY_BEAN_MR1); older versions only have the public
        // locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }
        // Writes the changed configuration back into these Resources; without it the locale change
        // has no effect on resource lookups.
        resources.updateConfiguration(config, dm);
        if (is)
            saveLocale(locale);
    }

    /**
     * The first five codes are matched by reference to the Locale constants, the rest by toString,
     * and a locale matching none is stored as zh_CN. For example new Locale("es", "ES").toString()
     * is es_ES and is stored as such, while an English locale that is not the Locale.ENGLISH
     * instance itself fails the == test.
     */
    public static void saveLocale(Locale locale) {
        String language = locale == Locale.SIMPLIFIED_CHINESE ? LANGUAGE_ZH_CN
                : locale == Locale.ENGLISH ? LANGUAGE_EN :
                locale == Locale.ITALY ? LANGUAGE_IT_IT : locale == Locale.FRANCE ? LANGUAGE_FR_FR : locale == Locale.GERMANY ? LANGUAGE_DE_DE : locale.toString().equals(LANGUAGE_ES_ES) ? LANGUAGE_ES_ES : locale.toString().equals(LANGUAGE_RU_RU) ? LANGUAGE_RU_RU : locale.toString().equals(LANGUAGE_PL_PL) ? LANGUAGE_PL_PL : locale.toString().equals(LANGUAGE_PT_PT) ? LANGUAGE_PT_PT : locale.toString().equals(LANGUAGE_AR_AR) ? LANGUAGE_AR_AR : LANGUAGE_ZH_CN;
        SpUtils.putString(LANGUAGE, language);
    }

    /**
     * 当前选择语言
     */
    public static Locale currentLocale() {
        // Each branch reads the stored value again and compares it to one code; the last five
        // codes are split on the underscore into language and country, e.g. ru_RU becomes new
        // Locale("ru", "RU").
        if (SpUtils.getString(LANGUAGE).equals(LANGUAGE_ZH_CN))
            return Locale.SIMPLIFIED_CHINESE;
        else if (SpUtils.getString(LANGUAGE).equals(LANGUAGE_EN))
            return Locale.ENGLISH;
        else if (SpUtils.getString(LANGUAGE).equals(LANGUAGE_IT_IT))
            return Locale.ITALY;
        else if (SpUtils.getString(LANGUAGE).equals(LANGUAGE_FR_FR))
            return Locale.FRANCE;
        else if (SpUtils.getString(LANGUAGE).equals(LANGUAGE_DE_DE))
            return Locale.GERMANY;
        else if (SpUtils.getString(LANGUAGE).equals(LANGUAGE_ES_ES))
            return new Locale(LANGUAGE_ES_ES.split("_")[0], LANGUAGE_ES_ES.split("_")[1]);
        else if (SpUtils.getString(LANGUAGE).equals(LANGUAGE_RU_RU))
            return new Locale(LANGUAGE_RU_RU.split("_")[0], LANGUAGE_RU_RU.split("_")[1]);
        else if (SpUtils.getString(LANGUAGE).equals(LANGUAGE_PL_PL))
            return new Locale(LANGUAGE_PL_PL.split("_")[0], LANGUAGE_PL_PL.split("_")[1]);
        else if (SpUtils.getString(LANGUAGE).equals(LANGUAGE_PT_PT))
            return new Locale(LANGUAGE_PT_PT.split("_")[0], LANGUAGE_PT_PT.split("_")[1]);
        else if (SpUtils.getString(LANGUAGE).equals(LANGUAGE_AR_AR))
            return new Locale(LANGUAGE_AR_AR.split("_")[0], LANGUAGE_AR_AR.split("_")[1]);
        else {
            // For an unrecognised stored value this call returns simplified Chinese but stores en,
            // so the next call returns Locale.ENGLISH.
            SpUtils.putString(LANGUAGE,LANGUAGE_EN);
            return Locale.SIMPLIFIED_CHINESE;
        }
    }
}
