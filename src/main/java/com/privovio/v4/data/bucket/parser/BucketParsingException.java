/*
 * Checked exception whose message names the failing parser's class and the key last set on it.
 */
package com.privovio.v4.data.bucket.parser;

public class BucketParsingException extends Exception {

    public BucketParsingException(BucketParser parser) {
        super(String.format("%s was unable to parse the JSON for key %s", parser.getClass().getSimpleName(), parser.getKey()));
    }
}
