/*
 * Collects into one Bundle the arguments that TextEntryFragment reads in onCreateView and
 * onViewCreated, and attaches that Bundle to the given fragment in build(). Each setter returns
 * the builder so calls can be chained, and build() replaces any arguments the fragment already
 * had.
 */
package com.privovio.v4.fragment.settings;

import android.os.Bundle;

public class TextEntryBuilder {
    private TextEntryFragment fragment;
    private Bundle args;

    public TextEntryBuilder(TextEntryFragment fragment) {
        this.fragment = fragment;
        this.args = new Bundle();
    }

    public TextEntryBuilder setInputType(int type) {
        args.putInt("input_type", type);
        return this;
    }

    public TextEntryBuilder setCharacterLimit(int characterLimit) {
        args.putInt("character_limit", characterLimit);
        return this;
    }

    public TextEntryBuilder setHint(String hint) {
        args.putString("hint", hint);
        return this;
    }

    public TextEntryBuilder setHintResId(int hintId) {
        // Shares the hint key with setHint, so whichever of the two runs last wins; the fragment
        // accepts either a String or an Integer under that key.
        args.putInt("hint", hintId);
        return this;
    }

    public TextEntryBuilder setDescription(String description) {
        args.putString("description", description);
        args.putBoolean("has_detail", true);
        return this;
    }

    public TextEntryBuilder setDescriptionResId(int descriptionId) {
        args.putInt("description", descriptionId);
        args.putBoolean("has_detail", true);
        return this;
    }

    public TextEntryBuilder setLabel(String label) {
        args.putString("label", label);
        args.putBoolean("has_detail", true);
        // A label also turns on has_detail, which selects the layout with status and description
        // views, and has_status, which makes the status view visible.
        args.putBoolean("has_status", true);
        return this;
    }

    public TextEntryBuilder setLabelResId(int labelId) {
        args.putInt("label", labelId);
        args.putBoolean("has_detail", true);
        args.putBoolean("has_status", true);
        return this;
    }

    public TextEntryFragment build() {
        fragment.setArguments(args);
        return fragment;
    }

}
