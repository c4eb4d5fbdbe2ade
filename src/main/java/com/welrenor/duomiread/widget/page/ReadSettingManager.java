/*
 * Keeps reader settings in the private SharedPreferences file "read_setting" through a lazily
 * created singleton. The preferences are fetched from AppConfig on every call, so nothing else is
 * cached here. Each getter supplies its own default, and each setter writes with apply. Enums are
 * stored by ordinal, and text size is stored as a level that indexes TEXTSIZE.
 */
package com.welrenor.duomiread.widget.page;

import android.content.Context;
import android.content.SharedPreferences;

import com.welrenor.duomiread.AppConfig;

/**
 * 阅读设置：字号、行距、字体、翻页方式、背景、亮度、夜间模式、全屏、音量键翻页、屏幕常亮、工具栏，
 * 保存在 SharedPreferences 里
 */
public class ReadSettingManager {
    /** 各级字号（sp） */
    public static final int[] TEXTSIZE = {14, 16, 18, 20, 22};

    private static final String SHARED_READ_SETTING = "read_setting";
    private static final String TEXT_SIZE_LEVEL = "text_size_level";
    private static final String LINE_MARGIN_LEVEL = "line_margin_level";
    private static final String TYPEFACE = "typeface";
    private static final String PAGE_MODE = "page_mode";
    private static final String PAGE_STYLE = "page_style";
    private static final String BRIGHTNESS = "brightness";
    private static final String BRIGHTNESS_AUTO = "brightness_auto";
    private static final String NIGHT_MODE = "night_mode";
    private static final String FULL_SCREEN = "full_screen";
    private static final String VOLUME_TURN_PAGE = "volume_turn_page";
    private static final String AUTO_LOCK = "auto_lock";
    private static final String HAVE_TAB = "have_tab";

    private static ReadSettingManager sInstance;

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized ReadSettingManager getInstance() {
        if (sInstance == null) {
            sInstance = new ReadSettingManager();
        }
        return sInstance;
    }

    /**
     * Needs the AppConfig instance to exist before any setting is read or written.
     */
    private SharedPreferences prefs() {
        return AppConfig.getInstance().getSharedPreferences(SHARED_READ_SETTING, Context.MODE_PRIVATE);
    }

    public int getTextSizeLevel() {
        // The default level 2 maps to TEXTSIZE[2], which is 18 sp.
        return prefs().getInt(TEXT_SIZE_LEVEL, 2);
    }

    public void setTextSizeLevel(int level) {
        // apply writes to disk in the background, but later reads in the same process see the new
        // value at once.
        prefs().edit().putInt(TEXT_SIZE_LEVEL, level).apply();
    }

    /** 当前字号（sp） */
    public int getTextSize() {
        return getTextSize(getTextSizeLevel());
    }

    /** 某一级的字号（sp） */
    public int getTextSize(int level) {
        // A level outside 0..4 throws ArrayIndexOutOfBoundsException.
        return TEXTSIZE[level];
    }

    /** 小一级；已是最小时返回 -1 */
    public int minusTextsize(int level) {
        // For example, 2 gives 1 and 0 gives -1. Because -1 is not a valid level, it signals that
        // no change is possible.
        return level <= 0 ? -1 : level - 1;
    }

    /** 大一级；已是最大时返回 -1 */
    public int plusTextsize(int level) {
        // The top level is 4: 3 gives 4, and 4 gives -1.
        return level >= TEXTSIZE.length - 1 ? -1 : level + 1;
    }

    /** 行距：0 紧凑，1 正常，2 宽松 */
    public int getLineMarginLevel() {
        // Defaults to 1, the normal spacing.
        return prefs().getInt(LINE_MARGIN_LEVEL, 1);
    }

    public void setLineMarginLevel(int level) {
        prefs().edit().putInt(LINE_MARGIN_LEVEL, level).apply();
    }

    /** 字体文件路径，"" 为系统字体 */
    public String getTypeface() {
        return prefs().getString(TYPEFACE, "");
    }

    public void setTypeface(String path) {
        prefs().edit().putString(TYPEFACE, path).apply();
    }

    public PageMode getPageMode() {
        // Because the ordinal is stored, reordering PageMode changes what saved values mean. A
        // stored value out of range throws. The default is SLIDE.
        return PageMode.values()[prefs().getInt(PAGE_MODE, PageMode.SLIDE.ordinal())];
    }

    public void setPageMode(PageMode mode) {
        prefs().edit().putInt(PAGE_MODE, mode.ordinal()).apply();
    }

    public PageStyle getPageStyle() {
        // Defaults to ordinal 0, BG_0; an out-of-range stored index throws.
        return PageStyle.values()[prefs().getInt(PAGE_STYLE, 0)];
    }

    public void setPageStyle(PageStyle style) {
        prefs().edit().putInt(PAGE_STYLE, style.ordinal()).apply();
    }

    public int getBrightness() {
        return prefs().getInt(BRIGHTNESS, 40);
    }

    public void setBrightness(int brightness) {
        prefs().edit().putInt(BRIGHTNESS, brightness).apply();
    }

    public boolean isBrightnessAuto() {
        return prefs().getBoolean(BRIGHTNESS_AUTO, false);
    }

    public void setAutoBrightness(boolean auto) {
        prefs().edit().putBoolean(BRIGHTNESS_AUTO, auto).apply();
    }

    public boolean isNightMode() {
        return prefs().getBoolean(NIGHT_MODE, false);
    }

    public void setNightMode(boolean nightMode) {
        prefs().edit().putBoolean(NIGHT_MODE, nightMode).apply();
    }

    public boolean isFullScreen() {
        return prefs().getBoolean(FULL_SCREEN, false);
    }

    public void setFullScreen(boolean fullScreen) {
        prefs().edit().putBoolean(FULL_SCREEN, fullScreen).apply();
    }

    public boolean isVolumeTurnPage() {
        return prefs().getBoolean(VOLUME_TURN_PAGE, false);
    }

    public void setVolumeTurnPage(boolean volumeTurnPage) {
        prefs().edit().putBoolean(VOLUME_TURN_PAGE, volumeTurnPage).apply();
    }

    /** 阅读时屏幕常亮 */
    public boolean isAutoLock() {
        return prefs().getBoolean(AUTO_LOCK, false);
    }

    public void setAutoLock(boolean autoLock) {
        prefs().edit().putBoolean(AUTO_LOCK, autoLock).apply();
    }

    public boolean isHaveTab() {
        // Unlike the other flags, this one defaults to true.
        return prefs().getBoolean(HAVE_TAB, true);
    }

    public void setHaveTab(boolean haveTab) {
        prefs().edit().putBoolean(HAVE_TAB, haveTab).apply();
    }
}
