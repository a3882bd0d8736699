/*
 * Stateless dialog button listener that dismisses whichever dialog was clicked; the single shared
 * INSTANCE serves every dialog.
 */
package app.chat.ui2;

public final class DismissDialogListener3 implements android.content.DialogInterface.OnClickListener {
    public static final DismissDialogListener3 INSTANCE = new DismissDialogListener3();

    @Override

    public final void onClick(android.content.DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
