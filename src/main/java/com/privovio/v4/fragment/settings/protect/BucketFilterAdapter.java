/*
 * Where-picker adapter that limits its rows to wheres present both in the structure's where list
 * and in a resource bucket. The fragment, bucket and list are fixed at construction and read only
 * by isItemSupported.
 */
package com.privovio.v4.fragment.settings.protect;

import android.content.Context;

import com.privovio.v4.data.automation.ResourceItem;
import com.privovio.v4.data.automation.Where;
import com.privovio.v4.data.automation.WhereList;
import com.privovio.v4.utils.WherePickerAdapter;

import java.util.UUID;

class BucketFilterAdapter extends WherePickerAdapter {
    final WherePickerFragment fragment;
    final ResourceItem bucket;
    final WhereList resources;

    BucketFilterAdapter(WherePickerFragment wherePickerFragment, Context context, String structureId, boolean addShowAllOption, ResourceItem resourceItem, WhereList whereList) {
        super(context, structureId, addShowAllOption);
        this.fragment = wherePickerFragment;
        this.bucket = resourceItem;
        this.resources = whereList;
    }

    @Override
    protected boolean isItemSupported(Where where) {
        UUID whereId = where.getWhereId();
        // A null bucket or a null list makes every where unsupported, so the picker shows no where
        // rows. A where that is in the list but absent from the bucket is also left out.
        return this.bucket != null && this.resources != null && this.resources.hasWhere(whereId) && this.bucket.containsWhere(whereId);
    }
}
