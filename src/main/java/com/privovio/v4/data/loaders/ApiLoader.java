/*
 * Base for loaders that run one API request on a background thread and wrap the parsed value and
 * the raw response in a LoaderResult.
 */
package com.privovio.v4.data.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.privovio.v4.data.cloud.service.CZResponse;
import com.privovio.v4.data.cloud.service.Request;

public abstract class ApiLoader<T> extends AsyncTaskLoader
{
    private Request request;

    public ApiLoader(Context context)
    {
        super(context);
    }

    abstract T parseResponse(CZResponse response);

    abstract Request createRequest();

    @Override
    public Object loadInBackground()
    {
        return buildResult();
    }

    @Override
    protected void onStartLoading()
    {
        // Forces a fresh load on every start, so the request is sent again instead of a previous
        // result being reused.
        forceLoad();
    }

    public LoaderResult<T> buildResult()
    {
        // The request is created once and reused on later loads
        if(request == null)
        {
            // Creation waits for the first load, after subclass constructors have set the fields
            // their createRequest reads.
            request = createRequest();
        }

        CZResponse response = request.getResponse();
        T obj = parseResponse(response);
        return new LoaderResult<>(obj, response);
    }
}
