/*
 * Clickable view for a promotional credit pack with three labels: regular credits, promo credits
 * and price. Its strings come from ThemeAttrs.buttonAttrs, not from the navigation attributes the
 * other billing items use, and it inflates billing_item_promo into itself.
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

public class BillingItemPromo extends FrameLayout {
  public String regularCredits;
  public String promoCredits;
  public String price;

  public TextView regularCreditsView;
  public TextView promoCreditsView;
  public TextView priceView;

  public BillingItemPromo(Context context,  AttributeSet attrs) {
    super(context, attrs);

    TypedArray typedArray = getContext().obtainStyledAttributes(attrs, ThemeAttrs.buttonAttrs, 0, 0);

    // Index 1 is the regular count, index 0 the promo count and index 3 the price.
    regularCredits = typedArray.getString(1);
    promoCredits = typedArray.getString(0);
    price = typedArray.getString(3);
    typedArray.getString(2);

    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.billing_item_promo, this, true);

    regularCreditsView = (TextView) findViewById(R.id.billing_item_credits_regular);
    promoCreditsView = (TextView) findViewById(R.id.billing_item_credits_promo);
    priceView = (TextView) findViewById(R.id.billing_item_price);

    // Each label is set only when its attribute was given, otherwise the layout text stays.
    if (regularCredits != null) {
      regularCreditsView.setText(regularCredits);
    }

    if (promoCredits != null) {
      promoCreditsView.setText(promoCredits);
    }

    if (price != null) {
      priceView.setText(price);
    }

    this.setClickable(true);
    this.setFocusable(true);
  }
}
