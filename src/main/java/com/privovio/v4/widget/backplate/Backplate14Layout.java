/*
 * Supplies the wiring diagram layout for one backplate variant: a background drawable, and a map
 * from eight wire types to TerminalBox entries that each hold four numbers, a wire drawable and a
 * text alignment. The entries form four rows of two, with left-aligned boxes in one column and
 * right-aligned ones in the other. The constructor only passes resources and the device id to
 * WiringDiagramRenderer.
 */
package com.privovio.v4.widget.backplate;

import android.content.res.Resources;
import android.graphics.Paint;

import com.caltanix.android.R;

import java.util.HashMap;
import java.util.Map;

public class Backplate14Layout extends WiringDiagramRenderer {

    public Backplate14Layout(final Resources resources, String deviceId) {
        super(resources, deviceId);
    }

    @Override
    protected int getBackgroundResId() {
        return R.drawable.setting_wiring_d1_backplate;
    }

    @Override
    protected Map<WireType, TerminalBox> getTerminalBoxes() {
        // A new map and new boxes are built on every call.
        Map<WireType, TerminalBox> terminalBoxes = new HashMap<WireType, TerminalBox>();
        // Left column: every left-aligned box uses 54 and 152 as its first and third numbers,
        // while the second and fourth numbers step down the rows.
        terminalBoxes.put(WireType.RH, new TerminalBox(
                this,
                54,
                30,
                152,
                57,
                R.drawable.setting_wiring_d1_wire_rh,
                Paint.Align.LEFT
        ));

        // Right column: 288 and 284 as the first and third numbers, sharing the second and fourth
        // numbers with the left box in its row.
        terminalBoxes.put(WireType.C, new TerminalBox(
                this,
                288,
                30,
                284,
                57,
                R.drawable.setting_wiring_d1_wire_c,
                Paint.Align.RIGHT
        ));

        terminalBoxes.put(WireType.W1, new TerminalBox(
                this,
                54,
                80,
                152,
                107,
                R.drawable.setting_wiring_d1_wire_w1,
                Paint.Align.LEFT
        ));

        terminalBoxes.put(WireType.OB, new TerminalBox(
                this,
                288,
                80,
                284,
                107,
                R.drawable.setting_wiring_d1_wire_ob,
                Paint.Align.RIGHT
        ));

        terminalBoxes.put(WireType.Y1, new TerminalBox(
                this,
                54,
                130,
                152,
                157,
                R.drawable.setting_wiring_d1_wire_y1,
                Paint.Align.LEFT
        ));

        terminalBoxes.put(WireType.AUX, new TerminalBox(
                this,
                288,
                130,
                284,
                157,
                R.drawable.setting_wiring_d1_wire_aux,
                Paint.Align.RIGHT
        ));

        // The second number steps by 48 here, to 178, while the fourth keeps its step of 50, to
        // 207.
        terminalBoxes.put(WireType.G, new TerminalBox(
                this,
                54,
                178,
                152,
                207,
                R.drawable.setting_wiring_d1_wire_g,
                Paint.Align.LEFT
        ));

        terminalBoxes.put(WireType.RC, new TerminalBox(
                this,
                288,
                178,
                284,
                207,
                R.drawable.setting_wiring_d1_wire_rc,
                Paint.Align.RIGHT
        ));
        return terminalBoxes;
    }
}
