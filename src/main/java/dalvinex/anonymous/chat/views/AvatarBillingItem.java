/*
 * Custom view for an avatar choice in a purchase grid: an image, a price label, a "current" label
 * and a locked overlay. The constructor reads the initial price and image from XML attributes and
 * inflates the child views. After that, callers use setCurrentState to switch between the four
 * labels and overlays, and use setImageResource, setImageUrl and setPrice to change the content.
 */
package dalvinex.anonymous.chat.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import dalvinex.anonymous.chat.R;

import app.chat.ui.ThemeAttrs;
import app.util.AppUtils;

public class AvatarBillingItem extends FrameLayout {
  public enum State {
    NEW,
    OWNED,
    LOCKED,
    CURRENT
  }

  /**
   * Starts as NEW, but the constructor never applies it, so the views keep the layout's own
   * visibility until setCurrentState is first called.
   */
  public State currentState = State.NEW;

  public String imageUrl;
  public String price;
  public int imageResId;

  public TextView priceView;
  public TextView currentView;
  public ImageView imageView;
  public View lockedMask;

  public AvatarBillingItem(Context context,  AttributeSet attrs) {
    super(context, attrs);

    // Index 2 holds the price text and index 1 the image resource, which falls back to
    // ic_person_male when the attribute is absent.
    TypedArray typedArray = getContext().obtainStyledAttributes(attrs, ThemeAttrs.navigationAttrs, 0, 0);

    price = typedArray.getString(2);
    imageResId = typedArray.getResourceId(1, R.drawable.ic_person_male);

    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Passing true attaches the inflated children to this FrameLayout, so the findViewById calls
    // below can find them.
    inflater.inflate(R.layout.avatar_billing_item, this, true);

    priceView = (TextView) findViewById(R.id.avatar_billing_item_price);
    currentView = (TextView) findViewById(R.id.avatar_billing_item_current);
    imageView = (ImageView) findViewById(R.id.avatar_billing_item_image);
    lockedMask = findViewById(R.id.locked_mask);

    // A resource id of 0 means no image, so the view keeps whatever image the layout gives it.
    if (imageResId > 0) {
      imageView.setImageResource(imageResId);
    }

    if (price != null) {
      priceView.setText(price);
    }

    this.setClickable(true);
    this.setFocusable(true);
  }

  public State getCurrentState() {
    return currentState;
  }

  /**
   * The new state is stored even when the early return below fires, so getCurrentState always
   * reports the last state requested.
   */
  public void setCurrentState(State state) {
    currentState = state;

    if (priceView == null || lockedMask == null) return;

    // All three views are reset to a baseline before the switch, so nothing from the previous
    // state lingers; for example, going from LOCKED to NEW hides the mask again.
    lockedMask.setVisibility(View.GONE);
    priceView.setVisibility(View.VISIBLE);
    currentView.setVisibility(View.GONE);

    switch (currentState) {
      case NEW:
        // The text is set again here because OWNED and LOCKED replace it with their own strings.
        priceView.setText(price);
        break;

      case OWNED:
        priceView.setText(R.string.avatar_billing_item_owned);
        break;

      case LOCKED:
        priceView.setText(R.string.avatar_billing_item_locked);
        lockedMask.setVisibility(View.VISIBLE);
        break;

      case CURRENT:
        priceView.setVisibility(View.GONE);
        currentView.setVisibility(View.VISIBLE);
        break;
    }
  }

  public void setImageResource(int resId) {
    imageResId = resId;

    // A non-positive id is stored but not shown, so the previous image stays on screen.
    if (resId > 0 && imageView != null) {
      imageView.setImageResource(resId);
    }
  }

  public void setImageUrl(String url) {
    imageUrl = url;

    // The url must not be null, since isEmpty is called on it; an empty url is stored but loads
    // nothing.
    if (!url.isEmpty() && imageView != null) {
      AppUtils.getRequestManager(imageView).load(imageUrl).into(imageView);
    }
  }

  /**
   * The text is replaced at once whatever the state, so in OWNED or LOCKED the price shows until
   * setCurrentState runs again.
   */
  public void setPrice(String value) {
    price = value;
    priceView.setText(price);
  }
}
