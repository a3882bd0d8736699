/*
 * Maps layout resource ids and root-view tags to generated binding classes for four layouts.
 * layoutIds first turns a layout id into a local number from 1 to 4. getDataBinder then checks
 * that the root view's tag reads "layout/<layout name>_0" before it constructs the binding.
 * getLayoutId does the reverse lookup, from such a tag to the layout id. Binding-variable ids map
 * to names through InnerBrLookup, and collectDependencies names one further mapper from the base
 * adapters library.
 */
package dalvinex.anonymous.chat;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.AnswersBindingImpl;
import app.databinding.DialogBindingImpl;
import app.databinding.OpenAnswerBindingImpl;
import app.databinding.OptionBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers must stay in step with the switch cases in both getDataBinder methods. A layout
   * missing from this table yields 0, which those methods treat as unknown.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(4);
  static {
    layoutIds.put(R.layout.game_fragment, 1);
    layoutIds.put(R.layout.game_panel_fragment, 2);
    layoutIds.put(R.layout.image_text_single_choice_item, 3);
    layoutIds.put(R.layout.question_header, 4);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // SparseIntArray.get returns 0 for an absent key, so any other layout skips the switch and
    // reaches the null return.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      Object tag = view.getTag();
      if(tag == null) {
        // A root without a tag cannot be matched to a layout variant, so this is an error rather
        // than a null result.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if("layout/game_fragment_0".equals(tag)) {
            return new AnswersBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for game_fragment is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/game_panel_fragment_0".equals(tag)) {
            return new DialogBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for game_panel_fragment is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/image_text_single_choice_item_0".equals(tag)) {
            // This binding's constructor takes an array of roots, so the single view is wrapped;
            // the array overload below handles several roots.
            return new OptionBindingImpl(bindingComponent, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for image_text_single_choice_item is invalid. Received: " + tag);
        }
        case  4: {
          if("layout/question_header_0".equals(tag)) {
            return new OpenAnswerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for question_header is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array has no root whose tag could be checked.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root's tag is compared; the other roots are passed on unchecked.
      Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Only local number 3 has an array form, so the other three layouts return null here.
      switch(localizedLayoutId) {
        case  3: {
          if("layout/image_text_single_choice_item_0".equals(tag)) {
            return new OptionBindingImpl(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for image_text_single_choice_item is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag, like an unknown one, gives 0, meaning no layout.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get gives null for an id not in the table, such as 2.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Names of the binding variables: 0 is "_all", 1 the answers layout's viewModel.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
    }
  }

  /**
   * Root view tag to layout id, for views bound after inflation.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/game_fragment_0", R.layout.game_fragment);
      sKeys.put("layout/game_panel_fragment_0", R.layout.game_panel_fragment);
      sKeys.put("layout/image_text_single_choice_item_0", R.layout.image_text_single_choice_item);
      sKeys.put("layout/question_header_0", R.layout.question_header);
    }
  }
}
