package com.privovio.v4.utils;

import android.support.annotation.NonNull;

import nl.Weave.DeviceManager.WeaveDeviceException;
import nl.Weave.DeviceManager.WeaveDeviceManagerException;

/**
 * Each check matches one exception class only. The error-code checks need
 * WeaveDeviceManagerException, and the profile/status checks need WeaveDeviceException. Any other
 * Throwable always gives false.
 */
public final class WeaveErrors {

    public static boolean isErrorCode2022(@NonNull Throwable throwable) {
        return hasErrorCode(throwable, 2022);
    }

    public static boolean isErrorCode2101(@NonNull Throwable throwable) {
        return hasErrorCode(throwable, 2101);
    }

    public static boolean isProfileId15(@NonNull Throwable throwable) {
        return hasProfileId(throwable, 15);
    }

    public static boolean isProfileStatus4_6(@NonNull Throwable throwable) {
        return hasProfileAndStatus(throwable, 4, 6);
    }

    public static boolean isProfileStatus0_64(@NonNull Throwable throwable) {
        return hasProfileAndStatus(throwable, 0, 64);
    }

    public static boolean isProfileStatus5_1(@NonNull Throwable throwable) {
        return hasProfileAndStatus(throwable, 5, 1);
    }

    public static boolean isProfileStatus0_65(@NonNull Throwable throwable) {
        return hasProfileAndStatus(throwable, 0, 65);
    }

    /**
     * This group and the B group below share 4050, so that code matches both.
     */
    public static boolean isProfileStatusInGroup4050(@NonNull Throwable throwable) {
        return hasAnyErrorCode(throwable, 4050, 4096, 4097, 4098);
    }

    public static boolean isProfileStatusInGroup4050B(@NonNull Throwable throwable) {
        return hasAnyErrorCode(throwable, 4050, 4060, 4072);
    }

    /**
     * @param throwable to check for the {@code ProfileId} of the {@code WeaveDeviceException}
     * @param profileId to check against the {@code ProfileId} of the {@code WeaveDeviceException}
     *
     * @return {@code true} if the {@link WeaveDeviceException#ProfileId} is equal to
     *         {@code profileId}; {@code false} otherwise.
     */
    private static boolean hasProfileId(@NonNull Throwable throwable, int profileId) {
        // Matches on the profile alone, whatever the status code.
        return (throwable instanceof WeaveDeviceException) && (((WeaveDeviceException) throwable).ProfileId == profileId);
    }

    /**
     * @param throwable to check for the {@code ProfileId} and {@code StatusCode} of the
     *                  {@code WeaveDeviceException}
     * @param profileId to check against the {@code ProfileId} of the {@code WeaveDeviceException}
     * @param statusCode to check against the {@code StatusCode} of the {@code WeaveDeviceException}
     *
     * @return {@code true} if the {@link WeaveDeviceException#ProfileId} is equal to
     *         {@code profileId} and if {@link WeaveDeviceException#StatusCode} is equal to
     *         {@code statusCode}; {@code false} otherwise.
     */
    private static boolean hasProfileAndStatus(@NonNull Throwable throwable, int profileId, int statusCode) {
        boolean success = false;
        if (throwable instanceof WeaveDeviceException) {
            WeaveDeviceException weaveException = (WeaveDeviceException) throwable;
            success = weaveException.ProfileId == profileId && weaveException.StatusCode == statusCode;
        }
        return success;
    }

    /**
     * @param errorCode to check for the {@code Throwable}'s error code
     *
     * @return {@code true} if the {@link WeaveDeviceManagerException#ErrorCode} is equal to
     *         {@code errorCode}; {@code false} otherwise.
     */
    private static boolean hasErrorCode(@NonNull Throwable throwable, int errorCode) {
        return throwable instanceof WeaveDeviceManagerException &&
                ((WeaveDeviceManagerException) throwable).ErrorCode == errorCode;
    }

    /**
     * Stops at the first match. With no codes it returns false.
     */
    private static boolean hasAnyErrorCode(@NonNull Throwable throwable,
                                           @NonNull int... errorCodes) {
        boolean success = false;

        for (int errorCode : errorCodes) {
            if (hasErrorCode(throwable, errorCode)) {
                success = true;
                break;
            }
        }
        return success;
    }
}
