/*
 * Picks an icon level for a LevelListDrawable from the first status in a list, replacing it with
 * level 3 while ProtectTestUtil reports a test in progress for the given id.
 */
package com.privovio.v4.widget.protectazilla;

import android.graphics.drawable.LevelListDrawable;

import java.util.List;

public class ProtectStatusDrawables {

    public static void applyStatusLevel(LevelListDrawable drawable,String id, List<ProtectStatus> events){
        boolean isRunningTest = ProtectTestUtil.hasTestInProgress(id);
        int statusLevel = 0;

        if(events!=null && events.size()>0){
            statusLevel =  events.get(0).getIconLevel();
        }

        // A null or empty list gives level 0; during a test any level other than 3, including an
        // alarm's 4, is replaced by 3.
        if( statusLevel!=3 && isRunningTest) {
            drawable.setLevel(3);
        }else{
            drawable.setLevel(statusLevel);
        }
    }
}
