/*
 * Switches between a dark and a light colour scheme. Every getter reads the mutable static
 * CUSTOMER_SERVICE_STYLE at call time and returns the dark value only when it equals STYLE_DARK,
 * so any other value yields the light one. Colours come back as "#rrggbb" strings, next to a name
 * prefix, an AlertDialog theme constant and a dim fraction. Changing the field affects only later
 * calls, not views already styled.
 */
package com.yh.cs.sdk.common;

import android.app.AlertDialog;

public class ConstantStyle {
   public static final int STYLE_DARK = 0;

   public static final int STYLE_LIGHT = 1;

   /**
    * Defaults to dark; setting it to anything other than 0 selects the light values in every
    * getter.
    */
   public static int CUSTOMER_SERVICE_STYLE = STYLE_DARK;

   public static String getInterfaceStyle() {
      // Returns a prefix ending in an underscore, "dark_" or "light_", chosen by the current
      // scheme.
      return CUSTOMER_SERVICE_STYLE == STYLE_DARK ? "dark_" : "light_";
   }


   public static String getContentColor() {
      return CUSTOMER_SERVICE_STYLE == STYLE_DARK
              ? "#dff6ff" : "#333333";
   }

   public static String getFrameHeaderTextColor() {
      return CUSTOMER_SERVICE_STYLE == STYLE_DARK
              ? "#dff6ff" : "#ffffff";
   }

   public static String getSolutionTipColor() {
      return CUSTOMER_SERVICE_STYLE == STYLE_DARK
              ? "#3391df" : "#ffffff";
   }

   public static String getSolutionTipBorderColor() {
      return CUSTOMER_SERVICE_STYLE == STYLE_DARK
              ? "#114c7d" : "#ffffff";
   }

   public static String getBindWechatText1Color() {
      return CUSTOMER_SERVICE_STYLE == STYLE_DARK
              ? "#dff6ff" : "#ffffff";
   }

   public static String getBindWechatText2Color() {
      return CUSTOMER_SERVICE_STYLE == STYLE_DARK
              ? "#5f6d78" : "#333333";
   }

   public static String getBindWechatTextBlueColor() {
      return CUSTOMER_SERVICE_STYLE == STYLE_DARK
              ? "#3391df" : "#5588e1";
   }

   public static String getFeedBackContentQuestionColor() {
      return CUSTOMER_SERVICE_STYLE == STYLE_DARK
              ? "#dff6ff" : "#ffffff";
   }

   public static String getFeedBackContentAnswerColor() {
      return CUSTOMER_SERVICE_STYLE == STYLE_DARK
              ? "#dff6ff" : "#333333";
   }

   public static String getButtonDeSelectedTextColor() {
      return CUSTOMER_SERVICE_STYLE == STYLE_DARK ? "#dff6ff" : "#dff6ff";
   }

   public static String getButtonSelectedTextColor() {
      return CUSTOMER_SERVICE_STYLE == STYLE_DARK ? "#ffffff" : "#ffffff";
   }

   public static String getHintTextColor() {
      return CUSTOMER_SERVICE_STYLE == STYLE_DARK
              ? "#6b7b87" : "#9b91a1";
   }

   public static int getAlertThemeStyle() {
      // Returns one of the two Holo AlertDialog theme constants, matching the current scheme.
      return CUSTOMER_SERVICE_STYLE == STYLE_DARK
              ? AlertDialog.THEME_HOLO_DARK : AlertDialog.THEME_HOLO_LIGHT;
   }

   public static float getDimAmount() {
      // The dark scheme uses the larger fraction, 0.85 against 0.7 for light.
      return CUSTOMER_SERVICE_STYLE == STYLE_DARK ? 0.85f : 0.7f;
   }
}
