/*
 * Dialog button handler that clears the checked items of the given list view, whichever button or
 * index triggered it.
 */
package app.chat.ui2;

import android.content.DialogInterface;
import android.widget.ListView;

public final class ClearChoicesListener implements DialogInterface.OnClickListener
  {
    public final ListView listView;

    @Override
    public final void onClick(final DialogInterface dialog, final int id)
      {
        listView.clearChoices();
      }

    public ClearChoicesListener(ListView listView)
      {
        super();
        this.listView = listView;
      }

  }
