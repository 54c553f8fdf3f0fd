/*
 * Supplies the wiring diagram layout for another backplate variant, with the same eight wire types
 * and four-row, two-column arrangement as Backplate14Layout but its own drawables and numbers.
 * Each TerminalBox gets four numbers, a wire drawable and a text alignment. The constructor only
 * passes resources and the device id to WiringDiagramRenderer.
 */
package com.privovio.v4.widget.backplate;

import android.content.res.Resources;
import android.graphics.Paint;

import com.caltanix.android.R;

import java.util.HashMap;
import java.util.Map;

public class Backplate1Layout extends WiringDiagramRenderer {

    /**
     * Protected, so apart from subclasses only code in this package, such as BackplateFactory, can
     * create one.
     */
    protected Backplate1Layout(final Resources resources, String deviceId) {
        super(resources, deviceId);
    }

    @Override
    protected int getBackgroundResId() {
        return R.drawable.setting_wiring_d1a_backplate;
    }

    @Override
    protected Map<WireType, TerminalBox> getTerminalBoxes() {
        // Built fresh on each call, so separate calls never share boxes.
        Map<WireType, TerminalBox> terminalBoxes = new HashMap<WireType, TerminalBox>();
        // The left column uses 52 and 152 as the first and third numbers. The second and fourth
        // numbers run 28/56, 78/106, 128/156 and 176/206 down the rows.
        terminalBoxes.put(WireType.RH, new TerminalBox(
                this,
                52,
                28,
                152,
                56,
                R.drawable.setting_wiring_d1a_wire_rh,
                Paint.Align.LEFT
        ));
        // The right column uses 288 and 284, sharing the row numbers of the left box beside it.
        terminalBoxes.put(WireType.C, new TerminalBox(
                this,
                288,
                28,
                284,
                56,
                R.drawable.setting_wiring_d1a_wire_c,
                Paint.Align.RIGHT
        ));
        terminalBoxes.put(WireType.W1, new TerminalBox(
                this,
                52,
                78,
                152,
                106,
                R.drawable.setting_wiring_d1a_wire_w1,
                Paint.Align.LEFT
        ));
        terminalBoxes.put(WireType.OB, new TerminalBox(
                this,
                288,
                78,
                284,
                106,
                R.drawable.setting_wiring_d1a_wire_ob,
                Paint.Align.RIGHT
        ));
        terminalBoxes.put(WireType.Y1, new TerminalBox(
                this,
                52,
                128,
                152,
                156,
                R.drawable.setting_wiring_d1a_wire_y1,
                Paint.Align.LEFT
        ));
        terminalBoxes.put(WireType.AUX, new TerminalBox(
                this,
                288,
                128,
                284,
                156,
                R.drawable.setting_wiring_d1a_wire_aux,
                Paint.Align.RIGHT
        ));
        terminalBoxes.put(WireType.G, new TerminalBox(
                this,
                52,
                176,
                152,
                206,
                R.drawable.setting_wiring_d1a_wire_g,
                Paint.Align.LEFT
        ));
        terminalBoxes.put(WireType.RC, new TerminalBox(
                this,
                288,
                176,
                284,
                206,
                R.drawable.setting_wiring_d1a_wire_rc,
                Paint.Align.RIGHT
        ));
        return terminalBoxes;
    }
 }
