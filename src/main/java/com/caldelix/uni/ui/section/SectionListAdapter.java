/*
 * Declares an empty class carrying only a DefaultLocale lint suppression.
 */
package com.caldelix.uni.ui.section;

import android.annotation.SuppressLint;

@SuppressLint("DefaultLocale")
public class SectionListAdapter  {
}
