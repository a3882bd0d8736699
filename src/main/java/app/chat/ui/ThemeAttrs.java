/*
 * Holds three fixed int arrays of 3, 4 and 8 entries, grouped as navigation, button and dialog.
 * final fixes only the references, so any caller that writes an element changes it for every user.
 */
package app.chat.ui;

public final class ThemeAttrs {
    public static final int[] navigationAttrs = new int[]{
            2130969015,
            2130969018,
            2130969019
    };

    public static final int[] buttonAttrs = new int[]{
            2130969016,
            2130969017,
            2130969020,
            2130969021
    };

    public static final int[] dialogAttrs = new int[]{
            2130968749,
            2130968750,
            2130968751,
            2130968752,
            2130968753,
            2130968754,
            2130968755,
            2130968756
    };
}
