/*
 * Pairing help screen whose title and body come entirely from its arguments. onCreate rejects
 * arguments that lack the title resource or content key, getTitle resolves the title resource, and
 * onViewCreated joins the text of each parcelled Content item, in order, into the body view.
 * Content pairs a string resource with a ContentType that picks its styling.
 */
package com.privovio.v4.fragment.pairing;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltanix.android.R;
import com.caltanix.android.framework.Resource;
import com.privovio.v4.utils.StyledTextBuilder;

import java.util.ArrayList;

public class TopazPairingHelpFragment extends BasePairingFragment {

    /*package*/ static final String KEY_TITLE_RES = "title_resource";
    /*package*/ static final String KEY_CONTENT = "content";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        validateArguments();
    }

    private void validateArguments() {
        final Bundle args = getArguments();
        if (args == null
                || !args.containsKey(KEY_TITLE_RES)
                || !args.containsKey(KEY_CONTENT)) {
            // Failing here, before any view is built, means getTitle can read the title key
            // without checks.
            throw new IllegalArgumentException(
                    "This fragment must be created using the internal Builder class.");
        }
    }

    @Override
    public String getTitle() {
        final Bundle args = getArguments();
        final int titleRes = args.getInt(KEY_TITLE_RES);
        return getString(titleRes);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_topaz_pairing_help_item, container, false);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        final SpannableStringBuilder builder = new SpannableStringBuilder();
        final Bundle args = getArguments();
        final ArrayList<Content> contentItems = args.getParcelableArrayList(KEY_CONTENT);
        final Context context=rootView.getContext();

        // A content key holding null yields an empty body rather than an error.
        if (contentItems != null) {
            for(final Content contentItem: contentItems) {
                builder.append(contentItem.toText(context));
            }
        }

        ((TextView) findView(R.id.body)).setText(builder);
    }

    static final class Content
      implements Parcelable
    {

      public static final Parcelable.Creator<Content> CREATOR = new ContentCreator();

      private final int resId;
      final ContentType type;
      private final int indent;

      /**
       * Non-list items get indent 1, which toText reads only for list items.
       */
      Content(int resId, ContentType type)
      {
        this.resId = resId;
        this.type = type;
        this.indent = 1;
      }

      /**
       * Shorthand for list items; the indent is passed along with the hanging-indent size to
       * setIntRangeSpan.
       */
      Content(int resId, int indent)
      {
        this.resId = resId;
        this.type = ContentType.LIST_ITEM;
        this.indent = indent;
      }

      final CharSequence toText(Context context)
      {
        CharSequence text;
        switch (this.type) {
        case LIST_ITEM:
          {
            int indentSize = context.getResources()
                .getDimensionPixelSize(R.dimen
                    .topaz_pairing_learn_more_hanging_indent);
            text = (new StyledTextBuilder(context.getString(this.resId)))
                .setIntRangeSpan(indentSize, this.indent).getText();
            break;
          }
        case PARAGRAPH_BREAK:
          // A paragraph break ignores resId and inserts two newlines at 0.8 relative size, so the
          // gap is smaller than two full lines of body text.
          text = (new StyledTextBuilder("\n\n")).appendRelativeSize(0.8F).getText();
          break;
        case HEADER:
          text = (new StyledTextBuilder(context.getString(this.resId)))
              .appendTypeface(Resource.CustomFonts.akkuratBold).getText();
          break;
        default:
          // Any other type is the plain, unstyled string.
          text = context.getString(this.resId);
          break;
        }

        return text;
      }

      @Override
      public final int describeContents()
      {
        return 0;
      }

      @Override
      public final void writeToParcel(Parcel dest, int flags)
      {
        // Fields are written in this order, so ContentCreator must read resId first and type
        // second.
        dest.writeInt(this.resId);
        dest.writeSerializable(this.type);
      }
    }
}
