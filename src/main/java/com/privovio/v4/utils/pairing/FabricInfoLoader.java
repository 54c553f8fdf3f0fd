/*
 * Fetches the assisting devices of one structure from the cloud on a loader background thread. It
 * turns them into a FabricInfo holding the primary fabric id plus only those devices whose product
 * type is in the supported set. Arguments travel in a Bundle: buildArguments writes them under the
 * two keys and the constructor reads them back, so both sides must use the same keys.
 * fetchFabricInfo makes the blocking request and does the parsing, and it returns null unless the
 * response status is 200.
 */
package com.privovio.v4.utils.pairing;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.privovio.v4.data.account.FabricInfo;
import com.privovio.v4.data.account.ProductKeyPair;
import com.privovio.v4.data.cloud.service.ApiRequest;
import com.privovio.v4.data.cloud.service.ResponseCode;
import com.privovio.v4.data.cloud.service.CZResponse;
import com.privovio.v4.data.cloud.state.DeviceType;
import com.privovio.v4.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FabricInfoLoader extends AsyncTaskLoader<FabricInfo> {

    private static final String ARG_STRUCTURE_ID =
            "com.privovio.v4.utils.pairing.FabricInfoLoader.ARG_STRUCTURE_ID";
    private static final String ARG_SUPPORTED_DEVICES =
            "com.privovio.v4.utils.pairing.FabricInfoLoader.ARG_SUPPORTED_DEVICES";

    private final String structureId;
    private final EnumSet<DeviceType> supportedDevices;

    /**
     * Pairs with the constructor: the device set is stored as a Serializable and read back with a
     * cast.
     */
    public static Bundle buildArguments(String structureId, EnumSet<DeviceType> supportedDevices) {
        Bundle args = new Bundle();
        args.putString(ARG_STRUCTURE_ID, structureId);
        args.putSerializable(ARG_SUPPORTED_DEVICES, supportedDevices);
        return args;
    }

    public FabricInfoLoader(Context context, Bundle args) {
        super(context);
        structureId = args.getString(ARG_STRUCTURE_ID);
        // Expects a Bundle made by buildArguments. The set must be non-null once any known device
        // type is parsed, since the loop below queries it.
        supportedDevices = (EnumSet<DeviceType>) args.getSerializable(ARG_SUPPORTED_DEVICES);

    }

    @Override
    public FabricInfo loadInBackground() {
        return fetchFabricInfo();
    }

    public FabricInfo fetchFabricInfo() {
        FabricInfo info = null;
        final CZResponse response =
                ApiRequest.forAssistingDevices(structureId).getResponse();
        // Any other status leaves info null, so the loader delivers null and callers must handle
        // that.
        if (response.getStatus() == ResponseCode.SUCCESS_200) {
            JSONObject bodyJson = response.getBodyJson();
            String primaryFabricId = bodyJson.optString("primary_fabric_id");
            JSONArray assistingArray = bodyJson.optJSONArray("assisting_devices");
            // A missing array gives a null device list, while a present but empty array gives an
            // empty device array.
            if (assistingArray != null) {
                List<ProductKeyPair> assistingDevices = new ArrayList<>();
                final int assistingArrayLength = assistingArray.length();
                for (int i = 0; i < assistingArrayLength; i++) {
                    final String assistingDeviceSerialAndProductKey =
                            assistingArray.optString(i, "");
                    ProductKeyPair pair = ProductKeyPair.parse(assistingDeviceSerialAndProductKey);
                    DeviceType deviceType = pair.getProduct();
                    // Unknown products are dropped before the support check is made.
                    if (deviceType == DeviceType.UNKNOWN) {
                        continue;
                    }
                    if (supportedDevices.contains(deviceType)) {
                        assistingDevices.add(pair);
                    } else {
                        new StringBuilder("Found assisting device ").append(assistingDeviceSerialAndProductKey)
                                .append(" but it is an unsupported type.");
                    }
                }
                // Kept devices stay in the order the response listed them.
                info = new FabricInfo(primaryFabricId,
                        CollectionUtils.toTypedArray(assistingDevices, ProductKeyPair.class));
            } else {
                // No assisting devices
                info = new FabricInfo(primaryFabricId, null);
            }
        }
        return info;
    }
}
