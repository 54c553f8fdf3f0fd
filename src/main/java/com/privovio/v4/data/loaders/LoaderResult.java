/*
 * Immutable pair of a loader's parsed data and the raw response it came from; null data can mean a
 * failure or a Void loader.
 */
package com.privovio.v4.data.loaders;

import com.privovio.v4.data.cloud.service.CZResponse;

public class LoaderResult<T>
{
    private final CZResponse response;
    private final T            data;

    public LoaderResult(T data, CZResponse response)
    {
        this.data = data;
        this.response = response;
    }

    public CZResponse getResponse()
    {
        return response;
    }

    public T getData()
    {
        return data;
    }
}
