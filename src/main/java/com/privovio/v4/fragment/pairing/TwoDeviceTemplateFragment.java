/*
 * Base for pairing screens that show two device images, a status label, two buttons and a body
 * supplied by a subclass. onAttach requires the activity to be a PairingStatusProvider.
 * onViewCreated binds the shared views, sets the label from the provider and inflates
 * getBodyLayout into a stub. It then calls setupBodyView, so subclasses find every protected field
 * already set. The provider reference is released on detach.
 */
package com.privovio.v4.fragment.pairing;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltanix.android.R;

public abstract class TwoDeviceTemplateFragment
        extends BasePairingFragment {

    private PairingStatusProvider deviceInfoProvider;
    protected ImageView firstDeviceImage;
    protected ImageView secondDeviceImage;
    protected Button topButton;
    protected Button bottomButton;
    protected ViewGroup buttonLayout;
    protected View bodyView;

    public TwoDeviceTemplateFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host without PairingStatusProvider fails at attach time, before onViewCreated would
        // read its status text.
        if (!(activity instanceof PairingStatusProvider)){
            throw new IllegalArgumentException("Host Activity must implement the ExistingDeviceInfoProvider interface.");
        }
        deviceInfoProvider = (PairingStatusProvider) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_template_two_device, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.firstDeviceImage = (ImageView) view.findViewById(R.id.first_device_image);
        this.secondDeviceImage = (ImageView) view.findViewById(R.id.second_device_image);
        this.topButton = (Button) view.findViewById(R.id.top_button);
        this.bottomButton = (Button) view.findViewById(R.id.bottom_button);
        this.buttonLayout = (ViewGroup) view.findViewById(R.id.button_layout);

        final TextView label = (TextView) view.findViewById(R.id.first_device_label);
        label.setText(deviceInfoProvider.getStatusText());

        final ViewStub stub = (ViewStub) view.findViewById(R.id.body_stub);
        stub.setLayoutResource(getBodyLayout());
        // bodyView must be set before setupBodyView runs, since subclasses look up their body
        // widgets in it.
        bodyView = stub.inflate();

        setupBodyView(view, savedInstanceState);
    }

    /**
     * Returns null once onDetach has run.
     */
    protected final PairingStatusProvider getPairingActivity() {
        return deviceInfoProvider;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        deviceInfoProvider = null;
    }

    protected abstract int getBodyLayout();

    protected abstract void setupBodyView(View view, Bundle savedInstanceState);
}
