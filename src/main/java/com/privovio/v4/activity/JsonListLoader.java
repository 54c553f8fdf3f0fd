/*
 * Loader that reads the JSON text at the demo data location through StorageFiles and parses it
 * into CacheEntry buckets. It shifts their snapshot dates and returns the list. If the read, the
 * parse or the shift throws, it dispatches PARSE_EXCEPTION through ResponseBroadcaster and returns
 * null.
 */
package com.privovio.v4.activity;

import android.content.Context;

import com.privovio.v4.data.automation.CacheEntry;
import com.privovio.v4.data.cloud.service.ResponseBroadcaster;
import com.privovio.v4.data.cloud.service.ResponseCode;
import com.privovio.v4.data.bucket.parser.BucketListResponseHandler;
import com.privovio.v4.snapshot.DemoDataHelper;
import com.privovio.v4.snapshot.StorageFiles;

import java.util.List;

import org.json.JSONObject;

class JsonListLoader extends android.support.v4.content.AsyncTaskLoader
{

    public JsonListLoader(Context context)
    {
        super(context);
    }

    @Override
    protected void onStartLoading()
    {
        forceLoad();
    }

    @Override
    public Object loadInBackground()
    {
        return loadCachedList();
    }

    public List<CacheEntry> loadCachedList()
    {
        try
        {
            StorageFiles files = new StorageFiles(getContext());
            String jsonContent = files.readText(DemoDataHelper.demoDataUri());
            JSONObject jsonObject = new JSONObject(jsonContent);
            List<CacheEntry> cacheEntries = BucketListResponseHandler.parseBuckets(jsonObject, false);
            // The shift runs after parsing and before the return, so callers only ever receive
            // entries whose dates have already been adjusted.
            DemoDataHelper.shiftSnapshotDates(cacheEntries);
            return cacheEntries;
        }catch (Exception e)
        {
            ResponseBroadcaster.getInstance().dispatch(ResponseCode.PARSE_EXCEPTION);
            return null;
        }
    }
}
