/*
 * Shows an HVAC wiring error message with a body chosen by error code and, for known codes, a
 * localized help link. The constructor inflates the layout and sets the icon, the title and a
 * summary from MessageType. It then passes the message to setMessageData, and only after that
 * calls bindViews, which reads isContentValid and the fields parseContent filled. parseContent
 * turns the payload's error-code string into a WiringErrorCode, and that code selects both the
 * body resource and the help page.
 */
package com.privovio.v4.widget.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.caltanix.android.R;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.automation.Message;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.data.cloud.state.MessageType;
import com.privovio.v4.data.cloud.state.WiringErrorCode;
import com.privovio.v4.utils.TemplateFormatter;
import com.privovio.v4.utils.ViewUtils;
import com.privovio.v4.widget.LinkTextView;

import java.util.ArrayList;

public class HvacWiringErrorView extends DiamondMessageView
{

    private String key;
    private String label;
    private String detail;
    private String errorCodeText;
    private WiringErrorCode errorCode;

    public HvacWiringErrorView(Context context, Message msg) {
        super(context, msg);

        LayoutInflater.from(context).inflate(R.layout.detail_hvac_wiring_error_layout, this, true);
        setIconRes(R.drawable.message_hvac_wiring_error_icon);
        setTitleRes(R.string.message_hvac_wiring_error_title);
        setBody(MessageType.HVAC_WIRING_ERROR.getSummary(context, msg));
        setMessageData(msg);
        bindViews();
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    protected boolean parseContent(ArrayList<Object> payload) {
        // Needs at least seven entries because the error code sits at position 6; key, label and
        // detail come from positions 0, 2 and 4. A shorter payload returns false and leaves the
        // fields unchanged, and bindViews then hides both the body and the link.
        if (7 <= payload.size()) {
            this.key = (String) payload.get(0);
            this.label = (String) payload.get(2);
            this.detail = (String) payload.get(4);
            this.errorCodeText = (String) payload.get(6);
            this.errorCode = WiringErrorCode.parse(errorCodeText);
            return true;
        }
        return false;
    }

    private void bindViews() {
        TextView bodyText = findViewById(R.id.hvac_wiring_error_body);
        LinkTextView learnMoreText = findViewById(R.id.learn_more_text);

        if (!isContentValid()) {
            bodyText.setVisibility(View.GONE);
            learnMoreText.setVisibility(View.GONE);
        } else {
            bodyText.setVisibility(View.VISIBLE);
            bodyText.setText(getContext().getString(errorCode.bodyResId));

            // UNKNOWN is the only code that gets no link; every other code builds one below from
            // its enum constant's name.
            if (errorCode == WiringErrorCode.UNKNOWN) {
                learnMoreText.setVisibility(View.GONE);
                learnMoreText.setText(null);
                learnMoreText.setLinkUrl(null);
            } else {
                learnMoreText.setVisibility(View.VISIBLE);

                // The message key leads to its structure, which getLocalizedUri uses to adapt the
                // help URL. For example, a code whose constant is named ABC gives a URL ending in
                // /ABC before it is localized.
                String structureId = DataCache.getStructureIdForKey(key);

                String url = TemplateFormatter.fromString(getResources(), "https://help.example/{{error_code}}")
                        .with("error_code", errorCode.name())
                        .toString();
                learnMoreText.setLinkText(getContext().getString(R.string.magma_learn_more_link),
                        ViewUtils.getLocalizedUri(url, Structure.load(structureId)).toString());
            }
        }
    }

}
