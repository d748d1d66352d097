// Stand-in for the AhoyOnboarder library (com.codemybrainsout.onboarder): data for one onboarding screen.
package com.codemybrainsout.onboarder;

public class AhoyOnboarderCard {

    final String title;
    final String description;
    final int iconResId;
    float titleTextSize;
    int iconWidth;
    int iconHeight;
    int iconMarginTop;
    int iconMarginLeft;
    int iconMarginRight;
    int iconMarginBottom;
    boolean hasIconLayoutParams;
    int backgroundColorResId;
    int titleColorResId;
    int descriptionColorResId;

    public AhoyOnboarderCard(String title, String description, int iconResId) {
        this.title = title;
        this.description = description;
        this.iconResId = iconResId;
    }

    public void setTitleTextSize(float titleTextSize) {
        this.titleTextSize = titleTextSize;
    }

    public void setIconLayoutParams(int width, int height, int marginTop, int marginLeft,
                                    int marginRight, int marginBottom) {
        iconWidth = width;
        iconHeight = height;
        iconMarginTop = marginTop;
        iconMarginLeft = marginLeft;
        iconMarginRight = marginRight;
        iconMarginBottom = marginBottom;
        hasIconLayoutParams = true;
    }

    public void setBackgroundColor(int colorResId) {
        backgroundColorResId = colorResId;
    }

    public void setTitleColor(int colorResId) {
        titleColorResId = colorResId;
    }

    public void setDescriptionColor(int colorResId) {
        descriptionColorResId = colorResId;
    }
}
