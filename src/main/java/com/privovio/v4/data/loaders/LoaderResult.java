package com.privovio.v4.data.loaders;

import com.privovio.v4.data.cloud.service.NestResponse;

/**
 * Pairs parsed data with the raw response so callers can inspect failures. Either value may be
 * null.
 */
public class LoaderResult<T>
{
    private final NestResponse response;
    private final T            data;

    public LoaderResult(T data, NestResponse response)
    {
        this.data = data;
        this.response = response;
    }

    public NestResponse getResponse()
    {
        return response;
    }

    public T getData()
    {
        return data;
    }
}
