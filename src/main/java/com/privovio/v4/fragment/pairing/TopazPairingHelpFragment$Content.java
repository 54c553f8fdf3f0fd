package com.privovio.v4.fragment.pairing;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.caltanix.android.R;
import com.caltanix.android.framework.Resource$CustomFonts;
import com.privovio.v4.utils.StyledTextBuilder;

/**
 * One piece of help text. The type picks the styling, and the indent is only used for list items.
 */
final class TopazPairingHelpFragment$Content
  implements Parcelable
{

  public static final Parcelable.Creator<TopazPairingHelpFragment$Content> CREATOR = new ContentCreator();

  private final int resId;
  final ContentType type;
  private final int indent;

  TopazPairingHelpFragment$Content(int resId, ContentType type)
  {
    this.resId = resId;
    this.type = type;
    // Non-list items keep an indent of 1, which toText never reads for them.
    this.indent = 1;
  }

  TopazPairingHelpFragment$Content(int resId, int indent)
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
      // Ignores resId. The two line breaks are drawn at 0.8 of normal text size.
      text = (new StyledTextBuilder("\n\n")).appendRelativeSize(0.8F).getText();
      break;
    case HEADER:
      text = (new StyledTextBuilder(context.getString(this.resId)))
          .appendTypeface(Resource$CustomFonts.akkuratBold).getText();
      break;
    default:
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
    // The creator must read the fields in this same order: resId, then type.
    dest.writeInt(this.resId);
    dest.writeSerializable(this.type);
  }
}
