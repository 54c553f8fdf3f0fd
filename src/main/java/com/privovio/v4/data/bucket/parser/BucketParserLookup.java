package com.privovio.v4.data.bucket.parser;

public class BucketParserLookup {

    /**
     * Looks up the correct parser for a bucket key.
     *
     * @param bucketKey the key for the bucket in string format.
     * @return a BucketParser appropriate for parsing the given bucket key or null if no matching parser is found.
     */
    public static BucketParser lookupParser(String bucketKey) {
        BucketParser parser = null;

        // Only the first two dot segments are used: "x.abc.d" gives category "x" and key "abc". A
        // key without a dot gets no parser.
        String[] keySegments = bucketKey.split("\\.");
        if (keySegments.length >= 2) {
            String categoryKey = keySegments[0];
            String uuid = keySegments[1];

            ApiCategory apiCategory = ApiCategory.fromKey(categoryKey);
            if (apiCategory != null) {
                parser = apiCategory.getParser();
                if (parser != null) {
                    // The returned parser is shared, so each lookup overwrites the key it holds.
                    parser.setKey(uuid);
                }
            }
        }

        return parser;
    }
}
