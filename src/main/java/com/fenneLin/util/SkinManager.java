package com.fenneLin.util;

import com.fenneLin.utils.ThemeManager;

/**
 * The theme under the name the personal centre uses; everything is ThemeManager's.
 */
public class SkinManager extends ThemeManager {
}
