/*
 * Builds a collapsible settings panel from XML attributes: a header, an optional description and
 * an optional footer, each chosen by a style enum and inflated from its own layout. The
 * constructor reads the styles first, then inflates the parts, then applies text and icon
 * attributes, since the setters only act on views the chosen styles created. The inflated parts
 * are placed around the XML children in onFinishInflate. Each setter that changes shown text or
 * icons rebuilds the panel's content description. SettingsAnimator, registered as a listener,
 * fades header details during expand and collapse, while the header background carries an expand
 * indicator that fades with animation progress.
 */
package com.privovio.v4.widget.settingspanel;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltanix.android.R;
import com.privovio.v4.utils.ViewUtils;
import com.privovio.v4.utils.UnitUtils;
import com.privovio.v4.widget.NestSwitch;
import com.privovio.v4.widget.ResizingLinearLayout;
import com.privovio.v4.widget.ExpandCollapseListener;

public class SettingsPanel extends ResizingLinearLayout {

    /**
     * Read once in readAttributes; these three styles decide which parts initViews inflates and
     * which views exist afterwards.
     */
    private FooterStyle footerStyle;

    private HeaderStyle headerStyle;

    private DescriptionStyle descriptionStyle;

    @Nullable
    private TextView primaryText;
    /**
     * These four views are package-visible so SettingsAnimator and the animation listeners can
     * fade and hide them; each stays null unless the header layout provides it.
     */
    @Nullable
    ImageView statusIcon;
    @Nullable
    TextView secondaryText;
    @Nullable
    TextView secondaryText2;
    @Nullable
    TextView tertiaryText;
    @Nullable
    private ImageView headerImageView;
    @Nullable
    private NestSwitch headerSwitch;
    @Nullable
    private TextView footerText;
    @Nullable
    private View footerView;

    @Nullable
    private View headerView;

    @Nullable
    private View descriptionView;

    @Nullable
    private ImageView descriptionIcon;

    @Nullable
    private TextView descriptionText;

    /**
     * When true, the secondary text stays visible while the panel is open instead of fading out.
     */
    boolean keepTextVisible = false;

    /**
     * Registered in the constructor through addListener, so it receives onOpen and onClose.
     */
    ExpandCollapseListener animationCallbacks = new SettingsAnimator(this);

    /**
     * Lets callers skip views that are absent from the chosen layouts without checking each one.
     */
    static void setVisibilityIfPresent(@Nullable final View view,
            final int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public SettingsPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The inflater is set before initViews, which inflates every part through it.
        this.inflater = LayoutInflater.from(context);
        setOrientation(LinearLayout.VERTICAL);
        // The order matters: styles must be known before initViews inflates the parts, and the
        // parts must exist before applyAttributes fills them. The attributes are therefore
        // obtained twice, once on each side of inflation.
        readAttributes(context, attrs);
        initViews();
        applyAttributes(context, attrs);
        addListener(animationCallbacks);
    }

