/*
 * Clickable view for a credit pack that shows a credits label and a price label. The constructor
 * reads both strings from XML attributes and inflates billing_item into itself, then fills the two
 * text views.
 */
package dalvinex.anonymous.chat.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import dalvinex.anonymous.chat.R;

import app.chat.ui.ThemeAttrs;

public class BillingItem extends FrameLayout {
  public String credits;
  public String price;

  public TextView creditsView;
  public TextView priceView;

  public BillingItem(Context context,  AttributeSet attrs) {
    super(context, attrs);

    TypedArray typedArray = getContext().obtainStyledAttributes(attrs, ThemeAttrs.navigationAttrs, 0, 0);

    // These are indexes 0 and 2 of ThemeAttrs.navigationAttrs; a missing attribute gives null.
    credits = typedArray.getString(0);
    price = typedArray.getString(2);

    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.billing_item, this, true);

    creditsView = (TextView) findViewById(R.id.billing_item_credits);
    priceView = (TextView) findViewById(R.id.billing_item_price);

    // Null values are skipped, so the layout's default text stays.
    if (credits != null) {
      creditsView.setText(credits);
    }

    if (price != null) {
      priceView.setText(price);
    }

    this.setClickable(true);
    this.setFocusable(true);
  }
}
