/*
 * Supplies the wiring diagram layout for a backplate variant with ten wire types, including Y2 and
 * STAR, arranged as five rows of one left-aligned and one right-aligned TerminalBox. Each box gets
 * four numbers, a wire drawable and a text alignment; the constructor only passes resources and
 * the device id to WiringDiagramRenderer. Rows pair wires differently from the other layouts: Y1
 * and W1 share the top row, and RC and RH share the bottom one.
 */
package com.privovio.v4.widget.backplate;

import android.content.res.Resources;
import android.graphics.Paint;

import com.caltanix.android.R;

import java.util.HashMap;
import java.util.Map;

public class Backplate2Layout extends WiringDiagramRenderer {

    public Backplate2Layout(final Resources resources, String deviceId) {
        super(resources, deviceId);
    }

    @Override
    protected int getBackgroundResId() {
        return R.drawable.setting_wiring_d2_backplate;
    }

    @Override
    protected Map<WireType, TerminalBox> getTerminalBoxes() {
        // A new map and new boxes are built on every call.
        final Map<WireType, TerminalBox> terminalBoxes = new HashMap<WireType, TerminalBox>();
        // Left boxes keep 152 as the third number but vary the first, from 36 in the top and
        // bottom rows down to 20 in the middle row.
        terminalBoxes.put(WireType.Y1, new TerminalBox(
                this,
                36,
                6,
                152,
                76,
                R.drawable.setting_wiring_d2_wire_y1,
                Paint.Align.LEFT
        ));

        // This right box's second number is 7 while its left partner's is 6; the other right boxes
        // match their partner's second and fourth numbers.
        terminalBoxes.put(WireType.W1, new TerminalBox(
                this,
                288,
                7,
                284,
                76,
                R.drawable.setting_wiring_d2_wire_w1,
                Paint.Align.RIGHT
        ));

        terminalBoxes.put(WireType.Y2, new TerminalBox(
                this,
                22,
                52,
                152,
                103,
                R.drawable.setting_wiring_d2_wire_y2,
                Paint.Align.LEFT
        ));

        // The AUX entry draws the w2 wire drawable.
        terminalBoxes.put(WireType.AUX, new TerminalBox(
                this,
                288,
                52,
                284,
                103,
                R.drawable.setting_wiring_d2_wire_w2,
                Paint.Align.RIGHT
        ));

        terminalBoxes.put(WireType.G, new TerminalBox(
                this,
                20,
                102,
                152,
                133,
                R.drawable.setting_wiring_d2_wire_g,
                Paint.Align.LEFT
        ));

        terminalBoxes.put(WireType.C, new TerminalBox(
                this,
                288,
                102,
                284,
                133,
                R.drawable.setting_wiring_d2_wire_c,
                Paint.Align.RIGHT
        ));

        terminalBoxes.put(WireType.OB, new TerminalBox(
                this,
                22,
                142,
                152,
                164,
                R.drawable.setting_wiring_d2_wire_ob,
                Paint.Align.LEFT
        ));

        // Of the three layouts, only this one includes STAR.
        terminalBoxes.put(WireType.STAR, new TerminalBox(
                this,
                288,
                142,
                284,
                164,
                R.drawable.setting_wiring_d2_wire_star,
                Paint.Align.RIGHT
        ));

        terminalBoxes.put(WireType.RC, new TerminalBox(
                this,
                36,
                170,
                152,
                192,
                R.drawable.setting_wiring_d2_wire_rc,
                Paint.Align.LEFT
        ));

        terminalBoxes.put(WireType.RH, new TerminalBox(
                this,
                288,
                170,
                284,
                192,
                R.drawable.setting_wiring_d2_wire_rh,
                Paint.Align.RIGHT
        ));

        return terminalBoxes;
    }
}