    /**
     * INVISIBLE rather than GONE keeps the header's space while maximized, unless keepTextVisible
     * holds the text visible.
     */
    @Override
    public void setMaximized(boolean maximized) {
        super.setMaximized(maximized);
        TextView view = secondaryText;
        if (view != null) {
            view.setVisibility(maximized && !keepTextVisible ? View.INVISIBLE : View.VISIBLE);
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Recycled at the end of the method, so applyAttributes obtains its own fresh copy.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SETTINGS_PANEL);
        assert a != null;
        // Indices are positions within R.styleable.SETTINGS_PANEL
        footerStyle = FooterStyle.fromValue(a.getInteger(6, 0));
        descriptionStyle = DescriptionStyle.fromValue(a.getInteger(4, 0));
        // Without the attribute the header defaults to TEXT_ONLY.
        headerStyle = HeaderStyle.fromValue(a.getInteger(
                11,
                HeaderStyle.TEXT_ONLY.getValue()));
        keepTextVisible = a.getBoolean(13, false);
        a.recycle();
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SETTINGS_PANEL);
        assert a != null;
        applyTextAttributes(a);
        applyDescriptionAttributes(a, descriptionStyle);
        applyFooterAttributes(a, footerStyle);
        a.recycle();
        // Runs once more after all setters, so the description reflects every applied value even
        // when no setter ran.
        updateContentDescription();
    }

    private void applyTextAttributes(TypedArray a) {
        setPrimaryText(a.getString(9));
        setSecondaryText(a.getString(10));
        // This only takes effect for IMAGE headers, the only style that sets headerImageView.
        setHeaderBackground(a.getResourceId(8, 0));
    }

    private void applyDescriptionAttributes(TypedArray a,
            DescriptionStyle descriptionStyle) {
        // NONE matches no case, so no description text or icon is applied.
        switch (descriptionStyle) {
            case ICON:
                setDescriptionText(a.getString(5));
                setDescriptionIcon(a.getDrawable(3));
                break;

            case TEXT:
                setDescriptionText(a.getString(5));
                break;
        }

        // Gravity is set only when the attribute is present, and it has no effect unless a
        // description text view was inflated.
        if (a.hasValue(2)) {
            setDescriptionGravity(a.getInt(
                    2,
                    Gravity.LEFT));
        }
    }

    private void applyFooterAttributes(TypedArray a, FooterStyle footerStyle) {
        // NONE leaves footerText null, so no footer text is read.
        switch (footerStyle) {
            case TEXT_ONLY:
            case TEXT_ONLY_CENTERED:
                setFooterText(a.getString(7));
                break;
        }
    }

    private final LayoutInflater inflater;

    private View inflate(int layout) {
        // attachToRoot is false, so the part gets layout params for this panel but is only added
        // later, in onFinishInflate.
        return inflater.inflate(layout, this, false);
    }

    @Nullable
    private View createHeader() {
        // Each case fills only the view fields its layout defines and leaves the rest null; the
        // setters rely on that to ignore calls that don't fit the style.
        View header = null;

        switch (headerStyle) {
            case TEXT_ONLY:
                header = inflate(R.layout.settings_panel_header_text_only);
                primaryText = (TextView) header.findViewById(R.id.primary_text);
                secondaryText = (TextView) header.findViewById(R.id.secondary_text);
                secondaryText2 = (TextView) header.findViewById(R.id.secondary_text_2);
                statusIcon = (ImageView) header.findViewById(R.id.status_icon);
                break;

            case TEMPS_STATUS:
                header = inflate(R.layout.settings_panel_header_temps_status);
                primaryText = (TextView) header.findViewById(R.id.primary_text);
                secondaryText = (TextView) header.findViewById(R.id.secondary_text);
                tertiaryText = (TextView) header.findViewById(R.id.tertiary_text);
                break;

            case SWITCH:
                header = inflate(R.layout.settings_panel_header_with_switch);
                primaryText = (TextView) header.findViewById(R.id.primary_text);
                headerSwitch = (NestSwitch) header.findViewById(R.id.header_switch);
                // Switch headers make the whole panel clickable, and performClick forwards those
                // clicks to the switch.
                setClickable(true);
                break;

            case IMAGE:
                header = inflate(R.layout.settings_panel_header_image);
                headerImageView = (ImageView) header.findViewById(R.id.headerImageView);
                break;

            case NONE:
            default:
                header = null;
        }
        return header;
    }

    /**
     * Builds one spoken label from the header, description and footer, in that order, with a space
     * after each piece. For example, a TEMPS_STATUS header with texts 'Heat', '68' and '70' and no
     * description or footer gives 'Heat 68 70 '.
     */
    private void updateContentDescription() {
        final StringBuilder contentDescription = new StringBuilder();

        // If no part was inflated, the existing content description is left untouched.
        if (headerView != null || descriptionView != null || footerView != null) {
            switch (headerStyle) {
                default:
                case NONE:
                    break;
                case TEXT_ONLY:
                    // Null content descriptions are replaced with an empty string, because
                    // appending a null CharSequence would add the word null.
                    contentDescription.append(primaryText.getText())
                            .append(' ')
                            .append(secondaryText.getText())
                            .append(' ')
                            .append(secondaryText2.getText())
                            .append(' ')
                            .append(statusIcon.getContentDescription() == null ?
                                    "" : statusIcon.getContentDescription())
                            .append(' ');
                    break;
                case TEMPS_STATUS:
                    contentDescription.append(primaryText.getText())
                            .append(' ')
                            .append(secondaryText.getText())
                            .append(' ')
                            .append(tertiaryText.getText())
                            .append(' ');
                    break;
                case SWITCH:
                    contentDescription.append(primaryText.getText())
                            .append(' ')
                            .append(headerSwitch.getContentDescription() == null ?
                                    "" : headerSwitch.getContentDescription())
                            .append(' ');
                    break;
            }

            switch (descriptionStyle) {
                default:
                case NONE:
                    break;
                case TEXT:
                    contentDescription.append(descriptionText.getText())
                            .append(' ');
                    break;
                case ICON:
                    contentDescription.append(descriptionText.getText())
                            .append(' ')
                            .append(descriptionIcon.getContentDescription() == null ?
                                    "" : descriptionIcon.getContentDescription())
                            .append(' ');
                    break;
            }

            switch (footerStyle) {
                default:
                case NONE:
                    break;
                case TEXT_ONLY:
                case TEXT_ONLY_CENTERED:
                    // Footer text is appended even when it is empty and the footer itself is
                    // hidden.
                    contentDescription.append(footerText.getText())
                            .append(' ');
            }

            setContentDescription(contentDescription.toString());
        }
    }

    @Nullable
    private View createDescription(DescriptionStyle descriptionStyle) {
        View description = null;
        switch (descriptionStyle) {
            case TEXT:
                description = inflate(R.layout.settings_panel_desc_text_only);
                descriptionText = (TextView) description.findViewById(R.id.text);
                break;
            case ICON:
                description = inflate(R.layout.settings_panel_desc_with_icon);
                descriptionText = (TextView) description.findViewById(R.id.text);
                descriptionIcon = (ImageView) description.findViewById(R.id.icon);
                break;
            case NONE:
            default:
                description = null;
                break;
        }
        return description;
    }

    @Nullable
    private View createFooter(FooterStyle style) {
        View footer = null;

        switch (style) {
            case TEXT_ONLY:
                footer = inflate(R.layout.settings_panel_footer_text_only);
                footerText = (TextView) footer.findViewById(R.id.text);
                break;
            case TEXT_ONLY_CENTERED:
                footer = inflate(R.layout.settings_panel_footer_text_only_centered);
                footerText = (TextView) footer.findViewById(R.id.text);
                break;
            default:
                footer = null;
        }
        return footer;
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        headerView = createHeader();
        if (headerView == null) {
            // A panel without a header gets 20 dp of top padding in place of it.
            int paddingTop = UnitUtils.dpToPixels(getContext(), 20.0F);
            ViewUtils.addPaddingTop(this, paddingTop);
        }
        descriptionView = createDescription(descriptionStyle);
        footerView = createFooter(footerStyle);
    }

    public void setDescriptionText(String description) {
        TextView view = descriptionText;
        if (view != null) {
            cancelPending();
            view.setText(description);
            updateContentDescription();
        }
    }

    public void setDescriptionGravity(int gravity) {
        TextView descriptionText = this.descriptionText;
        if (descriptionText != null) {
            descriptionText.setGravity(gravity);
        }
    }

    public void setDescriptionText(int stringResId) {
        setDescriptionText(getResources().getString(stringResId));
    }

    public void setDescriptionIcon(Drawable icon) {
        ImageView iview = descriptionIcon;
        if (iview != null) {
            iview.setImageDrawable(icon);
            updateContentDescription();
        }
    }

    public void setPrimaryText(String text) {
        TextView view = primaryText;
        if (view != null) {
            view.setText(text);
            updateContentDescription();
        }
    }

    public void setPrimaryText(int stringResId) {
        setPrimaryText(getResources().getString(stringResId));
    }

    public void setSecondaryText(String text) {
        TextView view = secondaryText;
        if (view != null) {
            // TEXT_ONLY headers split the text over two lines; other header styles show it as
            // given.
            if (headerStyle == HeaderStyle.TEXT_ONLY) {
                setSecondaryTextLines(text);
            } else {
                view.setText(text);
            }
            updateContentDescription();
        }
    }

    public void setHeaderBackground(int backgroundResId) {
        ImageView background = headerImageView;
        if (background != null) {
            background.setBackgroundResource(backgroundResId);
        }
    }

    /**
     * Only reached for TEXT_ONLY headers, whose layout provides both secondary lines. For example,
     * 'Auto\nHeat' shows 'Auto' and 'Heat', while 'Auto' alone hides the second line. Any line
     * after the second is dropped, and null clears the first line and hides the second.
     */
    private void setSecondaryTextLines(@Nullable String text) {
        if (text == null) {
            secondaryText.setText(null);
            secondaryText2.setVisibility(View.GONE);
            updateContentDescription();
        } else {
            final String[] lines = text.split("\\n");
            secondaryText.setText(lines[0]);
            if (lines.length > 1) {
                secondaryText2.setVisibility(View.VISIBLE);
                secondaryText2.setText(lines[1]);
            } else {
                secondaryText2.setVisibility(View.GONE);
            }
            updateContentDescription();
        }
    }

    public void setStatusIcon(int stringResId) {
        ImageView view = statusIcon;
        if (view != null) {
            // An id of 0 clears the icon through the Drawable overload; any other id is loaded
            // with setImageResource.
            if (stringResId == 0) {
                setStatusIcon((Drawable) null);
                updateContentDescription();
            } else {
                statusIcon.setImageResource(stringResId);
                updateContentDescription();
            }
        }
    }

    public void setStatusIcon(Drawable icon) {
        ImageView view = statusIcon;
        if (view != null) {
            view.setImageDrawable(icon);
            updateContentDescription();
        }
    }

    public void setTertiaryText(String text) {
        TextView view = tertiaryText;
        if (view != null) {
            view.setText(text);
            updateContentDescription();
        }
    }

    public void setKeepTextVisible(boolean keepTextVisible) {
        this.keepTextVisible = keepTextVisible;
        // Turning it on shows the secondary text at once; turning it off changes nothing until the
        // next open, close, maximize or attach.
        if (keepTextVisible && secondaryText != null) {
            secondaryText.setVisibility(View.VISIBLE);
        }
    }

    public void setSecondaryText(int stringResId) {
        setSecondaryText(getResources().getString(stringResId));
    }

    public void setSecondaryIcon(int iconResId) {
        TextView view = secondaryText;
        if (view != null) {
            // The icon goes in the right-hand compound drawable slot, which is the slot
            // setSecondaryIconLevel later reads.
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconResId, 0);
        }
    }

    public void setSecondaryIcon(Drawable icon) {
        TextView view = secondaryText;
        if (view != null) {
            view.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
        }
    }

    public void setSecondaryIconLevel(int level) {
        TextView view = secondaryText;
        if (view != null) {
            Drawable nullableDrawables[] = view.getCompoundDrawables();
            // Index 2 is the right-hand drawable set by setSecondaryIcon; the level changes only
            // when that drawable is a LevelListDrawable.
            if (nullableDrawables != null &&
                    nullableDrawables[2] instanceof LevelListDrawable) {
                nullableDrawables[2].setLevel(level);
            }
        }
    }

    /**
     * Shows or hides the status line (the secondary text) of the header.
     */
    public void setStatusVisible(boolean visible) {
        setVisibilityIfPresent(secondaryText, visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Hiding drops the expand indicator from the header; showing puts it back while the panel
     * toggles on click.
     */
    public void setIndicatorVisible(boolean visible) {
        // updateExpandIndicator runs first on every call, so hiding first sets the indicator and
        // then clears the header background. The background is also cleared when no indicator
        // could be set.
        if (!updateExpandIndicator() || !visible) {
            if (headerView != null) {
                ViewUtils.setBackgroundKeepPadding(headerView, null);
            }
        }
    }

    @Nullable
    public TextView getSecondaryText() {
        return secondaryText;
    }

    @Nullable
    public TextView getTertiaryText() {
        return tertiaryText;
    }

    @Nullable
    public NestSwitch getHeaderSwitch() {
        return headerSwitch;
    }

    public void setFooterText(String text) {
        TextView view = footerText;
        if (view != null) {
            // The footer is hidden when the text is null or empty, and shown otherwise.
            ViewUtils.setVisible(footerView, !TextUtils.isEmpty(text));
            cancelPending();
            view.setText(text);
            updateContentDescription();
        }
    }

    public void setFooterText(int stringResId) {
        setFooterText(getResources().getString(stringResId));
    }

    @Override
    protected void onFinishInflate() {
        // Adding both at index 0, description first, puts the header above the description and
        // both above the XML children; the footer goes after them all.
        super.onFinishInflate();
        if (descriptionView != null) {
            addView(descriptionView, 0);
        }
        if (headerView != null) {
            addView(headerView, 0);
        }
        if (footerView != null) {
            addView(footerView);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A panel attached while already maximized hides the header details at once, reaching the
        // same end state HideAnimationListener leaves after a fade.
        if (isMaximized() && !keepTextVisible) {
            setVisibilityIfPresent(secondaryText, View.INVISIBLE);
            setVisibilityIfPresent(secondaryText2, View.GONE);
            setVisibilityIfPresent(tertiaryText, View.GONE);
            setVisibilityIfPresent(statusIcon, View.GONE);
        }
        if (isMaximized()) {
            setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
        } else {
            setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        }
        updateExpandIndicator();
    }

    @NonNull
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        assert resources != null;
        return resources;
    }

    @Override
    public void setToggleOnClick(boolean toggleOnClick) {
        super.setToggleOnClick(toggleOnClick);
        // Without toggle-on-click no indicator is set, so the header background is cleared
        // instead.
        if (!updateExpandIndicator() && headerView != null) {
            //noinspection ConstantConditions
            ViewUtils.setBackgroundKeepPadding(headerView, null);
        }
    }

    private boolean updateExpandIndicator() {
        boolean updated = false;
        if (isToggleOnClick() && headerView != null) {
            //noinspection deprecation
            final Drawable indicator = getResources()
                    .getDrawable(R.drawable.expand_indicator);
            if (indicator != null) {
                // The drawable is mutated before its alpha changes, so the change stays off other
                // users of the same resource. Alpha is 0 while maximized and 255 otherwise,
                // matching the ends of onAnimationProgress.
                Drawable mutable = indicator.mutate();
                mutable.setAlpha(isMaximized() ? 0 : 0xFF);
                //noinspection ConstantConditions
                ViewUtils.setBackgroundKeepPadding(headerView, mutable);
                updated = true;
            }
        }
        return updated;
    }

    @Override
    protected void onAnimationProgress(float progress) {
        if (headerView != null && isToggleOnClick()) {
            Drawable bg = headerView.getBackground();
            if (bg != null) {
                // Progress 0 shows the indicator fully and 1 hides it; at 0.5 the alpha is
                // round(127.5) = 128.
                bg.setAlpha(Math.round(255 * (1 - progress)));
                //noinspection ConstantConditions
                headerView.invalidate();
            }
        }
    }

    @Override
    public boolean performClick() {
        // In a switch header the click goes to the switch, so tapping anywhere on the panel flips
        // it instead of running the panel's own click.
        return headerSwitch != null ? headerSwitch.performClick() :
                super.performClick();
    }

}
