/*
 * Gives every PairingCallbacks method an empty body, so a listener can extend this class and
 * override only the events it handles. Nothing is stored and no method has side effects. An
 * instance can therefore be passed wherever a callbacks object is required but no reaction is
 * wanted.
 */
package com.privovio.v4.fragment.pairing;

import android.net.wifi.ScanResult;

import java.util.List;

import nl.Weave.DeviceManager.NetworkInfo;
import nl.Weave.DeviceManager.WeaveDeviceDescriptor;

/**
 * Basic implementation of {@link com.privovio.v4.fragment.pairing.PairingCallbacks} that does nothing.
 */
public class NoOpPairingCallbacks implements PairingCallbacks {

    /**
     * Each failure callback in this class drops its Throwable, so a subclass that does not
     * override one never sees that error.
     */
    @Override
    public void onEnableFailed(Throwable err) {
    }

    @Override
    public void onInitFailed(Throwable err) {
    }

    @Override
    public void onProvisionFailed(Throwable err) {
    }

    /**
     * Poll and progress notifications carry no data and are ignored.
     */
    @Override
    public void onProvisioningPoll() {
    }

    @Override
    public void onProvisioningStart() {
    }

    @Override
    public void onPoll() {
    }

    @Override
    public void onTestFailed(Throwable err) {
    }

    @Override
    public void onBindFailed(Throwable err) {
    }

    @Override
    public void onDataFailed(Throwable err) {
    }

    @Override
    public void onGetFailed(final Throwable err) {
    }

    /**
     * The scan list is never read or kept, so a null or empty list makes no difference here.
     */
    @Override
    public void onScanResults(List<ScanResult> aps) {
    }

    /**
     * The status code and description are dropped, and onStatusChanged below behaves the same way.
     */
    @Override
    public void onStatus(int status, String desc) {
    }

    @Override
    public void onStatusChanged(int status, String desc) {
    }

    /**
     * The networks array is not touched, and onNetworksUpdated behaves the same way.
     */
    @Override
    public void onNetworksFound(final NetworkInfo[] networks) {
    }

    @Override
    public void onSetupDone() {
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onNetworkConfigured() {
    }

    @Override
    public void onSuccessCheck() {
    }

    @Override
    public void onDeviceDiscovered() {
    }

    @Override
    public void onPairingPoll() {
    }

    @Override
    public void onWaitFailed(Throwable error) {
    }

    @Override
    public void onRegisterFailed(final Throwable err) {
    }

    @Override
    public void onDisableFailed(Throwable err) {
    }

    @Override
    public void onCancelFailed(Throwable err) {
    }

    @Override
    public void onConnectFailed(Throwable err) {
    }

    @Override
    public void onNetworksUpdated(final NetworkInfo[] networks) {
    }

    @Override
    public void onWifiDisabled() {
    }

    @Override
    public void onFailure(Throwable error) {
    }

    @Override
    public void onScanFailed(final Throwable err) {
    }

    @Override
    public void onConnectStarted() {
    }

    @Override
    public void onScanStarted() {
    }

    @Override
    public void onScanComplete() {
    }

    @Override
    public void onConnectComplete() {
    }

    @Override
    public void onDataReady() {
    }

    /**
     * The payload is neither read nor kept.
     */
    @Override
    public void onBytesReceived(byte[] payload) {
    }

    @Override
    public void onRendezvousStart() {
    }

    @Override
    public void onPairingWaiting() {
    }

    @Override
    public void onRendezvousComplete() {
    }

    @Override
    public void onRendezvousFailed(Throwable err) {
    }

    /**
     * The device descriptor is ignored.
     */
    @Override
    public void onDeviceDescriptor(WeaveDeviceDescriptor device) {
    }

    @Override
    public void onPollStart() {
    }

    @Override
    public void onConnecting() {
    }

    /**
     * timeLeft is ignored, whatever its value.
     */
    @Override
    public void onElapsed(long timeLeft) {
    }

    /**
     * Ignores both the outcome flag and err. Override this to react to the end of the flow,
     * whether it succeeded or failed.
     */
    @Override
    public void onFinished(final boolean success, final Throwable err) {
    }
}
